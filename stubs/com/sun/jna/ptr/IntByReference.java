// Stand-in for JNA's com.sun.jna.ptr.IntByReference (the real one allocates native memory): an int out-parameter.
package com.sun.jna.ptr;

public class IntByReference {
    private int value;

    public IntByReference(int value) {
        this.value = value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
