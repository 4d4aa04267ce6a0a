/*
 * Stand-in for jNetPcap's Ethernet header (jNetPcap is not served by Maven Central).
 */
package org.jnetpcap.protocol.lan;

import io.pkts.protocol.Protocol;

import org.jnetpcap.packet.JHeader;

public class Ethernet extends JHeader {

    public Ethernet() {
        super(Protocol.ETHERNET_II);
    }
}
