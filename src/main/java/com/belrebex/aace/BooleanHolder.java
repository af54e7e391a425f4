/*
 * A mutable box a call writes a boolean into; it reads false until set.
 */
package com.belrebex.aace;

/** Holds a boolean a call fills in. */
public class BooleanHolder {
    private boolean value;

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
