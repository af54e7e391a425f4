/*
 * Plain fields that Gson fills from a vote's JSON and writes into the options parameter of
 * createVote.
 */
package com.belrebex.framework.service.vote.model;

/**
 * One answer a vote offers; id and count (how many chose it) come with a vote read from the server.
 */
public class Option {
    public String id;
    public String name;
    public int count;
}
