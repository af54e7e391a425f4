package com.belrebex.aace;

/** The same holder as BooleanHolder, under the name some clients use. */
public class MutableBoolean extends BooleanHolder {
}
