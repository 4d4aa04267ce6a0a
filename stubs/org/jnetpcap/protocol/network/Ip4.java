/*
 * Stand-in for jNetPcap's Ip4 header (jNetPcap is not served by Maven Central).
 */
package org.jnetpcap.protocol.network;

import io.pkts.packet.IPv4Packet;
import io.pkts.protocol.Protocol;

import org.jnetpcap.packet.JHeader;

public class Ip4 extends JHeader {

    public Ip4() {
        super(Protocol.IPv4);
    }

    private IPv4Packet ip() {
        return (IPv4Packet) layer;
    }

    public byte[] source() {
        return ip().getRawSourceIP();
    }

    public byte[] destination() {
        return ip().getRawDestinationIP();
    }

    /** The IPv4 total length. */
    public int length() {
        return ip().getTotalIPLength();
    }

    /**
     * A byte of the IPv4 header. io.pkts hands on its fields, not its bytes, so only the TOS byte
     * (index 1: DSCP and ECN) is served.
     */
    public int getUByte(int index) {
        if (index != 1) {
            throw new UnsupportedOperationException("only the TOS byte is served");
        }
        return (ip().getDSCP() << 2) | ip().getECN();
    }
}
