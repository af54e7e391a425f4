/*
 * TaskInfo is a wire struct for the aace packer holding a task's id, status, content, creator and
 * charger members, a member list, and a sub-task count. The sub-task count is optional on the
 * wire: size and packData emit six fields when it is 0 and seven otherwise, and the two must agree
 * on that choice. unpackData accepts six or more fields, reads the seventh as the sub-task count
 * when present, and skips anything after it.
 */
package com.belrebex.net;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class TaskInfo implements PackStruct
{
	
	/**
	 * 任务id
	 */
	protected long taskId;
	
	/**
	 * 任务状态
	 */
	protected int status;
	
	/**
	 * 任务内容
	 */
	protected String content;
	
	/**
	 * 任务创建人
	 */
	protected TaskMember creator = new TaskMember();
	
	/**
	 * 任务负责人
	 */
	protected TaskMember charger = new TaskMember();
	
	/**
	 * 任务参与人
	 */
	protected ArrayList<TaskMember> members;
	
	/**
	 * 子任务数量
	 */
	protected int subTaskCount = 0;
	
	
	public TaskInfo()
	{
		
	}
	
	/**
	 * Names follow wire order; subTaskCount is last because it is the optional seventh field.
	 */
	public static ArrayList<String> getPropertyNames()
	{
		ArrayList<String> pns = new ArrayList<String>(7);
		pns.add("taskId");
		pns.add("status");
		pns.add("content");
		pns.add("creator");
		pns.add("charger");
		pns.add("members");
		pns.add("subTaskCount");
		return pns;
	}
	
	public long getTaskId()
	{
		return taskId;
	}


	public void setTaskId(long taskId)
	{
		this.taskId = taskId;
	}


	public int getStatus()
	{
		return status;
	}


	public void setStatus(int status)
	{
		this.status = status;
	}

	
	
	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}



	public TaskMember getCreator()
	{
		return creator;
	}


	public void setCreator(TaskMember creator)
	{
		this.creator = creator;
	}


	public TaskMember getCharger()
	{
		return charger;
	}


	public void setCharger(TaskMember charger)
	{
		this.charger = charger;
	}


	public ArrayList<TaskMember> getMembers()
	{
		return members;
	}


	public void setMembers(ArrayList<TaskMember> members)
	{
		this.members = members;
	}


	public int getSubTaskCount()
	{
		return subTaskCount;
	}


	public void setSubTaskCount(int subTaskCount)
	{
		this.subTaskCount = subTaskCount;
	}


	@Override
	public int size() {
		int nPackSize = 0;
		byte lengthValue = 6;
		// Mirrors the choice in packData: a zero subTaskCount drops the field, so subTaskCount 0
		// gives a 6-field encoding with no trailing int, and 3 gives 7 fields.
		if (subTaskCount == 0)
		{
			lengthValue = 6;
		}
		else
		{
			lengthValue = 7;
		}
		// field count byte
		nPackSize += 1;
		nPackSize += 1;
		nPackSize += Packer.sizeLong(taskId);
		nPackSize += 1;
		nPackSize += Packer.sizeInt(status);
		nPackSize += 1;
		nPackSize += Packer.sizeString(content);
		nPackSize += 1;
		// creator and charger are called without a null check in size and packData; they start as
		// new TaskMember objects.
		nPackSize += creator.size();
		
		nPackSize += 1;
		nPackSize += charger.size();
		int n;
		// A null member list still takes 3 bytes, the list tag, element tag and zero byte that
		// packData writes.
		if (members == null)
			nPackSize += 3;
		else
		{
			nPackSize += 2;
			nPackSize += Packer.sizeInt(members.size());
			for (n = 0; n < members.size(); n ++)
			{
				nPackSize += members.get(n).size();
			}
		}
		if (lengthValue != 6)
		{
			nPackSize += 1;
			nPackSize += Packer.sizeInt(subTaskCount);
		}
		return nPackSize;
	}

	@Override
	public void packData(Packer pk) {
		byte lengthValue = 6;
		if (subTaskCount == 0)
		{
			lengthValue = 6;
		}
		else
		{
			lengthValue = 7;
		}
		// This count byte is what tells unpackData whether subTaskCount follows.
		pk.putByte((byte)lengthValue);
	
		pk.putByte((byte)2);
		pk.putLong(taskId);
	

		pk.putByte((byte)2);
		pk.putInt(status);
	

		pk.putByte((byte)3);
		pk.putString(content);
		
		pk.putByte((byte)6);
		creator.packData(pk);
	
		 
		pk.putByte((byte)6);
		charger.packData(pk);
	
		int n;
		pk.putByte((byte)4);
		pk.putByte((byte)6);
		// A null list writes a single 0 byte after the two tags; otherwise the count, then each
		// packed member.
		if (members == null)
			pk.putByte((byte)0);
		else
		{
			pk.putInt(members.size());
			for (n = 0; n < members.size(); n ++)
			{
				members.get(n).packData(pk);
			}
		}
		if (lengthValue != 6)
		{
			pk.putByte((byte)2);
			pk.putInt(subTaskCount);
		}
	
	}

	@Override
	public void unpackData(Packer pk) throws PackException {
		
		
		byte lengthValue = pk.getByte();
		// Six is the minimum because the seventh field is optional.
		if (lengthValue < 6)
		{
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!Packer.matchType(pk.peekField().type, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		taskId = pk.getLong();
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		status = pk.getInt();
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content = pk.getString();
	
		
		
		if (!Packer.matchType(pk.peekField().type, (byte)6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		if (creator == null)
			creator = new TaskMember();
		creator.unpackData(pk);
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		if (charger == null)
			charger = new TaskMember();
		charger.unpackData(pk);
	
		
		if (!Packer.matchType(pk.peekField().type, (byte)4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int elementCount;
		elementCount = pk.getInt();
		if (elementCount > 10485760 || elementCount < 0)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		// A zero count allocates no list, so members keeps its earlier value, null on a fresh
		// TaskInfo.
		if (elementCount > 0)
			members = new ArrayList<TaskMember>(elementCount);
		for (int n = 0; n < elementCount; n ++)
		{
		TaskMember pElement = null;
		if (pElement == null)
		pElement = new TaskMember();
			pElement.unpackData(pk);
	
			members.add(pElement);
		}
		// With only six fields, subTaskCount is not touched and keeps its current value, 0 on a
		// fresh object.
		if(lengthValue >= 7)
		{
			if (!Packer.matchType(pk.peekField().type, (byte)2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			subTaskCount = pk.getInt();
		}
		
	    // The loop starts at 7 because up to seven fields are known; a count of 6 or 7 skips
	    // nothing, and 9 skips two.
	    for (int n = 7; n < lengthValue; n++)
	    {
	        /* compatible. skip the fields extended. */
	        pk.skipField();
	    }
	}
}
