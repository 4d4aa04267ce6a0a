/*
 * Holds an immutable UDP flow key of two ports and two address strings, with value equality so
 * that lists and hash collections can compare and deduplicate pairs.
 */
package Objects;

import java.util.Objects;

/**
 * The two ends of a UDP flow in one direction. The constructor takes the destination first, as
 * core_routines passes it.
 */
public class SocketPair {

    private final int destination_port;
    private final int source_port;
    private final String destination_ip_addr;
    private final String source_ip_address;

    public SocketPair(int destination_port, int source_port, String destination_ip_addr,
            String source_ip_address) {
        this.destination_port = destination_port;
        this.source_port = source_port;
        this.destination_ip_addr = destination_ip_addr;
        this.source_ip_address = source_ip_address;
    }

    public int get_destination_port() {
        return destination_port;
    }

    public int get_source_port() {
        return source_port;
    }

    public String get_destination_ip_addr() {
        return destination_ip_addr;
    }

    public String get_source_ip_address() {
        return source_ip_address;
    }

    @Override
    public boolean equals(Object o) {
        // All four fields must match, so the reverse flow, with ports and addresses swapped, is a
        // different pair; addresses match only when the strings are equal, so one address written
        // two ways would not match.
        if (!(o instanceof SocketPair)) {
            return false;
        }
        SocketPair other = (SocketPair) o;
        return destination_port == other.destination_port
                && source_port == other.source_port
                && destination_ip_addr.equals(other.destination_ip_addr)
                && source_ip_address.equals(other.source_ip_address);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal pairs land in the same
        // bucket.
        return Objects.hash(destination_port, source_port, destination_ip_addr, source_ip_address);
    }
}
