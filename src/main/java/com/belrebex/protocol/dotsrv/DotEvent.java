/*
 * Holds one event record, a number and an operation time, and converts it to and from the packed
 * wire format. size predicts the exact byte count that packData writes. unpackData reads the same
 * two fields in the same order, checking each type tag before reading the value.
 */
package com.belrebex.protocol.dotsrv;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

public class DotEvent implements PackStruct {

	protected int eventNumber;
	protected long operationTime;

	public static ArrayList<String> getFieldNames() {
		ArrayList<String> fieldNames = new ArrayList<String>(2);
		fieldNames.add("event_number");
		fieldNames.add("operation_time");

		return fieldNames;
	}

	public int getEventNumber() {
		return this.eventNumber;
	}

	public void setEventNumber(int eventNumber) {
		this.eventNumber = eventNumber;
	}

	public long getOperationTime() {
		return this.operationTime;
	}

	public void setOperationTime(long operationTime) {
		this.operationTime = operationTime;
	}

	@Override
	public int size() {
		// The 3 bytes are the leading field-count byte plus one type tag per field; the rest comes
		// from the value encodings.
		int byteLen = 3 + PackData.getIntSize(this.eventNumber) + PackData.getLongSize(this.operationTime);
		return byteLen;
	}

	@Override
	public void packData(PackData packer) {
		packer.putByte((byte) 2);
		packer.putByte((byte) 2);
		packer.putInt(this.eventNumber);

		packer.putByte((byte) 2);
		packer.putLong(this.operationTime);

	}

	@Override
	public void unpackData(PackData packer) throws PackException {
		// The count is read as a signed byte, so a count above 127 becomes negative and fails the
		// check below.
		byte len = packer.unpackByte();
		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!PackData.matchType(packer.peekField().baseType, (byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.eventNumber = packer.unpackInt();

		if (!PackData.matchType(packer.peekField().baseType, (byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		this.operationTime = packer.unpackLong();

		// skip fields this version does not know
		for (int i = 2; i < len; i++) {
			packer.skipField();
		}
	}
}
