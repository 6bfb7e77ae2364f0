/*
 * Converts between millisecond times and 64-bit NTP timestamps (32-bit seconds since 1900 plus a
 * 32-bit fraction) and keeps a clock estimate built from sample times.
 */
package app.monitor;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class NtpClient {
    public AtomicLong serverTime = new AtomicLong();
    public AtomicLong adjustedTime = new AtomicLong();
    public AtomicBoolean syncing = new AtomicBoolean(false);

    /**
     * Needs at least eight entries; adds half of (times[1]-times[0]) + (times[2]-times[3]) to
     * times[3], so 1000, 1100, 1150, 1200 give 1200 + 50/2 = 1225, and stores times[7] as
     * serverTime.
     */
    public final void updateFromPacket(long[] times) {
        long delta = times[1] - times[0];
        long responseTime = times[2] - times[3];
        adjustedTime.set((responseTime + delta) / 2L + times[3]);
        serverTime.set(times[7]);
    }

    public static long readUInt32(int offset, byte[] data) {
        // Masking with 0xff stops sign extension, so bytes 80 00 00 01 read big-endian as
        // 2147483649.
        long b0 = data[offset] & 0xff;
        long b1 = data[offset + 1] & 0xff;
        long b2 = data[offset + 2] & 0xff;
        long b3 = data[offset + 3] & 0xff;
        return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
    }
    
    /**
     * Writes value in ms into bytes 40 to 47, so output needs at least 48 bytes; 1500 gives 1 s
     * plus fraction 500 * 2^32 / 1000 = 2147483648.
     */
    public static void writeNtpTimestamp(byte[] output, long value) {
        long unixSeconds = value / 1000L;
        // 2208988800 seconds lie between the NTP epoch (1900) and the Unix epoch (1970)
        long seconds = unixSeconds + 2208988800L;
        output[40] = (byte) (seconds >> 24);
        output[41] = (byte) (seconds >> 16);
        output[42] = (byte) (seconds >> 8);
        output[43] = (byte) (seconds >> 0);
        long fractionalPart = (value - unixSeconds * 1000L) * 4294967296L / 1000L;
        output[44] = (byte) (fractionalPart >> 24);
        output[45] = (byte) (fractionalPart >> 16);
        output[46] = (byte) (fractionalPart >> 8);
        // The lowest fraction byte holds a random value instead of the time.
        output[47] = (byte) (Math.random() * 255.0);
    }
    
    public static long readNtpTimestampMillis(int offset, byte[] data) {
        long seconds = readUInt32(offset, data);
        long fraction = readUInt32(offset + 4, data);
        // Scales the fraction to ms: 2147483648 gives 500.
        long milliseconds = fraction * 1000L;
        milliseconds /= 4294967296L;
        long totalMillis = (seconds - 2208988800L) * 1000;
        return totalMillis + milliseconds;
    }
}
