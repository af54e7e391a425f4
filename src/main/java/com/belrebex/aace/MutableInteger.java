/*
 * A mutable box a call writes an int into; it reads 0 until set.
 */
package com.belrebex.aace;

/** Holds an int a call fills in. */
public class MutableInteger {
    private int value;

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
