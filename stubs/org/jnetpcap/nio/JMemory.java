/*
 * Stand-in for jNetPcap's JMemory (jNetPcap is not served by Maven Central): only the POINTER
 * type that headers and buffers are made with.
 */
package org.jnetpcap.nio;

public abstract class JMemory {

    public enum Type {
        POINTER
    }

    public static final Type POINTER = Type.POINTER;
}
