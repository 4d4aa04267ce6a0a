/*
 * Stand-in for jNetPcap's Udp header (jNetPcap is not served by Maven Central).
 */
package org.jnetpcap.protocol.tcpip;

import io.pkts.packet.UDPPacket;
import io.pkts.protocol.Protocol;

import org.jnetpcap.packet.JHeader;

public class Udp extends JHeader {

    public Udp() {
        super(Protocol.UDP);
    }

    public int source() {
        return ((UDPPacket) layer).getSourcePort();
    }

    public int destination() {
        return ((UDPPacket) layer).getDestinationPort();
    }
}
