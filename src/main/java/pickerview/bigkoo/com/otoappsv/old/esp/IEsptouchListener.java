/*
 * Callback that receives one IEsptouchResult per call through onEsptouchResultAdded.
 */
package pickerview.bigkoo.com.otoappsv.old.esp;

public interface IEsptouchListener
{
	public void onEsptouchResultAdded(IEsptouchResult result);
}
