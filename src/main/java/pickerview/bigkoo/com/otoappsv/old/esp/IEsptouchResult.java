/*
 * Read-only view of one result: success and cancel flags, a BSSID string, an address and a control
 * number.
 */
package pickerview.bigkoo.com.otoappsv.old.esp;

import java.net.InetAddress;

public interface IEsptouchResult
{
	public boolean isSuc();
	
	public String getBssid();
	
	public InetAddress getInetAddress();
	public String getControlNumber();
	
	public boolean isCancelled();

}
