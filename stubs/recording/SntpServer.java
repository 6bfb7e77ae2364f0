package recording;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Stand-in for an SNTP time server: a loopback UDP responder (port 0 picks a free one) that
 * answers each client request in server mode with the request's transmit time as the originate
 * time and its own clock, this machine's plus offsetMs, as the receive and transmit times.
 */
public final class SntpServer {

    private static final long NTP_EPOCH_OFFSET = 2208988800L;
    private final DatagramSocket socket;
    private final long offsetMs;

    public SntpServer(long offsetMs) throws IOException {
        this.offsetMs = offsetMs;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "SntpServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                long now = System.currentTimeMillis() + offsetMs;
                System.arraycopy(buffer, 40, buffer, 24, 8);
                // Leap indicator 0, version 3, mode 4 (server); stratum 1.
                buffer[0] = 0x1c;
                buffer[1] = 1;
                // The reply sets only the originate, receive and transmit times; the reference id,
                // reference timestamp, root delay and root dispersion keep the request's bytes,
                // whereas a real SNTP server fills them with its own values.
                putTime(buffer, 32, now);
                putTime(buffer, 40, now);
                socket.send(new DatagramPacket(buffer, buffer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // Closed, or one bad exchange: the loop goes on until stop().
            }
        }
    }

    private static void putTime(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + NTP_EPOCH_OFFSET;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    public void stop() {
        socket.close();
    }
}
