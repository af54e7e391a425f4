/*
 * Describes one upload batch: a user id, an org type, platform and app version strings, and a list
 * of DotEvent records, with the same size/pack/unpack contract as DotEvent. The five fields travel
 * in the order getFieldNames lists them, each behind a type tag. Each list element is packed and
 * unpacked by DotEvent itself on the same buffer. size must equal what packData writes, because
 * DotService allocates the request buffer from it.
 */
package com.belrebex.protocol.dotsrv;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

public class DotInfo implements PackStruct {

	protected java.lang.String uid;
	protected int orgType;
	protected java.lang.String platform;
	protected java.lang.String appVersion;
	protected ArrayList<DotEvent> events;

	public static ArrayList<String> getFieldNames() {
		ArrayList<String> fieldNames = new ArrayList<String>(5);
		fieldNames.add("uid");
		fieldNames.add("org_type");
		fieldNames.add("platform");
		fieldNames.add("app_version");
		fieldNames.add("events");

		return fieldNames;
	}

	public java.lang.String getUid() {
		return this.uid;
	}

	public void setUid(java.lang.String uid) {
		this.uid = uid;
	}

	public int getOrgType() {
		return this.orgType;
	}

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	public java.lang.String getPlatform() {
		return this.platform;
	}

	public void setPlatform(java.lang.String platform) {
		this.platform = platform;
	}

	public java.lang.String getAppVersion() {
		return this.appVersion;
	}

	public void setAppVersion(java.lang.String appVersion) {
		this.appVersion = appVersion;
	}

	public ArrayList<DotEvent> getEvents() {
		return this.events;
	}

	public void setEvents(ArrayList<DotEvent> events) {
		this.events = events;
	}

	@Override
	public int size() {
		// The 7 header bytes are one field count, five field type tags, and the element tag
		// written after the list tag.
		int byteLen = 7 + PackData.getStringSize(this.uid) + PackData.getIntSize(this.orgType)
				+ PackData.getStringSize(this.platform) + PackData.getStringSize(this.appVersion);
		// A null list costs one byte, matching the single zero byte that packData writes in place
		// of a count.
		if (this.events != null) {
			byteLen += PackData.getIntSize(this.events.size());
			for (int i = 0; i < this.events.size(); i++)
				byteLen += this.events.get(i).size();
		} else
			byteLen += 1;

		return byteLen;
	}

	@Override
	public void packData(PackData packer) {
		packer.putByte((byte) 5);
		packer.putByte((byte) 3);
		packer.putString(this.uid);

		packer.putByte((byte) 2);
		packer.putInt(this.orgType);

		packer.putByte((byte) 3);
		packer.putString(this.platform);

		packer.putByte((byte) 3);
		packer.putString(this.appVersion);

		packer.putByte((byte) 4);
		// Tag 6 comes before each element, the same tag DotService writes before a packed DotInfo.
		packer.putByte((byte) 6);
		if (this.events != null) {
			packer.putInt(this.events.size());
			for (int i = 0; i < this.events.size(); i++)
				this.events.get(i).packData(packer);
		} else
			packer.putByte((byte) 0);

	}

	@Override
	public void unpackData(PackData packer) throws PackException {
		byte len = packer.unpackByte();
		if (len < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!PackData.matchType(packer.peekField().baseType, (byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.uid = packer.unpackString();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.orgType = packer.unpackInt();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.platform = packer.unpackString();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.appVersion = packer.unpackString();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 4)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		int size;

		size = packer.unpackInt();
		// A count below zero or above 10 * 1024 * 1024 (10485760) is rejected before any list is
		// allocated.
		if (size > 10 * 1024 * 1024 || size < 0)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		// With a count of zero the list is not assigned, so a freshly built DotInfo keeps events
		// as null rather than holding an empty list.
		if (size > 0)
			this.events = new ArrayList<DotEvent>(size);

		for (int i = 0; i < size; i++) {
			DotEvent tmp = null;

			if (false)
				;
			else
				tmp = new DotEvent();

			// Each element consumes its own bytes from the shared cursor, so the next element
			// starts where this one ended.
			tmp.unpackData(packer);
			this.events.add(tmp);
		}

		// skip fields this version does not know
		for (int i = 5; i < len; i++) {
			packer.skipField();
		}
	}
}
