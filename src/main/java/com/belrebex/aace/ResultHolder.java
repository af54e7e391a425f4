package com.belrebex.aace;

/** A call's more-data flag, the same holder as BooleanHolder. */
public class ResultHolder extends BooleanHolder {
}
