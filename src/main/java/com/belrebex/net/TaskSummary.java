/*
 * Converts a record of counters, ids, a read flag, two `TaskMember` values, a `TaskInfo2` and a
 * status to and from the aace tagged format. All ten fields are always written after a count byte
 * of 10, each led by a type tag: 2 for int and long, 1 for the bool, 6 for the nested structs.
 * `unpackData` reads them back in the same order, requiring at least ten and skipping any extra.
 * `size()` must change together with `packData`.
 */
package com.belrebex.net;

import com.belrebex.aace.itfpacker.PackException;

import java.util.ArrayList;

public class TaskSummary implements com.belrebex.aace.itfpacker.PackStruct{
    /**
     * The names follow the order in which `packData` writes and `unpackData` reads the fields.
     */
    public static ArrayList<String> getFieldNames(){
        ArrayList<String> lst = new ArrayList<String>(10);
        lst.add("commentCounts");
        lst.add("subTaskCounts");
        lst.add("finishedSubTaskCounts");
        lst.add("taskId");
        lst.add("commentVersion");
        lst.add("isRead");
        lst.add("creator");
        lst.add("charger");
        lst.add("taskInfo");
        lst.add("status");
        return lst;
    }
    
	public int getCommentCounts() {
		return commentCounts;
	}

	public void setCommentCounts(int value) {
		commentCounts = value;
	}

	protected int commentCounts;

	public int getSubTaskCounts() {
		return subTaskCounts;
	}

	public void setSubTaskCounts(int value) {
		subTaskCounts = value;
	}

	protected int subTaskCounts;

	public int getFinishedSubTaskCounts() {
		return finishedSubTaskCounts;
	}

	public void setFinishedSubTaskCounts(int value) {
		finishedSubTaskCounts = value;
	}

	protected int finishedSubTaskCounts;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long value) {
		taskId = value;
	}

	protected long taskId;

	public long getCommentVersion() {
		return commentVersion;
	}

	public void setCommentVersion(long value) {
		commentVersion = value;
	}

	protected long commentVersion;

	public boolean isRead() {
		return isRead;
	}

	public void setIsRead(boolean value) {
		isRead = value;
	}

	protected boolean isRead;

	public TaskMember getCreator() {
		return creator;
	}

	public void setCreator(TaskMember value) {
		creator = value;
	}

	/**
	 * The nested members and the task info are created when the object is built, so `size()` and
	 * `packData` can call into them without null checks.
	 */
	protected TaskMember creator = new TaskMember();
	public TaskMember getCharger() {
		return charger;
	}

	public void setCharger(TaskMember value) {
		charger = value;
	}

	protected TaskMember charger = new TaskMember();
	public TaskInfo2 getTaskInfo() {
		return taskInfo;
	}

	public void setTaskInfo(TaskInfo2 value) {
		taskInfo = value;
	}

	protected TaskInfo2 taskInfo = new TaskInfo2();
	
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int value) {
		status = value;
	}

	protected int status;

	@Override
	public int size(){
		// 12 is the count byte, the ten type tags and one byte for `isRead`, which has no
		// `getSize` term: 1 + 10 + 1.
		return (12
				+com.belrebex.aace.itfpacker.PackData.getSize(commentCounts)
				+com.belrebex.aace.itfpacker.PackData.getSize(subTaskCounts)
				+com.belrebex.aace.itfpacker.PackData.getSize(finishedSubTaskCounts)
				+com.belrebex.aace.itfpacker.PackData.getSize(taskId)
				+com.belrebex.aace.itfpacker.PackData.getSize(commentVersion)
				+creator.size()
				+charger.size()
				+taskInfo.size()
				+com.belrebex.aace.itfpacker.PackData.getSize(status)
				);
    }

	@Override
	public void packData(com.belrebex.aace.itfpacker.PackData p) {

		// The count is fixed at 10 because no field here is optional.
		p.packByte((byte) 10);

		// Tag 2 is used for both ints and longs; the value width depends only on position, so the
		// reader's `unpackInt` and `unpackLong` calls must stay in this order.
		p.packByte((byte) 2);
		p.packInt(commentCounts);

		p.packByte((byte) 2);
		p.packInt(subTaskCounts);

		p.packByte((byte) 2);
		p.packInt(finishedSubTaskCounts);

		p.packByte((byte) 2);
		p.packLong(taskId);

		p.packByte((byte) 2);
		p.packLong(commentVersion);

		// Tag 1 marks a bool; `size()` counts its value as the extra 1 in the constant.
		p.packByte((byte) 1);
		p.packBool(isRead);

		// Each nested struct writes its own count byte and fields after tag 6.
		p.packByte((byte) 6);
		creator.packData(p);

		p.packByte((byte) 6);
		charger.packData(p);

		p.packByte((byte) 6);
		taskInfo.packData(p);
		
		p.packByte((byte) 2);
		p.packInt(status);

	}

	@Override
	public void unpackData(com.belrebex.aace.itfpacker.PackData p) throws PackException {
		// All ten fields are mandatory: a short count throws code 3, and a tag mismatch further on
		// throws code 5.
		byte len = p.unpackByte();
        if (len < 10)
            throw new PackException(3, "PACK_LENGTH_ERROR");

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		commentCounts = p.unpackInt();

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		subTaskCounts = p.unpackInt();

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		finishedSubTaskCounts = p.unpackInt();

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		taskId = p.unpackLong();

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		commentVersion = p.unpackLong();

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 1))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		isRead = p.unpackBool();

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 6))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		// Nested structs are reused if present, so unpacking into an existing object overwrites
		// them in place.
		if (creator == null)
			creator = new TaskMember();
		creator.unpackData(p);

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 6))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		if (charger == null)
			charger = new TaskMember();
		charger.unpackData(p);

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 6))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		if (taskInfo == null)
			taskInfo = new TaskInfo2();
		taskInfo.unpackData(p);
		
		// `status` is the tenth and last known field; anything after it is skipped below.
		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		status = p.unpackInt();
		
		// Skipping the extra fields keeps the stream aligned for data that follows this struct.
		for (int i = 10; i < len; i++) {
			p.skipField();
		}
	}
}
