/*
 * Stand-in for jNetPcap's PcapPacket (jNetPcap is not served by Maven Central): the frame that
 * Pcap.nextEx read into hdr and buf, with its layers decoded by io.pkts.
 */
package org.jnetpcap.packet;

import io.pkts.packet.PCapPacket;

import org.jnetpcap.PcapHeader;
import org.jnetpcap.nio.JBuffer;

public class PcapPacket {

    private final PcapHeader header;
    private final PCapPacket frame;

    public PcapPacket(PcapHeader header, JBuffer buffer) {
        this.header = header;
        this.frame = buffer.getFrame();
    }

    /** io.pkts decodes each layer when it is first asked for, so nothing is done here. */
    public void scan(int id) {
    }

    /** Binds header to this frame's layer of its protocol; false when the frame has none. */
    public boolean hasHeader(JHeader header) {
        try {
            return header.bind(frame);
        } catch (Exception e) {
            return false;
        }
    }

    /** The frame's captured length in bytes. */
    public int size() {
        return (int) frame.getCapturedLength();
    }

    public PcapHeader getCaptureHeader() {
        return header;
    }
}
