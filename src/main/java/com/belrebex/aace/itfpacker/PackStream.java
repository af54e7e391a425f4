package com.belrebex.aace.itfpacker;

/** The name some clients use for PackData; being a Packer too, it suits every struct. */
public class PackStream extends Packer {
}
