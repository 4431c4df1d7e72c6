// Stand-in for JNA's com.sun.jna.Pointer (net.java.dev.jna:jna needs its native dispatch library for memory):
// memory here is a Java byte array.
package com.sun.jna;

import java.util.Arrays;

public class Pointer {
    private final byte[] memory;

    public Pointer(byte[] memory) {
        this.memory = memory;
    }

    public byte[] getByteArray(long offset, int arraySize) {
        return Arrays.copyOfRange(memory, (int) offset, (int) offset + arraySize);
    }
}
