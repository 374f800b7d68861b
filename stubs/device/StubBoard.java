// Stand-in for a control board (the machine's Wi-Fi controller), for runs and tests: it answers the app's
// AP-mode TCP frame and its Esptouch UDP request on 127.0.0.1, and prints what it was told.
package stubdevice;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * TCP (AP mode): reads "$@iy" len 0 0 [Ld domain] port(2, big-endian) [Ls ssid] [Lp password] xor CR LF,
 * checks the XOR of every byte before it, and answers "$@oc" (or "$@er" on a bad frame), then closes.
 * UDP (Esptouch): reads 'E' 'T' 1 flags taskId(4) [ssid] [bssid] [password] [control] and answers
 * 'E' 'R' 1 0 taskId [its BSSID] [its address] [its control number].
 */
public final class StubBoard {
    private static final Charset GBK = Charset.forName("GBK");

    private final ServerSocket tcp;
    private final DatagramSocket udp;
    private final String bssid;
    private final String controlNumber;
    /** What the board was told, one line per frame: "ap ssid=.. password=.. server=host:port" or "esptouch ...". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private StubBoard(int tcpPort, int udpPort, String bssid, String controlNumber) throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        tcp = new ServerSocket();
        tcp.bind(new InetSocketAddress(lo, tcpPort));
        udp = new DatagramSocket(new InetSocketAddress(lo, udpPort));
        this.bssid = bssid;
        this.controlNumber = controlNumber;
        daemon(this::serveTcp);
        daemon(this::serveUdp);
    }

    /** Starts a board on 127.0.0.1 (0 = a free port). */
    public static StubBoard start(int tcpPort, int udpPort) throws IOException {
        return new StubBoard(tcpPort, udpPort, "18:fe:34:a1:b2:c3", "");
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public void stop() {
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        udp.close();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-board");
        t.setDaemon(true);
        t.start();
    }

    private void log(String line) {
        received.add(line);
        System.out.println("board: " + line);
    }

    private void serveTcp() {
        while (!tcp.isClosed()) {
            try (Socket s = tcp.accept()) {
                s.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(s.getInputStream());
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                byte[] head = read(in, all, 7);
                boolean ok = head[0] == '$' && head[1] == '@' && head[2] == 'i' && head[3] == 'y';
                String host = field(in, all);
                byte[] port = read(in, all, 2);
                String ssid = field(in, all);
                String password = field(in, all);
                int xor = 0;
                for (byte b : all.toByteArray()) xor ^= b;
                byte[] tail = read(in, new ByteArrayOutputStream(), 3);
                ok = ok && (byte) xor == tail[0] && tail[1] == 0x0D && tail[2] == 0x0A
                        && (head[4] & 0xff) == ((all.size() - 5) & 0xff);
                log("ap ssid=" + ssid + " password=" + password + " server=" + host + ":"
                        + (((port[0] & 0xff) << 8) | (port[1] & 0xff)) + (ok ? "" : " (bad frame)"));
                OutputStream out = s.getOutputStream();
                out.write((ok ? "$@oc" : "$@er").getBytes(StandardCharsets.US_ASCII));
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                if (!tcp.isClosed()) System.out.println("board: tcp " + e);
            }
        }
    }

    private static byte[] read(DataInputStream in, ByteArrayOutputStream all, int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        all.write(b);
        return b;
    }

    private static String field(DataInputStream in, ByteArrayOutputStream all) throws IOException {
        int len = read(in, all, 1)[0] & 0xff;
        return new String(read(in, all, len), GBK);
    }

    private void serveUdp() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                byte[] d = java.util.Arrays.copyOf(p.getData(), p.getLength());
                if (d.length < 8 || d[0] != 'E' || d[1] != 'T' || d[2] != 1) continue;
                int[] at = {8};
                String ssid = utf8(d, at), apBssid = utf8(d, at), password = utf8(d, at), control = utf8(d, at);
                log("esptouch ssid=" + ssid + " bssid=" + apBssid + " password=" + password + " control=" + control);
                ByteArrayOutputStream r = new ByteArrayOutputStream();
                r.write(new byte[]{'E', 'R', 1, 0});
                r.write(d, 4, 4);
                for (String f : new String[]{bssid, "127.0.0.1", controlNumber}) {
                    byte[] b = f.getBytes(StandardCharsets.UTF_8);
                    r.write(b.length);
                    r.write(b);
                }
                byte[] reply = r.toByteArray();
                udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            } catch (IOException | RuntimeException e) {
                if (!udp.isClosed()) System.out.println("board: udp " + e);
            }
        }
    }

    private static String utf8(byte[] d, int[] at) {
        int len = d[at[0]++] & 0xff;
        String s = new String(d, at[0], len, StandardCharsets.UTF_8);
        at[0] += len;
        return s;
    }

    /** Runs a board: args tcpPort udpPort (defaults 5566 and 18266). */
    public static void main(String[] args) throws Exception {
        StubBoard b = start(args.length > 0 ? Integer.parseInt(args[0]) : 5566, args.length > 1 ? Integer.parseInt(args[1]) : 18266);
        System.out.println("board listening on 127.0.0.1 tcp " + b.tcpPort() + " udp " + b.udpPort());
        Thread.currentThread().join();
    }
}
