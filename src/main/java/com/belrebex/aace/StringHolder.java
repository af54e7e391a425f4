package com.belrebex.aace;

/** Holds a String a call fills in. */
public class StringHolder {
    private String value;

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }
}
