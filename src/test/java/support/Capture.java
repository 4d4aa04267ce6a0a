/*
 * Builds a pcap capture in memory, one frame per udp or tcp call, and write puts the bytes in a
 * file. The constructor writes the 24-byte little-endian global header first. Each frame call then
 * appends a 16-byte record header and an Ethernet, IPv4 and transport frame, so frames appear in
 * the order of the calls, which need not be time order.
 */
package support;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** Writes a classic pcap file of Ethernet / IPv4 frames, carrying UDP (with or without RTP) or TCP. */
public class Capture {

    public static final int DSCP = 46;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public Capture() {
        ByteBuffer b = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        // Microsecond magic, version 2.4, zero time zone and accuracy, snapshot length 65535 and
        // link type 1, which is Ethernet.
        b.putInt(0xa1b2c3d4).putShort((short) 2).putShort((short) 4).putInt(0).putInt(0).putInt(65535).putInt(1);
        out.writeBytes(b.array());
    }

    /** A UDP frame at the given seconds; an RTP header starts the payload when rtp is set. */
    public Capture udp(double seconds, String src, int sport, String dst, int dport, int payload, boolean rtp) {
        ByteBuffer udp = ByteBuffer.allocate(8 + payload);
        // A UDP checksum of 0 means that no checksum is used over IPv4.
        udp.putShort((short) sport).putShort((short) dport).putShort((short) (8 + payload)).putShort((short) 0);
        if (rtp) {
            // The 12-byte RTP header (version 2, payload type 96) takes the first bytes of the
            // payload rather than adding to its length.
            udp.put((byte) 0x80).put((byte) 96).putShort((short) 1).putInt(160).putInt(0x1234);
        }
        return frame(seconds, 17, src, dst, udp.array());
    }

    public Capture tcp(double seconds, String src, int sport, String dst, int dport, int payload) {
        ByteBuffer tcp = ByteBuffer.allocate(20 + payload);
        // A 20-byte TCP header with data offset 5 and the PSH and ACK flags, followed by a zeroed
        // payload.
        tcp.putShort((short) sport).putShort((short) dport).putInt(1).putInt(0).put((byte) 0x50).put((byte) 0x18).putShort((short) 8192);
        return frame(seconds, 6, src, dst, tcp.array());
    }

    /** The length of a UDP frame with this payload, from its Ethernet header on. */
    public static int udpFrameLength(int payload) {
        // 14 Ethernet, 20 IPv4 and 8 UDP header bytes, e.g. a payload of 100 gives 142.
        return 14 + 20 + 8 + payload;
    }

    private Capture frame(double seconds, int protocol, String src, String dst, byte[] transport) {
        try {
            ByteBuffer f = ByteBuffer.allocate(14 + 20 + transport.length);
            f.put(new byte[] {0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 6}).putShort((short) 0x0800);
            // 0x45 is IPv4 with a 20-byte header; DSCP sits in the upper six bits of the next
            // byte, so 46 becomes 0xb8.
            f.put((byte) 0x45).put((byte) (DSCP << 2)).putShort((short) (20 + transport.length)).putInt(0);
            f.put((byte) 64).put((byte) protocol).putShort((short) 0);
            f.put(InetAddress.getByName(src).getAddress()).put(InetAddress.getByName(dst).getAddress()).put(transport);
            // Seconds are rounded to whole microseconds and split, e.g. 110.5 s becomes 110 s and
            // 500000 µs; the captured and original lengths are both the full frame size.
            long micros = Math.round(seconds * 1e6);
            ByteBuffer r = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            r.putInt((int) (micros / 1000000)).putInt((int) (micros % 1000000)).putInt(f.capacity()).putInt(f.capacity());
            out.writeBytes(r.array());
            out.writeBytes(f.array());
            return this;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public File write(File file) throws IOException {
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }
}
