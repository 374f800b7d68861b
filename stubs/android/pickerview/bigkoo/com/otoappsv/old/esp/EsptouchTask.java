// Stand-in for Espressif's Esptouch library (not served by any registry): it speaks a frame format of its own,
// which the stand-in board stubs/device understands, to hand the Wi-Fi credentials to boards on the LAN.
package pickerview.bigkoo.com.otoappsv.old.esp;

/*
 * Hands the home Wi-Fi's credentials to control boards waiting on the LAN, over UDP.
 *
 * Where: every datagram goes to the host in the setting "ESPTOUCH_HOST" (default
 * "255.255.255.255", the LAN broadcast address) at the port in the setting "ESPTOUCH_PORT"
 * (int; default 18266), both read through SharedPreferencesUtil. A run can be pointed at a
 * stand-in board on 127.0.0.1 by setting ESPTOUCH_HOST.
 *
 * Request frame (phone -> board), one datagram, resent unchanged every RETRY_INTERVAL_MS
 * (1000 ms) until enough boards answered, the time-out TIMEOUT_MS (60000 ms) ran out, or
 * interrupt() was called:
 *
 *   offset  size  content
 *   0       2     magic 'E' 'T' (0x45 0x54)
 *   2       1     version 0x01
 *   3       1     flags: bit 0 = the SSID is hidden, other bits 0
 *   4       4     task id, unsigned 32-bit big-endian, random per task (same in every resend)
 *   8       ...   four fields, in this order, each = 1 length byte L (0..255) + L bytes UTF-8:
 *                   1. SSID of the home Wi-Fi (without quotes)
 *                   2. BSSID of the home access point, text "aa:bb:cc:dd:ee:ff" (may be empty)
 *                   3. password; the app sends "wifiPassword,serverHost:serverPort" here
 *                   4. control number of the wanted board (empty = any board)
 *                 A value longer than 255 bytes is cut to 255 bytes.
 *
 * Reply frame (board -> phone), one datagram sent back to the source address and port of the
 * request datagram:
 *
 *   offset  size  content
 *   0       2     magic 'E' 'R' (0x45 0x52)
 *   2       1     version 0x01
 *   3       1     status: 0 = the board took the settings, anything else = it failed
 *   4       4     the task id of the request, echoed
 *   8       ...   three fields, each = 1 length byte L + L bytes UTF-8:
 *                   1. the board's own BSSID (station MAC), e.g. "18:fe:34:a1:b2:c3"
 *                   2. the board's IP address as dotted text (empty = the reply's source address)
 *                   3. the board's control number
 *
 * A reply with another magic, version or task id, or too short, is ignored. Each board (by BSSID,
 * or by control number when the BSSID is empty) counts once; its first reply wins. Every counted
 * reply becomes an EsptouchResult (isSuc = status 0).
 */

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;

public class EsptouchTask implements IEsptouchTask {

    public static final String KEY_HOST = "ESPTOUCH_HOST";
    public static final String KEY_PORT = "ESPTOUCH_PORT";
    public static final String DEFAULT_HOST = "255.255.255.255";
    public static final int DEFAULT_PORT = 18266;

    /** How long a run waits for answers, in ms. */
    public static int TIMEOUT_MS = 60000;
    /** Time between two sends of the request, in ms. */
    public static int RETRY_INTERVAL_MS = 1000;

    static final byte[] REQUEST_MAGIC = {0x45, 0x54};
    static final byte[] REPLY_MAGIC = {0x45, 0x52};
    static final byte VERSION = 0x01;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String mApSsid;
    private final String mApBssid;
    private final String mApPassword;
    private final boolean mIsSsidHidden;
    private final String mApControl;
    private final String mHost;
    private final int mPort;
    private final int mTaskId = new Random().nextInt();

    private volatile boolean mIsInterrupted = false;
    private boolean mIsExecuted = false;
    private DatagramSocket mSocket;
    private IEsptouchListener mEsptouchListener;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden,
                        Context context, String apControl) {
        mApSsid = apSsid == null ? "" : apSsid;
        mApBssid = apBssid == null ? "" : apBssid;
        mApPassword = apPassword == null ? "" : apPassword;
        mIsSsidHidden = isSsidHidden;
        mApControl = apControl == null ? "" : apControl;
        mHost = SharedPreferencesUtil.getString(context, KEY_HOST, DEFAULT_HOST);
        mPort = SharedPreferencesUtil.getInt(context, KEY_PORT, DEFAULT_PORT);
    }

    @Override
    public void interrupt() {
        mIsInterrupted = true;
        synchronized (this) {
            // Closing the socket wakes a receive() that is waiting.
            if (mSocket != null) {
                mSocket.close();
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return mIsInterrupted;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener esptouchListener) {
        mEsptouchListener = esptouchListener;
    }

    @Override
    public IEsptouchResult executeForResult() throws RuntimeException {
        return executeForResults(1).get(0);
    }

    /**
     * Blocks (do not call on the main thread) until expectConnectedDeviceNum boards answered
     * (0 or less: until the time-out), the time-out ran out or interrupt() was called. Never
     * returns an empty list: without any answer it holds one failed result, cancelled when
     * interrupted. A task runs only once.
     */
    @Override
    public List<IEsptouchResult> executeForResults(int expectConnectedDeviceNum) throws RuntimeException {
        synchronized (this) {
            if (mIsExecuted) {
                throw new IllegalStateException("the Esptouch task can be executed only once");
            }
            mIsExecuted = true;
        }
        List<IEsptouchResult> results = new ArrayList<IEsptouchResult>();
        if (!mIsInterrupted) {
            try {
                run(expectConnectedDeviceNum, results);
            } catch (IOException e) {
                // A closed socket after interrupt() ends the run like a time-out; so does a network
                // error: the caller sees the results gathered so far, or a failed one.
            } finally {
                synchronized (this) {
                    if (mSocket != null) {
                        mSocket.close();
                    }
                }
            }
        }
        if (results.isEmpty()) {
            results.add(new EsptouchResult(false, null, null, null, mIsInterrupted));
        }
        return results;
    }

    private void run(int expected, List<IEsptouchResult> results) throws IOException {
        InetAddress target = InetAddress.getByName(mHost);
        // One datagram carries every field as plain bytes, whereas Espressif's library spreads the
        // SSID and password over the lengths of many UDP datagrams, so that a board not yet joined
        // to the network can pick them up by listening to the air.
        byte[] request = buildRequest();
        // The socket takes any free local port, and replies are only received when a board sends
        // them back to the request's source port. Espressif's library instead sends to port 7001
        // and listens for device replies on local port 18266, the port this stub sends to by
        // default.
        DatagramSocket socket = new DatagramSocket();
        synchronized (this) {
            mSocket = socket;
            if (mIsInterrupted) {
                return;
            }
        }
        socket.setBroadcast(true);
        DatagramPacket out = new DatagramPacket(request, request.length, target, mPort);
        byte[] buffer = new byte[1024];
        Set<String> seen = new HashSet<String>();
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        long nextSend = 0;
        while (!mIsInterrupted) {
            long now = System.currentTimeMillis();
            if (now >= deadline) {
                return;
            }
            if (now >= nextSend) {
                try {
                    socket.send(out);
                } catch (SocketException e) {
                    if (mIsInterrupted) {
                        return;
                    }
                    // e.g. no route yet: try again at the next interval
                }
                nextSend = now + RETRY_INTERVAL_MS;
            }
            int wait = (int) Math.max(1, Math.min(nextSend, deadline) - System.currentTimeMillis());
            socket.setSoTimeout(wait);
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(in);
            } catch (SocketTimeoutException e) {
                continue;
            }
            EsptouchResult result = parseReply(in);
            if (result == null) {
                continue;
            }
            String key = result.getBssid() != null && result.getBssid().length() > 0
                    ? result.getBssid().toLowerCase() : "#" + result.getControlNumber();
            if (!seen.add(key)) {
                continue;
            }
            results.add(result);
            if (mEsptouchListener != null) {
                mEsptouchListener.onEsptouchResultAdded(result);
            }
            if (expected > 0 && results.size() >= expected) {
                return;
            }
        }
    }

    byte[] buildRequest() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(REQUEST_MAGIC, 0, 2);
        out.write(VERSION);
        out.write(mIsSsidHidden ? 0x01 : 0x00);
        out.write(mTaskId >>> 24);
        out.write(mTaskId >>> 16);
        out.write(mTaskId >>> 8);
        out.write(mTaskId);
        writeField(out, mApSsid);
        writeField(out, mApBssid);
        writeField(out, mApPassword);
        writeField(out, mApControl);
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, String value) {
        byte[] bytes = value.getBytes(UTF8);
        int length = Math.min(bytes.length, 255);
        out.write(length);
        out.write(bytes, 0, length);
    }

    /**
     * The result a reply datagram stands for, or null when it is not a reply to this task.
     */
    private EsptouchResult parseReply(DatagramPacket packet) {
        byte[] data = packet.getData();
        int offset = packet.getOffset();
        int end = offset + packet.getLength();
        if (packet.getLength() < 8 || data[offset] != REPLY_MAGIC[0] || data[offset + 1] != REPLY_MAGIC[1]
                || data[offset + 2] != VERSION) {
            return null;
        }
        int status = data[offset + 3] & 0xff;
        int taskId = ((data[offset + 4] & 0xff) << 24) | ((data[offset + 5] & 0xff) << 16)
                | ((data[offset + 6] & 0xff) << 8) | (data[offset + 7] & 0xff);
        if (taskId != mTaskId) {
            return null;
        }
        String[] fields = new String[3];
        int pos = offset + 8;
        for (int i = 0; i < fields.length; i++) {
            if (pos >= end) {
                return null;
            }
            int length = data[pos] & 0xff;
            pos++;
            if (pos + length > end) {
                return null;
            }
            fields[i] = new String(data, pos, length, UTF8);
            pos += length;
        }
        InetAddress address = packet.getAddress();
        if (fields[1].length() > 0) {
            try {
                address = InetAddress.getByName(fields[1]);
            } catch (IOException e) {
                // not a usable address: keep the sender's
            }
        }
        return new EsptouchResult(status == 0, fields[0], address, fields[2], false);
    }
}
