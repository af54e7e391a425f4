/*
 * Reminder is a two-field wire struct, an int type and a string time, that the aace packer can
 * size, write and read back. size adds one count byte plus a type byte and the encoded value per
 * field, packData writes the same bytes in the same order, and unpackData reads them back,
 * rejecting short counts and mismatched types.
 */
package com.belrebex.net;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class Reminder implements PackStruct
{
	/**
	 * 提醒类型
	 */
	protected int type;
	
	/**
	 * 提醒时间
	 */
	protected String remindTime;
	
	
	
	public Reminder()
	{
		
	}
	
	/**
	 * Names are in the order the fields appear on the wire.
	 */
	public static ArrayList<String> getPropertyNames()
	{
		ArrayList<String> pns = new ArrayList<String>(2);
		pns.add("type");
		pns.add("remindTime");
		return pns;
	}
	
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getRemindTime()
	{
		return remindTime;
	}

	public void setRemindTime(String remindTime)
	{
		this.remindTime = remindTime;
	}
	
	@Override
	public int size() {
		int nPackSize = 0;
		// field count byte
		nPackSize += 1;
		nPackSize += 1;
		nPackSize += Packer.sizeInt(type);
		nPackSize += 1;
		nPackSize += Packer.sizeString(remindTime);
		return nPackSize;
	}

	@Override
	public void packData(Packer pk) {
		pk.putByte((byte)2);
	
		pk.putByte((byte)2);
		pk.putInt((int)type);
	
		pk.putByte((byte)3);
		pk.putString(remindTime);
	}
	
	@Override
	public void unpackData(Packer pk) throws PackException {
		
		byte lengthValue = pk.getByte();
		// A count below 2 cannot hold both fields and is rejected before anything is read.
		if (lengthValue < 2)
		{
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!Packer.matchType(pk.peekField().type, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		type = pk.getInt();
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		remindTime = pk.getString();
	
	    // Starting at 2, the loop skips every field past the two known ones, so a count of 4 skips
	    // 2.
	    for (int n = 2; n < lengthValue; n++)
	    {
	        /* compatible. skip the fields extended. */
	        pk.skipField();
	    }
	}

}
