/*
 * Converts a task member to and from the aace tagged format; uid and name are always written, the
 * two flags only as far as needed. `size()` and `packData` derive the same field count `cmd`: 4
 * whenever `isRead` is true, 2 when `isRead` is false and `isRemind` is true (both defaults), 3
 * when both are false. `unpackData` reads each flag only when the count says it was sent.
 */
package com.belrebex.net;

import com.belrebex.aace.itfpacker.PackException;

import java.util.ArrayList;

public class TaskMember implements com.belrebex.aace.itfpacker.PackStruct{
	public static ArrayList<String> getFieldNames(){
        ArrayList<String> lst = new ArrayList<String>(4);
        lst.add("uid");
        lst.add("name");
        lst.add("isRemind");
        lst.add("isRead");
        return lst;
    }
	
    public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	protected String uid;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	protected String name;

	public boolean isRemind() {
		return isRemind;
	}
	public void setIsRemind(boolean value) {
		isRemind = value;
	}
	/**
	 * These defaults are the values that let `packData` leave both flags out, so a fresh reader
	 * ends up with what the writer held.
	 */
	protected boolean isRemind = true;
	
	public boolean isRead() {
		return isRead;
	}
	public void setIsRead(boolean value) {
		isRead = value;
	}
	protected boolean isRead = false;
	
	@Override
	public int size(){
		// trailing fields that still hold their defaults are left out
		byte cmd = 4;
		if(!isRead){
			cmd = 3;
			if(isRemind){
				cmd = 2;
			}
		}
		
        // 3 is the count byte plus the uid and name tags; each flag sent adds 2, a tag and the
        // value. For example, `isRead` true gives `cmd` 4 and 3 + 4 plus the two strings.
        int rlt = (3
        			+com.belrebex.aace.itfpacker.PackData.getSize(uid)
        			+com.belrebex.aace.itfpacker.PackData.getSize(name));
        if (cmd != 2) {
			rlt += 2;
			if (cmd != 3) {
				rlt += 2;
			}
		}
        return rlt;
    }
    
	@Override
	public void packData(com.belrebex.aace.itfpacker.PackData p) {
		byte cmd = 4;
		if(!isRead){
			cmd = 3;
			if(isRemind){
				cmd = 2;
			}
		}
		p.packByte(cmd);
		p.packByte((byte) 3);
		p.packString(uid);

		p.packByte((byte) 3);
		p.packString(name);
		
		// Fields are positional, so `isRemind` must be written whenever `isRead` is, even if
		// `isRemind` holds its default.
		if (cmd != 2) {
			p.packByte((byte) 1);
			p.packBool(isRemind);
			if(cmd != 3){
				p.packByte((byte) 1);
				p.packBool(isRead);
			}
		}
	}
	
	@Override
	public void unpackData(com.belrebex.aace.itfpacker.PackData p) throws PackException{
        byte len = p.unpackByte();
        // Only uid and name are required.
        if (len < 2)
            throw new PackException(3, "PACK_LENGTH_ERROR");

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)3))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        uid = p.unpackString();

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)3))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        name = p.unpackString();
        
        // A flag that was not sent keeps the object's current value, which is true/false on a
        // fresh object.
        if(len >= 3){
        	if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)1))
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        	isRemind = p.unpackBool();
        	
        	if(len >= 4){
        		if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)1))
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            	isRead = p.unpackBool();
        	}
        }
        // Skips fields past the fourth; for `len` 2 to 4 the loop does nothing.
        for (int i = 4; i < len; i++) {
            p.skipField();
        }
	}
}
