/*
 * Represents one notice entry with nine fields: a type, several strings, two long times and an
 * opaque byte array. It converts the entry to and from the packed wire format. getFieldNames,
 * packData and unpackData all follow the same field order, and size must match packData's output
 * byte for byte. Decoding rejects a record with fewer than nine fields or any mismatched type tag,
 * and skips trailing fields beyond the ninth.
 */
package com.belrebex.protocol.multiplecustomize;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

public class Notice implements PackStruct {

	protected int type;
	protected java.lang.String appVer;
	protected java.lang.String name;
	protected java.lang.String descr;
	protected java.lang.String imgUrl;
	protected java.lang.String action;
	protected long beginMs;
	protected long endMs;
	/**
	 * An opaque payload, packed and unpacked as raw bytes with no interpretation here.
	 */
	protected byte[] extra;

	public static ArrayList<String> getFieldNames() {
		// Names are listed in wire order, so index i names the i-th packed field.
		ArrayList<String> fieldNames = new ArrayList<String>(9);
		fieldNames.add("type");
		fieldNames.add("app_ver");
		fieldNames.add("name");
		fieldNames.add("descr");
		fieldNames.add("img_url");
		fieldNames.add("action");
		fieldNames.add("begin_ms");
		fieldNames.add("end_ms");
		fieldNames.add("extra");

		return fieldNames;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public java.lang.String getAppVer() {
		return this.appVer;
	}

	public void setAppVer(java.lang.String appVer) {
		this.appVer = appVer;
	}

	public java.lang.String getName() {
		return this.name;
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	public java.lang.String getDescr() {
		return this.descr;
	}

	public void setDescr(java.lang.String descr) {
		this.descr = descr;
	}

	public java.lang.String getImgUrl() {
		return this.imgUrl;
	}

	public void setImgUrl(java.lang.String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public java.lang.String getAction() {
		return this.action;
	}

	public void setAction(java.lang.String action) {
		this.action = action;
	}

	public long getBeginMs() {
		return this.beginMs;
	}

	public void setBeginMs(long beginMs) {
		this.beginMs = beginMs;
	}

	public long getEndMs() {
		return this.endMs;
	}

	public void setEndMs(long endMs) {
		this.endMs = endMs;
	}

	public byte[] getExtra() {
		return this.extra;
	}

	public void setExtra(byte[] extra) {
		this.extra = extra;
	}

	@Override
	public int size() {
		// The 10 header bytes are one field-count byte plus one type tag for each of the nine
		// fields.
		int byteLen = 10 + PackData.getIntSize(this.type) + PackData.getStringSize(this.appVer) + PackData.getStringSize(this.name)
				+ PackData.getStringSize(this.descr) + PackData.getStringSize(this.imgUrl) + PackData.getStringSize(this.action)
				+ PackData.getLongSize(this.beginMs) + PackData.getLongSize(this.endMs) + PackData.getBytesSize(this.extra);
		return byteLen;
	}

	@Override
	public void packData(PackData packer) {
		// The field count goes first; the decoder requires at least nine fields.
		packer.putByte((byte) 9);
		packer.putByte((byte) 2);
		packer.putInt(this.type);

		packer.putByte((byte) 3);
		packer.putString(this.appVer);

		packer.putByte((byte) 3);
		packer.putString(this.name);

		packer.putByte((byte) 3);
		packer.putString(this.descr);

		packer.putByte((byte) 3);
		packer.putString(this.imgUrl);

		packer.putByte((byte) 3);
		packer.putString(this.action);

		// The longs carry tag 2, the same tag as the int field, so field position rather than the
		// tag decides which unpack call reads them.
		packer.putByte((byte) 2);
		packer.putLong(this.beginMs);

		packer.putByte((byte) 2);
		packer.putLong(this.endMs);

		// Tag 8 comes before the byte array, and unpackData checks for the same tag before reading
		// extra.
		packer.putByte((byte) 8);
		packer.putBytes(this.extra);

	}

	@Override
	public void unpackData(PackData packer) throws PackException {
		// The count is read as a signed byte, so a count above 127 is negative and fails the
		// length check.
		byte len = packer.unpackByte();
		if (len < 9) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// Each field's tag is peeked, not consumed, before its unpack call. A mismatch aborts with
		// code 5 and leaves the object partly filled with the fields read so far.
		if (!PackData.matchType(packer.peekField().baseType, (byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.type = packer.unpackInt();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.appVer = packer.unpackString();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.name = packer.unpackString();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.descr = packer.unpackString();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.imgUrl = packer.unpackString();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.action = packer.unpackString();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.beginMs = packer.unpackLong();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.endMs = packer.unpackLong();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 8)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.extra = packer.unpackBytes();

		// skip fields this version does not know
		for (int i = 9; i < len; i++) {
			packer.skipField();
		}
	}
}
