/*
 * Converts a task's full detail record to and from the aace tagged format: a leading field-count
 * byte, then each field preceded by a type tag. `size()` predicts the byte length that `packData`
 * writes, so the two must change together, and `unpackData` reads the fields back in the same
 * order, delegating nested `TaskInfo2`, `TaskMember` and `TaskInfo` values to their own
 * `unpackData`. The trailing `ptaskContent` field is optional: it is written only when non-empty,
 * which raises the count byte from 6 to 7.
 */
package com.belrebex.net;

import com.belrebex.aace.itfpacker.PackException;

import java.util.ArrayList;

public class TaskDetail implements com.belrebex.aace.itfpacker.PackStruct {
	/**
	 * The names follow the order in which `packData` writes and `unpackData` reads the fields.
	 */
	public static ArrayList<String> getFieldNames() {
		ArrayList<String> lst = new ArrayList<String>(7);
		lst.add("baseInfo");
		lst.add("creator");
		lst.add("charger");
		lst.add("members");
		lst.add("subtasks");
		lst.add("status");
		lst.add("ptaskContent");
		return lst;
	}

	public TaskInfo2 getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(TaskInfo2 value) {
		baseInfo = value;
	}

	protected TaskInfo2 baseInfo = new TaskInfo2();
	public TaskMember getCreator() {
		return creator;
	}

	public void setCreator(TaskMember value) {
		creator = value;
	}

	protected TaskMember creator = new TaskMember();
	public TaskMember getCharger() {
		return charger;
	}

	public void setCharger(TaskMember value) {
		charger = value;
	}

	protected TaskMember charger = new TaskMember();
	public ArrayList<TaskMember> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<TaskMember> value) {
		members = value;
	}

	/**
	 * A null list and an empty list are written differently: null goes out as `packByte(0)` in
	 * place of the `packInt` count.
	 */
	protected ArrayList<TaskMember> members;

	/**
	 * @return the subtasks
	 */
	public ArrayList<TaskInfo> getSubtasks() {
		return subtasks;
	}

	/**
	 * @param subtasks
	 *            the subtasks to set
	 */
	public void setSubtasks(ArrayList<TaskInfo> subtasks) {
		this.subtasks = subtasks;
	}

	protected ArrayList<TaskInfo> subtasks;

	public int getStatus() {
		return status;
	}

	public void setStatus(int value) {
		status = value;
	}

	protected int status;

	/**
	 * @return the ptaskContent
	 */
	public String getPtaskContent() {
		return ptaskContent;
	}

	/**
	 * @param ptaskContent
	 *            the ptaskContent to set
	 */
	public void setPtaskContent(String ptaskContent) {
		this.ptaskContent = ptaskContent;
	}

	/**
	 * The empty string marks the field as absent; both `size` and `packData` test for it to decide
	 * whether a seventh field is written.
	 */
	protected String ptaskContent = "";

	@Override
	public int size() {
		// `cmd` mirrors the field count that `packData` will write: 6 without `ptaskContent`, 7
		// with it.
		byte cmd = 6;
		if ("".equals(ptaskContent)) {
			cmd = 6;
		} else {
			cmd = 7;
		}
		// 9 is the one-byte overhead outside the nested structs: the count byte, one tag each for
		// `baseInfo`, `creator`, `charger` and `status`, and two tags for each of the two lists (1
		// + 4 + 4).
		int resSize = 9 + baseInfo.size() + creator.size() + charger.size();
		if (null == members) {
			// A null list costs one byte, matching the `packByte(0)` in `packData`.
			resSize += 1;
		} else {
			// Otherwise the count costs `getSize(size)`, because it is written with `packInt`,
			// plus each element's own size.
			resSize += com.belrebex.aace.itfpacker.PackData.getSize(members.size());
			for (int j = 0; j < members.size(); j++) {
				resSize += members.get(j).size();
			}
		}
		if (null == subtasks) {
			resSize += 1;
		} else {
			resSize += com.belrebex.aace.itfpacker.PackData.getSize(subtasks.size());
			for (int j = 0; j < subtasks.size(); j++) {
				resSize += subtasks.get(j).size();
			}
		}
		resSize += (com.belrebex.aace.itfpacker.PackData.getSize(status));
		if (cmd != 6) {
			// Adds one tag byte plus the encoded string: `ptaskContent` "" adds nothing, while any
			// non-empty text makes `cmd` 7 and adds 1 + `getSize(ptaskContent)`.
			resSize += 1 + com.belrebex.aace.itfpacker.PackData.getSize(ptaskContent);
		}
		return resSize;
	}

	@Override
	public void packData(com.belrebex.aace.itfpacker.PackData p) {

		byte cmd = 0;
		if ("".equals(ptaskContent)) {
			cmd = 6;
		} else {
			cmd = 7;
		}
		// The count byte tells a reader whether the optional seventh field follows.
		p.packByte(cmd);

		p.packByte((byte) 6);
		baseInfo.packData(p);

		p.packByte((byte) 6);
		creator.packData(p);

		p.packByte((byte) 6);
		charger.packData(p);

		// Each list field carries two tag bytes, 4 then 6; both are included in `size()`'s
		// constant 9.
		p.packByte((byte) 4);
		p.packByte((byte) 6);
		if (members == null) {
			p.packByte((byte) 0);
		} else {
			p.packInt(members.size());
			for (int i = 0; i < members.size(); i++) {
				members.get(i).packData(p);
			}
		}
		
		p.packByte((byte) 4);
		p.packByte((byte) 6);
		if (subtasks == null) {
			p.packByte((byte) 0);
		} else {
			p.packInt(subtasks.size());
			for (int i = 0; i < subtasks.size(); i++) {
				subtasks.get(i).packData(p);
			}
		}

		p.packByte((byte) 2);
		p.packInt(status);
		
		if (cmd != 6) {
			p.packByte((byte) 3);
			p.packString(ptaskContent);
		}
	}

	@Override
	public void unpackData(com.belrebex.aace.itfpacker.PackData p) throws PackException {
		// `len` is the field count the writer sent; at least the six mandatory fields must be
		// present, otherwise code 3 is thrown.
		byte len = p.unpackByte();
        if (len < 6)
            throw new PackException(3, "PACK_LENGTH_ERROR");

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 6))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		// Nested structs are created only when null, so an existing instance is filled in place.
		if (baseInfo == null)
			baseInfo = new TaskInfo2();
		baseInfo.unpackData(p);
		
		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 6))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		if (creator == null)
			creator = new TaskMember();
		creator.unpackData(p);

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 6))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		if (charger == null)
			charger = new TaskMember();
		charger.unpackData(p);

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 4))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		int count = p.unpackInt();
		// Counts outside 0..10485760 are rejected before a list is allocated with that capacity.
		if (count > 10485760 || count < 0)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		// With a zero count no list is created, so the field keeps its earlier value, which is
		// null on a freshly constructed object.
		if (count > 0)
			this.members = new ArrayList<TaskMember>(count);
		for (int i = 0; i < count; i++) {
			TaskMember e = null;
			if (e == null)
				e = new TaskMember();
			e.unpackData(p);
			this.members.add(e);
		}
		
		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 4))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		count = p.unpackInt();
		if (count > 10485760 || count < 0)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		if (count > 0)
			this.subtasks = new ArrayList<TaskInfo>(count);
		for (int i = 0; i < count; i++) {
			TaskInfo e = null;
			if (e == null)
				e = new TaskInfo();
			e.unpackData(p);
			this.subtasks.add(e);
		}

		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		status = p.unpackInt();
		
		// The seventh field is read only if the writer counted it; otherwise `ptaskContent` keeps
		// its current value, "" on a fresh object.
		if(len >= 7){
			if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			ptaskContent = p.unpackString();
		}
		
		// Fields beyond the seven known ones are skipped, so a record with more fields still
		// parses and the stream stays aligned for whatever follows.
		for (int i = 7; i < len; i++) {
			p.skipField();
		}
	}
}
