/*
 * PackData keeps separate write and read cursors over arrays the caller supplies. A writer first
 * adds up the static sizes, allocates exactly that many bytes, then puts type bytes and values in
 * order. A reader sets the input and pulls values in the same order. Every read goes through
 * getByte, so running out of input always surfaces as PackException code 3. Sizing and writing use
 * the same zigzag-and-7-bit routine, so the computed size matches the bytes written.
 */
package com.belrebex.aace.itfpacker;

import java.nio.charset.Charset;

/**
 * Reads and writes the RPC body format. A struct or request body is a field-count byte, then for
 * each field a type byte and its value: 1 boolean (one byte), 2 int or long, 3 string, 4 list (the
 * element type byte, an int count, then the elements without type bytes), 6 nested struct (its own
 * count and fields), 8 byte array.
 * Ints and longs are one encoding: zigzag, then 7 bits a byte, low bits first, the high bit set on
 * every byte but the last; 0 is the single byte 0x00, and a value written as int reads as long.
 * Strings are UTF-8 and byte arrays raw, each after its length as an int; null writes as empty.
 * The clients use several names for the same operations; each name below calls the one
 * implementation. Packer and PackStream are the same class under other names.
 */
public class PackData {
    /**
     * Codes 5 and 7 are not defined; skipValue rejects them, and any other unknown code, with code
     * 5.
     */
    public static final byte TYPE_BOOL = 1;
    public static final byte TYPE_INT = 2;
    public static final byte TYPE_STRING = 3;
    public static final byte TYPE_LIST = 4;
    public static final byte TYPE_STRUCT = 6;
    public static final byte TYPE_BYTES = 8;
    /**
     * Caps a list count in skipValue.
     */
    public static final int MAX_LIST = 10485760;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The output array is never grown; writing past its end throws ArrayIndexOutOfBoundsException,
     * so its size must be computed first.
     */
    private byte[] out;
    private int outPos;
    private byte[] in;
    private int inPos;

    // ---- sizes ----

    public static int getSize(long v) {
        // Zigzag maps small magnitudes to small values: 0→0, -1→1, 1→2, 300→600.
        long z = (v << 1) ^ (v >> 63);
        int n = 1;
        // Counts 7-bit groups: 63 gives z=126 and one byte, 64 gives z=128 and two bytes.
        while ((z & ~0x7FL) != 0) {
            z >>>= 7;
            n++;
        }
        return n;
    }

    public static int getSize(String s) {
        // Counts UTF-8 bytes, not chars: "é" is 2 bytes, so the size is 3.
        int len = utf8(s).length;
        return getSize(len) + len;
    }

    public static int getBytesSize(byte[] b) {
        // Null counts as empty, taking the single length byte, just as putBytes writes it.
        int len = b == null ? 0 : b.length;
        return getSize(len) + len;
    }

    /**
     * An int is sign-extended to long, so its size equals the bytes putInt writes.
     */
    public static int sizeOfInt(int v) { return getSize(v); }
    public static int sizeInt(int v) { return getSize(v); }
    public static int intSize(int v) { return getSize(v); }
    public static int getIntSize(int v) { return getSize(v); }
    public static int shortSize(short v) { return getSize(v); }
    public static int sizeOfLong(long v) { return getSize(v); }
    public static int sizeLong(long v) { return getSize(v); }
    public static int longSize(long v) { return getSize(v); }
    public static int getLongSize(long v) { return getSize(v); }
    public static int sizeOfString(String s) { return getSize(s); }
    public static int sizeString(String s) { return getSize(s); }
    public static int stringSize(String s) { return getSize(s); }
    public static int getStringSize(String s) { return getSize(s); }

    /** Whether a field of type {@code actual} can be read as {@code expected}. */
    public static boolean matchType(byte actual, byte expected) {
        // Exact equality only; an int field is never read as a boolean.
        return actual == expected;
    }

    public static boolean typeMatches(byte actual, byte expected) {
        return matchType(actual, expected);
    }

    private static byte[] utf8(String s) {
        // Null becomes empty, so a null string reads back as "" and not null.
        return s == null ? new byte[0] : s.getBytes(UTF8);
    }

    // ---- writing ----

    public void setOutBuffer(byte[] buffer) {
        out = buffer;
        outPos = 0;
    }

    public void setOutputBuffer(byte[] buffer) { setOutBuffer(buffer); }
    public void resetOutBuff(byte[] buffer) { setOutBuffer(buffer); }

    public void putByte(byte b) {
        // No check beyond the array bounds; outPos still advances by one.
        out[outPos++] = b;
    }

    public void putLong(long v) {
        // 300 zigzags to 600; low 7 bits 0x58 go out with the high bit as 0xD8, then 0x04.
        long z = (v << 1) ^ (v >> 63);
        while ((z & ~0x7FL) != 0) {
            putByte((byte) ((z & 0x7F) | 0x80));
            z >>>= 7;
        }
        putByte((byte) z);
    }

    /**
     * Widened to long, so an int writes the same bytes as the equal long.
     */
    public void putInt(int v) { putLong(v); }

    public void putBoolean(boolean v) {
        putByte((byte) (v ? 1 : 0));
    }

    /**
     * Null writes as length 0; the length is encoded as an int before the raw bytes.
     */
    public void putBytes(byte[] b) {
        if (b == null) {
            b = new byte[0];
        }
        putInt(b.length);
        System.arraycopy(b, 0, out, outPos, b.length);
        outPos += b.length;
    }

    public void putString(String s) { putBytes(utf8(s)); }

    public void packByte(byte b) { putByte(b); }
    public void writeByte(byte b) { putByte(b); }
    public void packInt(int v) { putInt(v); }
    public void writeInt(int v) { putInt(v); }
    public void packShort(short v) { putInt(v); }
    public void packLong(long v) { putLong(v); }
    public void writeLong(long v) { putLong(v); }
    public void packString(String s) { putString(s); }
    public void writeString(String s) { putString(s); }
    public void packBool(boolean v) { putBoolean(v); }
    public void packBoolean(boolean v) { putBoolean(v); }
    public void writeBoolean(boolean v) { putBoolean(v); }

    // ---- reading ----

    public void setInBuffer(byte[] buffer) {
        in = buffer == null ? new byte[0] : buffer;
        // Rewinds the read cursor, so the same PackData can read a new input.
        inPos = 0;
    }

    public void setInputBuffer(byte[] buffer) { setInBuffer(buffer); }
    public void resetInBuff(byte[] buffer) { setInBuffer(buffer); }

    public byte getByte() throws PackException {
        // Running past the end raises code 3 rather than an array error.
        if (inPos >= in.length) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        return in[inPos++];
    }

    public long getLong() throws PackException {
        long z = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = getByte();
            // Decoding 0xD8 0x04 gives 0x58 | 4<<7 = 600; the last line undoes zigzag, giving 300.
            z |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        return (z >>> 1) ^ -(z & 1);
    }

    public int getInt() throws PackException {
        // The cast keeps the low 32 bits, so a long beyond the int range wraps.
        return (int) getLong();
    }

    public boolean getBoolean() throws PackException {
        // Any nonzero byte reads as true.
        return getByte() != 0;
    }

    public byte[] unpackBytes() throws PackException {
        int len = getInt();
        // The length is checked against the remaining input before allocating, so a corrupt length
        // fails with code 3 instead of allocating a huge array.
        if (len < 0 || len > in.length - inPos) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        byte[] b = new byte[len];
        System.arraycopy(in, inPos, b, 0, len);
        inPos += len;
        return b;
    }

    public String getString() throws PackException {
        // String's constructor replaces malformed UTF-8 with the replacement character rather than
        // throwing.
        return new String(unpackBytes(), UTF8);
    }

    /** Reads the field count byte of a struct or body. */
    public int getFieldCount() throws PackException {
        // One signed byte, so at most 127 fields can be counted.
        return getByte();
    }

    /** Reads a field's type byte; for a list also its element type, leaving the count next. */
    public FieldType getFieldType() throws PackException {
        byte t = getByte();
        // The element type byte is consumed here and discarded; the list's count is the next
        // value.
        if (t == TYPE_LIST) {
            getByte();
        }
        // Holds only the first type byte, so a list field reports TYPE_LIST.
        return new FieldType(t);
    }

    /** Reads over one field, type byte and value, whatever its type. */
    public void skipField() throws PackException {
        skipValue(getByte());
    }

    private void skipValue(byte type) throws PackException {
        // List elements carry no type bytes, so the element type is reused for each element;
        // structs recurse through skipField.
        switch (type) {
            case TYPE_BOOL:
                getByte();
                break;
            case TYPE_INT:
                getLong();
                break;
            case TYPE_STRING:
            case TYPE_BYTES:
                unpackBytes();
                break;
            case TYPE_LIST: {
                byte element = getByte();
                int count = getInt();
                // Negative counts and counts above MAX_LIST fail with code 3; within the cap, each
                // element read still stops at the end of the input.
                if (count < 0 || count > MAX_LIST) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (int i = 0; i < count; i++) {
                    skipValue(element);
                }
                break;
            }
            case TYPE_STRUCT: {
                int fields = getFieldCount();
                for (int i = 0; i < fields; i++) {
                    skipField();
                }
                break;
            }
            default:
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    public byte unpackByte() throws PackException { return getByte(); }
    public byte readByte() throws PackException { return getByte(); }
    public int unpackInt() throws PackException { return getInt(); }
    public int readInt() throws PackException { return getInt(); }
    public long unpackLong() throws PackException { return getLong(); }
    public long readLong() throws PackException { return getLong(); }
    public String unpackString() throws PackException { return getString(); }
    /**
     * Reads one string, exactly as getString does.
     */
    public String unpackListString() throws PackException { return getString(); }
    public String readString() throws PackException { return getString(); }
    public boolean unpackBool() throws PackException { return getBoolean(); }
    public boolean unpackBoolean() throws PackException { return getBoolean(); }
    public boolean readBoolean() throws PackException { return getBoolean(); }
    public int getFieldNum() throws PackException { return getFieldCount(); }
    /**
     * Despite the name, this consumes the type byte, like getFieldType.
     */
    public FieldType peekField() throws PackException { return getFieldType(); }
    public FieldType unpackFieldHeader() throws PackException { return getFieldType(); }
    public FieldType getFieldMeta() throws PackException { return getFieldType(); }
    public FieldType unpackFieldType() throws PackException { return getFieldType(); }
    public FieldType readFieldType() throws PackException { return getFieldType(); }
    public FieldType readField() throws PackException { return getFieldType(); }
}
