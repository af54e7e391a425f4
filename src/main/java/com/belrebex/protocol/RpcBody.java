/*
 * Packs positional field values into the byte layout the service clients use, and reads them back
 * one typed call at a time. Writing is static: write() first adds up the exact buffer size with
 * size(), then fills the buffer with type() tags and put() values, so those three must treat every
 * kind of value alike. Reading keeps a count of the fields left, and each reader takes the next
 * field. Callers must therefore ask for fields in the order the sender packed them, and end a
 * struct read with finish().
 */
package com.belrebex.protocol;

import com.belrebex.aace.call.CallResult;
import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads the bodies of the service clients that build theirs from a field list. A request
 * is a field-count byte and typed fields; a reply (and a push) is the service's code, then the same.
 * Fields: Long or Integer type 2, Boolean 1, String (null too) 3, byte[] 8, a PackStruct 6, a List of
 * those 4.
 * Reading a field that is missing or of another type gives its empty value and sets code to -90006
 * when it was 0; fields past the ones read are ignored.
 */
public final class RpcBody {
    /** The transport's code when it is not 0, else the service's; -90006 when the body can't be read. */
    public int code;
    private final PackData in;
    /**
     * Fields still unread. Set to 0 on the first missing, mistyped or unreadable field, so every
     * later read returns its empty value.
     */
    private int left;
    private byte element;

    /** Reads a request body. */
    public RpcBody(byte[] request) {
        this(new PackStream(), request);
    }

    private RpcBody(PackData in, byte[] request) {
        this.in = in;
        in.setInBuffer(request);
        try {
            // If even the field count can't be read, left stays 0, so every read returns its empty
            // value and code stays -90006.
            left = in.getFieldCount();
        } catch (PackException e) {
            code = -90006;
        }
    }

    /** Reads a struct's fields from a stream; finish() ends it. */
    public RpcBody(PackData in) throws PackException {
        this.in = in;
        // This constructor lets the PackException through and starts with code 0, so finish()
        // throws only for problems found by the reads that follow.
        left = in.getFieldCount();
    }

    /** Reads a reply or a push. */
    public RpcBody(CallResult reply) {
        in = new PackStream();
        code = reply.getRetCode();
        // With a nonzero transport code nothing is read and left stays 0, so every reader returns
        // its empty value and code keeps the transport's value.
        if (code == 0) {
            in.setInBuffer(reply.getData());
            try {
                code = in.getInt();
                left = in.getFieldCount();
            } catch (Exception e) {
                code = -90006;
            }
        }
    }

    public static byte[] pack(Object... fields) {
        return write(null, fields);
    }

    public static byte[] reply(int code, Object... fields) {
        return write(code, fields);
    }

    private static byte[] write(Integer code, Object[] fields) {
        // Worked size for reply(0, "ab", true): the size of code 0, plus 1 count byte, plus 1 type
        // byte and the string's size, plus 1 type byte and 1 boolean byte.
        int size = (code == null ? 0 : PackData.getSize(code)) + 1;
        for (Object field : fields) {
            size += 1 + size(field);
        }
        byte[] buffer = new byte[size];
        PackStream out = new PackStream();
        out.setOutBuffer(buffer);
        if (code != null) {
            out.putInt(code);
        }
        out.putByte((byte) fields.length);
        for (Object field : fields) {
            out.putByte(type(field));
            put(out, field);
        }
        return buffer;
    }

    private static byte type(Object value) {
        // The order of the tests decides the tag. Any Number is written as a long under the int
        // tag, so a Double loses its fraction. Anything unmatched, null included, falls through to
        // the string tag.
        if (value instanceof Number) return PackData.TYPE_INT;
        if (value instanceof Boolean) return PackData.TYPE_BOOL;
        if (value instanceof PackStruct) return PackData.TYPE_STRUCT;
        if (value instanceof List) return PackData.TYPE_LIST;
        if (value instanceof byte[]) return PackData.TYPE_BYTES;
        return PackData.TYPE_STRING;
    }

    private static int size(Object value) {
        if (value instanceof Number) return PackData.getSize(((Number) value).longValue());
        if (value instanceof Boolean) return 1;
        if (value instanceof PackStruct) return ((PackStruct) value).size();
        if (value instanceof byte[]) return PackData.getBytesSize((byte[]) value);
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            int size = 1 + PackData.getSize(list.size());
            for (Object item : list) size += size(item);
            return size;
        }
        return PackData.getSize((String) value);
    }

    private static void put(PackStream out, Object value) {
        if (value instanceof Number) {
            out.putLong(((Number) value).longValue());
        } else if (value instanceof Boolean) {
            out.putBoolean((Boolean) value);
        } else if (value instanceof PackStruct) {
            ((PackStruct) value).packData((PackData) out);
        } else if (value instanceof byte[]) {
            out.putBytes((byte[]) value);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            // The element tag comes from the first item only, so a list must hold one kind of
            // value. An empty list gets the string tag, which count() accepts for any expected
            // type because it checks the tag only when the count is above 0.
            out.putByte(list.isEmpty() ? PackData.TYPE_STRING : type(list.get(0)));
            out.putInt(list.size());
            for (Object item : list) put(out, item);
        } else {
            out.putString((String) value);
        }
    }

    /** True when the next field is there and has this type; a list's element type is kept. */
    private boolean next(byte type) {
        if (left > 0) {
            left--;
            try {
                if (in.getByte() == type) {
                    if (type == PackData.TYPE_LIST) element = in.getByte();
                    return true;
                }
            } catch (PackException e) {
                // reported below
            }
            // After a mismatch the value's bytes are still unread, so left is cleared to keep
            // later reads from parsing them as fields.
            left = 0;
        }
        // Only the first failure sets code here; a code that is already nonzero is left as it is.
        if (code == 0) code = -90006;
        return false;
    }

    private void fail() {
        left = 0;
        if (code == 0) code = -90006;
    }

    public String string() {
        try {
            if (next(PackData.TYPE_STRING)) return in.getString();
        } catch (PackException e) {
            fail();
        }
        return null;
    }

    public byte[] bytes() {
        try {
            if (next(PackData.TYPE_BYTES)) return in.unpackBytes();
        } catch (PackException e) {
            fail();
        }
        return null;
    }

    public long number() {
        try {
            if (next(PackData.TYPE_INT)) return in.getLong();
        } catch (PackException e) {
            fail();
        }
        return 0;
    }

    public boolean bool() {
        try {
            if (next(PackData.TYPE_BOOL)) return in.getBoolean();
        } catch (PackException e) {
            fail();
        }
        return false;
    }

    public <T extends PackStruct> T struct(T struct) {
        try {
            if (next(PackData.TYPE_STRUCT)) struct.unpackData(in);
        } catch (PackException e) {
            fail();
        }
        return struct;
    }

    public ArrayList<String> strings() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            if (next(PackData.TYPE_LIST)) {
                for (int i = count(PackData.TYPE_STRING); i > 0; i--) list.add(in.getString());
            }
        } catch (PackException e) {
            fail();
        }
        return list;
    }

    public ArrayList<Long> numbers() {
        ArrayList<Long> list = new ArrayList<Long>();
        try {
            if (next(PackData.TYPE_LIST)) {
                for (int i = count(PackData.TYPE_INT); i > 0; i--) list.add(in.getLong());
            }
        } catch (PackException e) {
            fail();
        }
        return list;
    }

    public <T extends PackStruct> ArrayList<T> structs(Class<T> type) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            if (next(PackData.TYPE_LIST)) {
                for (int i = count(PackData.TYPE_STRUCT); i > 0; i--) {
                    // Each item needs a no-argument constructor, and a reflective failure ends the
                    // read just like a bad value. Items read before any failure stay in the
                    // returned list.
                    T item = type.getDeclaredConstructor().newInstance();
                    item.unpackData(in);
                    list.add(item);
                }
            }
        } catch (PackException | ReflectiveOperationException e) {
            fail();
        }
        return list;
    }

    /** Skips the fields not read; throws when a field was missing or of another type. */
    public void finish() throws PackException {
        // Any recorded failure, or a code that was already nonzero, surfaces here as a type-match
        // error. Otherwise the unasked fields are skipped, so the stream ends past this struct.
        if (code != 0) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        for (; left > 0; left--) {
            in.skipField();
        }
    }

    private int count(byte type) throws PackException {
        int count = in.getInt();
        // For example, numbers() on a list tagged as strings fails with 3 items but succeeds with
        // 0, returning an empty list.
        if (count < 0 || count > PackData.MAX_LIST || count > 0 && element != type) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        return count;
    }
}
