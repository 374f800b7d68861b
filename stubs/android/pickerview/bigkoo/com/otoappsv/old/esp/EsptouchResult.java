// Stand-in for the result class of Espressif's Esptouch library (not served by any registry), see EsptouchTask.
package pickerview.bigkoo.com.otoappsv.old.esp;

import java.net.InetAddress;

/**
 * One board's answer to an EsptouchTask, or the single failed result of a run nobody answered.
 */
public class EsptouchResult implements IEsptouchResult {

    private final boolean mIsSuc;
    private final String mBssid;
    private final InetAddress mInetAddress;
    private final String mControlNumber;
    private final boolean mIsCancelled;

    /**
     * Cancellation is fixed at construction in this stub; Espressif's result takes only success,
     * BSSID and address, and is marked cancelled afterwards by a setter.
     */
    public EsptouchResult(boolean isSuc, String bssid, InetAddress inetAddress, String controlNumber,
                          boolean isCancelled) {
        mIsSuc = isSuc;
        mBssid = bssid;
        mInetAddress = inetAddress;
        mControlNumber = controlNumber;
        mIsCancelled = isCancelled;
    }

    @Override
    public boolean isSuc() {
        return mIsSuc;
    }

    @Override
    public String getBssid() {
        return mBssid;
    }

    @Override
    public InetAddress getInetAddress() {
        return mInetAddress;
    }

    @Override
    public String getControlNumber() {
        return mControlNumber;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }
}
