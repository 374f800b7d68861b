package pickerview.bigkoo.com.otoappsv.old.esp;

import java.util.List;

/**
 * Same methods as IEsptouchTask, plus DEBUG, which as an interface field is implicitly public
 * static final.
 */
public interface __IEsptouchTask
{
	// change to false when you don't want debug log
	boolean DEBUG = true;

	void interrupt();

	IEsptouchResult executeForResult() throws RuntimeException;

	boolean isCancelled();

	List<IEsptouchResult> executeForResults(int expectConnectedDeviceNum) throws RuntimeException;

	void setEsptouchListener(IEsptouchListener esptouchListener);

}
