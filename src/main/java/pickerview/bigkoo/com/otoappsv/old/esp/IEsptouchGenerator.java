/*
 * Supplies two byte tables, each returned as an array of byte arrays.
 */
package pickerview.bigkoo.com.otoappsv.old.esp;

public interface IEsptouchGenerator
{
	byte[][] getGCBytes2();

	byte[][] getDCBytes2();
}
