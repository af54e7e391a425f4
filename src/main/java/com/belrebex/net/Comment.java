/*
 * Comment is an eight-field wire struct for the aace packer: status, time and id numbers, two
 * nested TaskMember structs, a content string, and two lists, one of TaskMember and one of
 * Attachment. size, packData and unpackData walk the fields in one fixed order, which
 * getPropertyNames also follows, and size must equal the bytes packData writes. Nested structs
 * delegate to their own size, packData and unpackData, so a change in TaskMember or Attachment
 * encoding flows through here. Each list is written as a list tag, an element tag and a count,
 * followed by the elements.
 */
package com.belrebex.net;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class Comment implements PackStruct
{
	
	/**
	 * 评论状态
	 */
	protected int status;
	
	/**
	 * 评论时间
	 */
	protected long commentTime;
	
	/**
	 * 评论id
	 */
	protected long commentId;
	
	/**
	 * 评论人
	 */
	protected TaskMember fromUser = new TaskMember();
	
	/**
	 * 回复人
	 */
	protected TaskMember toUser = new TaskMember();
	
	/**
	 * 评论内容
	 */
	protected String content;
	
	/**
	 * 提到的人
	 */
	protected ArrayList<TaskMember> vomembers;
	
	/**
	 * 评论附件
	 */
	protected ArrayList<Attachment> files;
	
	public Comment()
	{
		
	}
	
	/**
	 * Names follow the wire order of the eight fields.
	 */
	public static ArrayList<String> getPropertyNames()
	{
		ArrayList<String> pns = new ArrayList<String>(8);
		pns.add("status");
		pns.add("commentTime");
		pns.add("commentId");
		pns.add("fromUser");
		pns.add("toUser");
		pns.add("content");
		pns.add("vomembers");
		pns.add("files");
		return pns;
	}
	
	public int getStatus()
	{
		return status;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}
	public long getCommentTime()
	{
		return commentTime;
	}
	public void setCommentTime(long commentTime)
	{
		this.commentTime = commentTime;
	}
	public long getCommentId()
	{
		return commentId;
	}
	public void setCommentId(long commentId)
	{
		this.commentId = commentId;
	}
	public TaskMember getFromUser()
	{
		return fromUser;
	}
	public void setFromUser(TaskMember fromUser)
	{
		this.fromUser = fromUser;
	}
	public TaskMember getToUser()
	{
		return toUser;
	}
	public void setToUser(TaskMember toUser)
	{
		this.toUser = toUser;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	public ArrayList<TaskMember> getVomembers()
	{
		return vomembers;
	}
	public void setVomembers(ArrayList<TaskMember> vomembers)
	{
		this.vomembers = vomembers;
	}
	public ArrayList<Attachment> getFiles()
	{
		return files;
	}
	public void setFiles(ArrayList<Attachment> files)
	{
		this.files = files;
	}
	@Override
	public int size() {
		int nPackSize = 0;
		int n;
	
		// field count byte
		nPackSize += 1;
		// type tags of status, commentTime and commentId
		nPackSize += 3;
		// type tags of fromUser and toUser
		nPackSize += 2;
		nPackSize += Packer.sizeInt(status);
		nPackSize += Packer.sizeLong(commentTime);
		nPackSize += Packer.sizeLong(commentId);
		// fromUser and toUser are called without a null check here and in packData; they start as
		// new TaskMember objects and unpackData recreates them when null.
		nPackSize += fromUser.size();
		nPackSize += toUser.size();
	
		nPackSize += 1;
		nPackSize += Packer.sizeString(content);
		// A null list still costs 3 bytes, the list tag, element tag and a zero byte, matching
		// packData; a non-null list costs the two tags, the packed count and each element's own
		// size.
		if (vomembers == null)
			nPackSize += 3;
		else
		{
			nPackSize += 2;
			nPackSize += Packer.sizeInt(vomembers.size());
			for (n = 0; n < vomembers.size(); n ++)
			{
				nPackSize += vomembers.get(n).size();
			}
		}
	
		if (files == null)
			nPackSize += 3;
		else
		{
			nPackSize += 2;
			nPackSize += Packer.sizeInt(files.size());
			for (n = 0; n < files.size(); n ++)
			{
				nPackSize += files.get(n).size();
			}
		}
		return nPackSize;
	}

	@Override
	public void packData(Packer pk) {
		
	
		// The count byte is always 8 here; unpackData accepts 8 or more.
		pk.putByte((byte)8);
		
		
		pk.putByte((byte)2);
		pk.putInt(status);
	
		
		pk.putByte((byte)2);
		pk.putLong(commentTime);
	
		
		pk.putByte((byte)2);
		pk.putLong(commentId);
	
		
		pk.putByte((byte)6);
		fromUser.packData(pk);
	
		
		pk.putByte((byte)6);
		toUser.packData(pk);
	
		
		pk.putByte((byte)3);
		pk.putString(content);
	
		
		int n;
		// Each list is written as tag 4, then tag 6 for the element kind, then a single 0 byte
		// when the list is null, otherwise the element count and each packed element.
		pk.putByte((byte)4);
		pk.putByte((byte)6);
		if (vomembers == null)
			pk.putByte((byte)0);
		else
		{
			pk.putInt(vomembers.size());
			for (n = 0; n < vomembers.size(); n ++)
			{
				vomembers.get(n).packData(pk);
			}
		}
	
		
		pk.putByte((byte)4);
		pk.putByte((byte)6);
		if (files == null)
			pk.putByte((byte)0);
		else
		{
			pk.putInt(files.size());
			for (n = 0; n < files.size(); n ++)
			{
				files.get(n).packData(pk);
			}
		}
	}
	
	@Override
	public void unpackData(Packer pk) throws PackException {
		
		byte lengthValue = pk.getByte();
		
		// A count under 8 cannot hold every known field and is rejected before reading.
		if (lengthValue < 8)
		{
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		status = pk.getInt();
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		commentTime = pk.getLong();
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		commentId = pk.getLong();
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// A null member, such as one left by setFromUser(null), is replaced so the nested decode
		// has a target.
		if (fromUser == null)
			fromUser = new TaskMember();
		fromUser.unpackData(pk);
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		if (toUser == null)
			toUser = new TaskMember();
		toUser.unpackData(pk);
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content = pk.getString();
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int elementCount;
		elementCount = pk.getInt();
		// Counts above 10485760 or below zero are rejected before any list is allocated, since the
		// count sizes the ArrayList.
		if (elementCount > 10485760 || elementCount < 0)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		// With a count of zero no list is created, so vomembers keeps whatever it held before,
		// null on a fresh Comment.
		if (elementCount > 0)
			vomembers = new ArrayList<TaskMember>(elementCount);
		for (int n = 0; n < elementCount; n ++)
		{
		// Each element is a new TaskMember decoded in place from the packer and appended in wire
		// order.
		TaskMember pElement = null;
		if (pElement == null)
		pElement = new TaskMember();
			pElement.unpackData(pk);
	
			vomembers.add(pElement);
		}
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		elementCount = pk.getInt();
		if (elementCount > 10485760 || elementCount < 0)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		// Same rule for files: a zero count allocates nothing and leaves the field as it was.
		if (elementCount > 0)
			files = new ArrayList<Attachment>(elementCount);
		for (int n = 0; n < elementCount; n ++)
		{
		Attachment pElement = null;
		if (pElement == null)
		pElement = new Attachment();
			pElement.unpackData(pk);
	
			files.add(pElement);
		}
	
	    // A count of 10 decodes the eight known fields, then skips two.
	    for (int n = 8; n < lengthValue; n++)
	    {
	        /* compatible. skip the fields extended. */
	        pk.skipField();
	    }
	}

}
