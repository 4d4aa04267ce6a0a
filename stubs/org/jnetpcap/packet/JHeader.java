/*
 * Stand-in for jNetPcap's JHeader (jNetPcap is not served by Maven Central): a protocol header
 * that PcapPacket.hasHeader binds to the matching io.pkts layer of a frame.
 */
package org.jnetpcap.packet;

import io.pkts.packet.Packet;
import io.pkts.protocol.Protocol;

public abstract class JHeader {

    private final Protocol protocol;
    protected Packet layer;

    protected JHeader(Protocol protocol) {
        this.protocol = protocol;
    }

    boolean bind(Packet frame) throws Exception {
        if (!frame.hasProtocol(protocol)) {
            return false;
        }
        layer = frame.getPacket(protocol);
        return true;
    }
}
