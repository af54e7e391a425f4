package com.belrebex.framework.service.vote.model;

/**
 * One answer a vote offers.
 */
public class Option {
    public String name;
}
