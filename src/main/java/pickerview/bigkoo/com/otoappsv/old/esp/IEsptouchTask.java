/*
 * Cancellable task that produces one result, or a list for an expected number of connected
 * devices, and can report results to a listener.
 */
package pickerview.bigkoo.com.otoappsv.old.esp;

import java.util.List;

public interface IEsptouchTask
{

	void interrupt();

	IEsptouchResult executeForResult() throws RuntimeException;

	boolean isCancelled();

	List<IEsptouchResult> executeForResults(int expectConnectedDeviceNum) throws RuntimeException;

	void setEsptouchListener(IEsptouchListener esptouchListener);

}
