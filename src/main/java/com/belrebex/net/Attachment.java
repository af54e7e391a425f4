/*
 * Attachment is a six-field wire struct for the aace packer: an int source, a long file size and
 * four strings. size predicts the encoded length as one count byte plus, per field, one type byte
 * and the packer's size of the value. packData must write exactly those bytes in that order, and
 * unpackData reads them back in the same order. Decoding rejects a field count under 6 or a
 * mismatched type byte, and skips fields beyond the sixth.
 */
package com.belrebex.net;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class Attachment implements PackStruct
{
	
	/**
	 * 附件来源
	 */
	protected int source;
	
	/**
	 * 附件大小
	 */
	protected long filesize;
	
	/**
	 * 附件名称
	 */
	protected String name;
	
	/**
	 * 文件类型
	 */
	protected String filetype;
	
	/**
	 * 缩略图url
	 */
	protected String smallUrl;
	
	/**
	 * 原图url
	 */
	protected String originalUrl;

	
	public Attachment()
	{
		
	}
	
	/**
	 * Names are listed in the same order as the fields are packed, so index i names the i-th wire
	 * field.
	 */
	public static ArrayList<String> getPropertyNames()
	{
		ArrayList<String> pns = new ArrayList<String>(6);
		pns.add("source");
		pns.add("filesize");
		pns.add("name");
		pns.add("filetype");
		pns.add("smallUrl");
		pns.add("originalUrl");
		return pns;
	}
	
	public int getSource()
	{
		return source;
	}
	public void setSource(int source)
	{
		this.source = source;
	}
	public long getFilesize()
	{
		return filesize;
	}
	public void setFilesize(long filesize)
	{
		this.filesize = filesize;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getFiletype()
	{
		return filetype;
	}
	public void setFiletype(String filetype)
	{
		this.filetype = filetype;
	}
	public String getSmallUrl()
	{
		return smallUrl;
	}
	public void setSmallUrl(String smallUrl)
	{
		this.smallUrl = smallUrl;
	}
	public String getOriginalUrl()
	{
		return originalUrl;
	}
	public void setOriginalUrl(String originalUrl)
	{
		this.originalUrl = originalUrl;
	}
	@Override
	public int size() {
		int nPackSize = 0;
	
		// field count byte
		nPackSize += 1;
	
		// Each +1 below is the type byte that packData writes before that field's value, so this
		// sum and packData must change together.
		nPackSize += 1;
		nPackSize += Packer.sizeInt(source);
	
		nPackSize += 1;
		nPackSize += Packer.sizeLong(filesize);
	
		nPackSize += 1;
		nPackSize += Packer.sizeString(name);
		nPackSize += 1;
		nPackSize += Packer.sizeString(filetype);
		nPackSize += 1;
		nPackSize += Packer.sizeString(smallUrl);
		
		nPackSize += 1;
		nPackSize += Packer.sizeString(originalUrl);
	
		return nPackSize;
	}

	@Override
	public void packData(Packer pk) {
		// The first byte is the field count; each field then gets a type byte, 2 for the int and
		// the long and 3 for each string, matching the checks in unpackData.
		pk.putByte((byte)6);
		pk.putByte((byte)2);
		pk.putInt(source);
		pk.putByte((byte)2);
		pk.putLong(filesize);
		pk.putByte((byte)3);
		pk.putString(name);
		pk.putByte((byte)3);
		pk.putString(filetype);
		pk.putByte((byte)3);
		pk.putString(smallUrl);
		pk.putByte((byte)3);
		pk.putString(originalUrl);
	}
	
	@Override
	public void unpackData(Packer pk) throws PackException {
		
		
		byte lengthValue = pk.getByte();
		
		// A count under 6 cannot hold all known fields, so the struct is rejected before any field
		// is read.
		if (lengthValue < 6)
		{
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		source = pk.getInt();
	
		
		
		if (!Packer.matchType(pk.peekField().type, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		filesize = pk.getLong();
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name = pk.getString();
		
		if (!Packer.matchType(pk.peekField().type, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		filetype = pk.getString();
		
		if (!Packer.matchType(pk.peekField().type, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		smallUrl = pk.getString();
		
		if (!Packer.matchType(pk.peekField().type, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		originalUrl = pk.getString();
	
	    // A count of 8, for example, reads the six known fields and then skips two unknown ones.
	    for (int n = 6; n < lengthValue; n++)
	    {
	        /* compatible. skip the fields extended. */
	        pk.skipField();
	    }
	}
}
