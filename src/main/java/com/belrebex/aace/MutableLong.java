package com.belrebex.aace;

/** The same holder as LongHolder, under the name some clients use. */
public class MutableLong extends LongHolder {
}
