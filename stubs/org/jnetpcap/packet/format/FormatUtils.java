/*
 * Stand-in for jNetPcap's FormatUtils (jNetPcap is not served by Maven Central).
 */
package org.jnetpcap.packet.format;

public class FormatUtils {

    /** An IPv4 address as a dotted quad, such as 10.0.0.1. */
    public static String ip(byte[] address) {
        // Any length prints dotted; jNetPcap prints 16 bytes as IPv6.
        StringBuilder s = new StringBuilder();
        for (byte b : address) {
            if (s.length() > 0) {
                s.append('.');
            }
            s.append(b & 0xff);
        }
        return s.toString();
    }
}
