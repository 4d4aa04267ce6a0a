/*
 * Stand-in for jNetPcap's JRegistry (jNetPcap is not served by Maven Central). io.pkts picks the
 * first layer from the capture's own link type, so the id is that link type itself.
 */
package org.jnetpcap.packet;

public class JRegistry {

    /**
     * Returns the link type unchanged, unlike jNetPcap's registry id.
     */
    public static int mapDLTToId(int dlt) {
        return dlt;
    }
}
