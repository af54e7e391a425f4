/*
 * Frame is the unit both directions of the connection use. write sizes the struct exactly, packs
 * it into that buffer and sends it after its length prefix. read blocks for the prefix, then the
 * struct, and turns any PackException into an IOException, so the reader loop treats a malformed
 * frame like a broken connection. Reading and writing share PackData's encoding, so the same field
 * order must be kept on both sides.
 */
package com.belrebex.aace;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * One message on the TCP connection, the same for the app and the server: a 4-byte big-endian
 * length, then a struct in the body format of PackData with six fields: kind, sequence, service,
 * method, code and body. A request's reply carries the request's sequence; a push has sequence 0.
 */
public class Frame {
    public static final int REQUEST = 1;
    public static final int REPLY = 2;
    public static final int PUSH = 3;

    public final int kind;
    public final long seq;
    public final String service;
    public final String method;
    public final int code;
    public final byte[] body;

    public Frame(int kind, long seq, String service, String method, int code, byte[] body) {
        this.kind = kind;
        this.seq = seq;
        this.service = service;
        this.method = method;
        this.code = code;
        this.body = body;
    }

    public void write(WritableByteChannel channel) throws IOException {
        // 7 covers the count byte and six type bytes. For example kind 1, seq 5, service "ab",
        // method "c", code 0 and a null body give 7+1+1+3+2+1+1 = 16, so 20 bytes go out with the
        // prefix.
        int size = 7 + PackData.sizeOfInt(kind) + PackData.sizeOfLong(seq) + PackData.sizeOfString(service)
                + PackData.sizeOfString(method) + PackData.sizeOfInt(code) + PackData.getBytesSize(body);
        byte[] buffer = new byte[size];
        PackData p = new PackData();
        p.setOutBuffer(buffer);
        // The field count; read rejects frames with fewer than six fields.
        p.putByte((byte) 6);
        p.putByte(PackData.TYPE_INT);
        p.putInt(kind);
        // seq is tagged TYPE_INT because ints and longs share one encoding.
        p.putByte(PackData.TYPE_INT);
        p.putLong(seq);
        p.putByte(PackData.TYPE_STRING);
        p.putString(service);
        p.putByte(PackData.TYPE_STRING);
        p.putString(method);
        p.putByte(PackData.TYPE_INT);
        p.putInt(code);
        p.putByte(PackData.TYPE_BYTES);
        p.putBytes(body);
        // The prefix counts only the struct's bytes, not its own 4.
        ByteBuffer out = ByteBuffer.allocate(4 + size);
        out.putInt(size).put(buffer).flip();
        // A single write may send only part of the buffer, so it loops until everything is sent.
        while (out.hasRemaining()) {
            channel.write(out);
        }
    }

    /** Blocks for the next frame; EOFException when the peer closed the connection. */
    public static Frame read(ReadableByteChannel channel) throws IOException {
        ByteBuffer length = readFully(channel, 4);
        // The prefix gives how many bytes the struct takes; exactly that many are read before
        // decoding.
        byte[] data = readFully(channel, length.getInt()).array();
        PackData p = new PackData();
        p.setInBuffer(data);
        try {
            if (p.getFieldCount() < 6) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Type bytes are read over and not compared, so the fields are taken by position.
            p.getFieldType();
            int kind = p.getInt();
            p.getFieldType();
            long seq = p.getLong();
            p.getFieldType();
            String service = p.getString();
            p.getFieldType();
            String method = p.getString();
            p.getFieldType();
            int code = p.getInt();
            p.getFieldType();
            // The body is read last; any fields after the sixth are left unread.
            return new Frame(kind, seq, service, method, code, p.unpackBytes());
        } catch (PackException e) {
            // Converted so the reader loop ends and the channel is treated as dropped.
            throw new IOException("bad frame: " + e.getMessage());
        }
    }

    private static ByteBuffer readFully(ReadableByteChannel channel, int n) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(n);
        while (buffer.hasRemaining()) {
            // A negative count means the peer closed the stream; a short read just loops for the
            // rest.
            if (channel.read(buffer) < 0) {
                throw new EOFException();
            }
        }
        buffer.flip();
        return buffer;
    }
}
