/*
 * A plain mutable holder for one int version, which stays 0 until a call sets it.
 */
package com.belrebex.aace;

/** Holds the version of the open-phone list a call returns. */
public class OpenPhoneResult {
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
