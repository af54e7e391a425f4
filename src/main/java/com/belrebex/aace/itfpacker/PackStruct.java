/*
 * Describes a struct that can size itself and write or read its fields on a PackData stream. Each
 * default overload casts the stream and calls the other form, so an implementation overrides one
 * form of packData and one of unpackData.
 */
package com.belrebex.aace.itfpacker;

/**
 * A struct on the wire: its field count byte, then a type byte and a value for each field.
 * Structs declare packData/unpackData for PackData or for Packer; the other form passes the same
 * stream on, so a caller may hand either one (the runtime's streams are all PackStreams).
 */
public interface PackStruct {
    int size();

    default void packData(PackData p) {
        packData((Packer) p);
    }

    default void packData(Packer p) {
        packData((PackData) p);
    }

    default void unpackData(PackData p) throws PackException {
        unpackData((Packer) p);
    }

    default void unpackData(Packer p) throws PackException {
        unpackData((PackData) p);
    }
}
