/*
 * Stand-in for jNetPcap's JBuffer (jNetPcap is not served by Maven Central): holds the frame that
 * Pcap.nextEx read last, as decoded by io.pkts.
 */
package org.jnetpcap.nio;

import io.pkts.packet.PCapPacket;

public class JBuffer {

    private PCapPacket frame;

    public JBuffer(JMemory.Type type) {
    }

    /**
     * jNetPcap's JBuffer has no such method.
     */
    public void setFrame(PCapPacket frame) {
        this.frame = frame;
    }

    public PCapPacket getFrame() {
        return frame;
    }
}
