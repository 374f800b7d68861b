/*
 * Exposes encoded data both as a byte array and as a char array.
 */
package pickerview.bigkoo.com.otoappsv.old.esp;

public interface ICodeData
{
	byte[] getBytes();
	
	char[] getU8s();

}
