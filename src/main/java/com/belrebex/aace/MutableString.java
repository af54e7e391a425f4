package com.belrebex.aace;

/** The same holder as StringHolder, under the name some clients use. */
public class MutableString extends StringHolder {
}
