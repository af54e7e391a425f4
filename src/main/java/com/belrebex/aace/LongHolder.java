/*
 * A mutable box a call writes a long into; it reads 0 until set.
 */
package com.belrebex.aace;

/** Holds a long a call fills in. */
public class LongHolder {
    private long value;

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }
}
