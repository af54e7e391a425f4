/*
 * A checked exception carrying a numeric code next to its message; Frame.read turns it into an
 * IOException.
 */
package com.belrebex.aace.itfpacker;

/**
 * A body that can't be read: code 3 (PACK_LENGTH_ERROR) when fields or bytes are missing, code 5
 * (PACK_TYPEMATCH_ERROR) when a field has another type than the reader expects.
 */
public class PackException extends Exception {
    /**
     * Set at construction and never changed.
     */
    private final int code;

    public PackException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
