/*
 * Both fields are public and set by the sender after construction.
 */
package com.belrebex.framework.event;

/**
 * A pushed identity check result; errorCode "200" is success.
 */
public class IdentificationEvent {
    public String errorCode;
    public String cardId;
}
