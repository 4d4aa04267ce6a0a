/*
 * Stand-in for jNetPcap's Pcap (jNetPcap is not served by Maven Central): reads a capture file
 * offline, frame by frame, through io.pkts.
 */
package org.jnetpcap;

import io.pkts.buffer.Buffer;
import io.pkts.buffer.Buffers;
import io.pkts.frame.PcapGlobalHeader;
import io.pkts.framer.FramerManager;
import io.pkts.framer.PcapFramer;
import io.pkts.packet.PCapPacket;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jnetpcap.nio.JBuffer;

public class Pcap {

    public static final int NEXT_EX_OK = 1;
    private static final int NEXT_EX_EOF = -2;
    private static final int NEXT_EX_ERROR = -1;

    private final InputStream in;
    private final Buffer buffer;
    private final PcapGlobalHeader header;
    private final PcapFramer framer;

    private Pcap(InputStream in) throws IOException {
        this.in = in;
        this.buffer = Buffers.wrap(in);
        this.header = PcapGlobalHeader.parse(buffer);
        this.framer = new PcapFramer(header, FramerManager.getInstance());
    }

    /**
     * Opens a capture file, or returns null with the reason in errbuf when it cannot be read as one.
     */
    public static Pcap openOffline(String file, StringBuilder errbuf) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            return new Pcap(in);
        } catch (Exception e) {
            errbuf.append(file).append(": ").append(e.getMessage());
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    public int datalink() {
        return header.getDataLinkType();
    }

    /**
     * Reads the next frame into hdr and buf: NEXT_EX_OK, or a negative value at end of file or on
     * a read error.
     */
    public int nextEx(PcapHeader hdr, JBuffer buf) {
        try {
            PCapPacket frame = framer.frame(null, buffer);
            if (frame == null) {
                return NEXT_EX_EOF;
            }
            long time = frame.getArrivalTime();
            hdr.setTimestampInNanos(header.timestampsInNs() ? time : time * 1000);
            buf.setFrame(frame);
            return NEXT_EX_OK;
        } catch (Exception e) {
            return NEXT_EX_ERROR;
        }
    }

    public void close() {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
