package com.belrebex.aace.itfpacker;

/** The name some clients and structs use for PackData. */
public class Packer extends PackData {
}
