/*
 * The ordinal is what an invite carries, e.g. SOURCE_TRIB goes out as 2.
 */
package com.belrebex.framework.service.friend;

/**
 * Where a person was found, carried with a friend request (SOURCE_NULL when unknown).
 */
public enum SourceEnum {
    SOURCE_NULL, SOURCE_CONTACTS, SOURCE_TRIB, SOURCE_SCAN, SOURCE_NET
}
