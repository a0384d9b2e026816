package app.signaling;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * One-shot SNTP query. ntpTime, ntpTimeReference and roundTripTime are only meaningful after
 * requestTime returns true.
 */
public class NtpClient {
    public long ntpTime;
    public long ntpTimeReference;
    public long roundTripTime;

    // Returns true on success, false otherwise. If successful, the time can subsequently be
    // read using the getNtpTime method, and the round trip time using the getRoundTripTime method.
    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;

        try {
            socket = new DatagramSocket();
            // Receive timeout in milliseconds. Zero means the receive waits indefinitely.
            socket.setSoTimeout(timeout);

            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

            // Mode 3 goes in the low 3 bits and version 3 in bits 3 to 5: 3 | (3 << 3) = 27.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            long requestTime = System.currentTimeMillis();
            // The monotonic clock times the exchange, so a wall-clock change mid-request does not
            // skew the result.
            long requestTicks = SystemClock.elapsedRealtime();
            writeNtpTimestamp(buffer, NTP_TRANSMIT_TIME_OFFSET, requestTime);

            socket.send(request);
            // The response reuses the request buffer, so the timestamps below are the server's.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readNtpTime(buffer, NTP_ORIGINATE_TIME_OFFSET);
            long receiveTime = readNtpTime(buffer, NTP_RECEIVE_TIME_OFFSET);
            long transmitTime = readNtpTime(buffer, NTP_TRANSMIT_TIME_OFFSET);

            // Standard offset ((T2-T1)+(T3-T4))/2. With T1=1000, T2=1600, T3=1610 and T4=1100, the
            // offset is (600+510)/2 = 555 ms.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;

            ntpTime = responseTime + clockOffset;
            // The current time can later be computed as ntpTime + (elapsedRealtime() -
            // ntpTimeReference).
            ntpTimeReference = responseTicks;
            // (T4-T1)-(T3-T2) removes the server's processing time. With the numbers above, 100 -
            // 10 = 90 ms.
            roundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
        } catch (Exception e) {
            // Ignore exceptions
            return false;
        } finally {
            // Runs on every path. On failure the fields keep their earlier values, because they
            // are only assigned after every call that can throw.
            if (socket != null) {
                socket.close();
            }
        }

        return true;
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getNtpTimeReference() {
        return ntpTimeReference;
    }

    public long getRoundTripTime() {
        return roundTripTime;
    }

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
     */
    public final long readUnsignedInt(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];

        // Convert signed bytes to unsigned values
        b0 = ((b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0);
        // For example, byte 0xF0 is read as -16, and (-16 & 0x7F) + 0x80 = 240.
        b1 = ((b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1);
        b2 = ((b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2);
        b3 = ((b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3);

        // The long casts keep b0 of 128 or more from overflowing an int when shifted by 24.
        return ((long)b0 << 24) + ((long)b1 << 16) + ((long)b2 << 8) + (long)b3;
    }

    /**
     * Writes system time (milliseconds since January 1, 1970) as an NTP time to the given offset in the buffer.
     */
    public final void writeNtpTimestamp(byte[] buffer, int offset, long timestamp){
        // For example, 1500 ms gives seconds 1 and milliseconds 500. The fraction is then 500 *
        // 2^32 / 1000 = 0x80000000.
        long seconds = timestamp / 1000;
        long milliseconds = timestamp - seconds * 1000;

        // consider offset for number of seconds between Jan 1, 1900 and Jan 1, 1970
        seconds += OFFSET_1900_TO_1970;

        // write seconds in big endian
        buffer[offset++] = (byte)(seconds >> 24);
        buffer[offset++] = (byte)(seconds >> 16);
        buffer[offset++] = (byte)(seconds >> 8);
        buffer[offset++] = (byte)(seconds >> 0);

        // 2^32 fractional part of a second / 1000 ms in a second
        long fraction = milliseconds * 0x100000000L / 1000;

        // write fraction in big endian
        buffer[offset++] = (byte)(fraction >> 24);
        buffer[offset++] = (byte)(fraction >> 16);
        buffer[offset++] = (byte)(fraction >> 8);

        // low order bits should be a random value - no single byte is actually random but this should be good enough
        buffer[offset++] = (byte)(Math.random() * 255);
    }

    /**
     * Reads an NTP time from the given offset and returns it in system time (milliseconds since January 1, 1970).
     */
    public final long readNtpTime(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        // The inverse of writeNtpTimestamp. A fraction of 0x80000000 maps back to 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000) / 0x100000000L);
    }

    private static final int NTP_PACKET_SIZE = 48;

    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;

    /**
     * Each timestamp is 8 bytes inside the 48-byte packet: 4 bytes of seconds, then 4 bytes of
     * fraction.
     */
    private static final int NTP_TRANSMIT_TIME_OFFSET             = 40;
    private static final int NTP_ORIGINATE_TIME_OFFSET            = 24;
    private static final int NTP_RECEIVE_TIME_OFFSET              = 32;

    private static final int  NTP_PORT = 123;
    /**
     * 25567 days * 86400 s = 2,208,988,800 seconds.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L; // 25567 days * 24 hours * 60 minutes * 60 seconds
}
