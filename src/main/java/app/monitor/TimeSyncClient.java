/*
 * Sends one 48-byte SNTP client request over UDP and hands the shared NtpClient the server's three
 * timestamps plus the local arrival time. initialize blocks until the answer arrives or the socket
 * timeout throws; host must be set first, and the socket is closed on every path.
 */
package app.monitor;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import ads.CacheHolder;
import pro.userx.SdkCore;

/**
 * Asks an SNTP server (UDP, at host and SdkCore.getTimeServerPort()) for the time once; ntp then
 * holds the server time at an up time.
 */
public final class TimeSyncClient {
    public static final TimeSyncClient instance = new TimeSyncClient();
    public static final CacheHolder cacheHolder = new CacheHolder();
    public static final NtpClient ntp = new NtpClient();
    public static int connectTimeoutMs = 30000;
    public static int readTimeoutMs = 30000;
    public String host;

    public final void initialize() throws IOException {
        if (host == null) {
            throw new IOException("No time server host");
        }
        byte[] buffer = new byte[48];
        // Version 3, mode 3 (client).
        buffer[0] = 0x1b;
        DatagramSocket socket = new DatagramSocket();
        try {
            // UDP has no connect step, so one receive timeout covers both settings, the larger of
            // them, 30 s by default.
            socket.setSoTimeout(Math.max(connectTimeoutMs, readTimeoutMs));
            long requestTime = System.currentTimeMillis();
            // The round trip is measured on the up-time clock, so a wall-clock change during the
            // request cannot skew it.
            long requestTicks = SystemClock.elapsedRealtime();
            NtpClient.writeNtpTimestamp(buffer, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), SdkCore.getTimeServerPort()));
            // The reply overwrites the request buffer in place.
            socket.receive(new DatagramPacket(buffer, buffer.length));
            long responseTicks = SystemClock.elapsedRealtime();
            long[] times = new long[8];
            // Offsets 24, 32 and 40 hold the SNTP originate, receive and transmit timestamps.
            times[0] = NtpClient.readNtpTimestampMillis(24, buffer);
            times[1] = NtpClient.readNtpTimestampMillis(32, buffer);
            times[2] = NtpClient.readNtpTimestampMillis(40, buffer);
            // Send time advanced by the round trip: sent at 1,000,000 with 120 ms elapsed gives
            // 1,000,120.
            times[3] = requestTime + (responseTicks - requestTicks);
            times[7] = responseTicks;
            ntp.updateFromPacket(times);
        } finally {
            socket.close();
        }
    }
}
