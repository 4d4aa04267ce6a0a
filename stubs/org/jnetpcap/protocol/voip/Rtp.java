/*
 * Stand-in for jNetPcap's Rtp header (jNetPcap is not served by Maven Central): present when
 * io.pkts frames the UDP payload as RTP.
 */
package org.jnetpcap.protocol.voip;

import io.pkts.protocol.Protocol;

import org.jnetpcap.packet.JHeader;

public class Rtp extends JHeader {

    public Rtp() {
        super(Protocol.RTP);
    }
}
