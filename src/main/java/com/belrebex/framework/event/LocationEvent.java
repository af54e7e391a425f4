/*
 * The two constructors split the cases. A fix leaves code 0 and message null. A failure leaves
 * both coordinates at 0.0 and city null.
 */
package com.belrebex.framework.event;

/**
 * A location fix, or a failure with its code and message.
 */
public class LocationEvent {
    public double longitude;
    public double latitude;
    public String city;
    public int code;
    public String message;

    public LocationEvent(double longitude, double latitude, String city) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
    }

    public LocationEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
