/*
 * Stand-in for jNetPcap's PcapHeader (jNetPcap is not served by Maven Central): the capture time
 * of the frame that Pcap.nextEx read last.
 */
package org.jnetpcap;

import org.jnetpcap.nio.JMemory;

public class PcapHeader {

    private long timestampInNanos;

    public PcapHeader(JMemory.Type type) {
    }

    void setTimestampInNanos(long timestampInNanos) {
        this.timestampInNanos = timestampInNanos;
    }

    public long timestampInNanos() {
        return timestampInNanos;
    }

    public long timestampInMicros() {
        return timestampInNanos / 1000;
    }
}
