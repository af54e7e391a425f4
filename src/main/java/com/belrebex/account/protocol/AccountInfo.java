/*
 * Holds one account's fields and converts them to and from the PackData byte format. The format is
 * a field-count byte followed by a type tag and a value for each field, in one fixed order.
 * getFieldNames, size, packData and unpackData must all keep that same order. size gives the exact
 * byte count that packData writes, so a caller can allocate the buffer first. unpackData reads the
 * same sequence back and skips any trailing fields beyond the fourteen it knows. AccountService
 * fills instances from queryAccount and searchAccount replies.
 */
package com.belrebex.account.protocol;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

public class AccountInfo implements PackStruct
{
    protected String openId;
    protected String name;
    protected String logoUrl;//头像
    protected int function;//功能ID
    protected String menus;
    protected String config;
    protected int type;
    /**
     * Packed under the same tag 2 as the int fields but written with writeLong, so unpackData must
     * read it with readLong at this position.
     */
    protected long updateTime;
    protected String introduce;//介绍
    protected String owner;//所属个人
    protected String serviceTelephone;
    protected String pinyin;//名字的拼音
    /**
     * Stored and packed as an int under tag 2, not as a boolean, so callers compare it with
     * numbers.
     */
    protected int isMute;//是否免打扰
    protected String address;
    static public ArrayList<String> getFieldNames()
    {
        // Builds a fresh list on every call, in the order packData writes the fields; the initial
        // capacity of 14 matches the field count.
        ArrayList<String> fieldNames = new ArrayList<String>(14);
        fieldNames.add("openId");
        fieldNames.add("name");
        fieldNames.add("logoUrl");
        fieldNames.add("function");
        fieldNames.add("menus");
        fieldNames.add("config");
        fieldNames.add("type");
        fieldNames.add("updateTime");
        fieldNames.add("introduce");
        fieldNames.add("owner");
        fieldNames.add("serviceTelephone");
        fieldNames.add("pinyin");
        fieldNames.add("isMute");
        fieldNames.add("address");
        return fieldNames;
    }
    public String getOpenId()
    {
        return openId;
    } 
 
    public void setOpenId(String openId)
    {
        this.openId = openId;
    } 
 
    public String getName()
    {
        return name;
    } 
 
    public void setName(String name)
    {
        this.name = name;
    } 
 
    public String getLogoUrl()
    {
        return logoUrl;
    } 
 
    public void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    } 
 
    public int getFunction()
    {
        return function;
    } 
 
    public void setFunction(int function)
    {
        this.function = function;
    } 
 
    public String getMenus()
    {
        return menus;
    } 
 
    public void setMenus(String menus)
    {
        this.menus = menus;
    } 
 
    public String getConfig()
    {
        return config;
    } 
 
    public void setConfig(String config)
    {
        this.config = config;
    } 
 
    public int getType()
    {
        return type;
    } 
 
    public void setType(int type)
    {
        this.type = type;
    } 
 
    public long getUpdateTime()
    {
        return updateTime;
    } 
 
    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    } 
 
    public String getIntroduce()
    {
        return introduce;
    } 
 
    public void setIntroduce(String introduce)
    {
        this.introduce = introduce;
    } 
 
    public String getOwner()
    {
        return owner;
    } 
 
    public void setOwner(String owner)
    {
        this.owner = owner;
    } 
 
    public String getServiceTelephone()
    {
        return serviceTelephone;
    } 
 
    public void setServiceTelephone(String serviceTelephone)
    {
        this.serviceTelephone = serviceTelephone;
    } 
 
    public String getPinyin()
    {
        return pinyin;
    } 
 
    public void setPinyin(String pinyin)
    {
        this.pinyin = pinyin;
    } 
 
    /**
     * Returns the raw int flag; the matching setter is setMute, not setIsMute.
     */
    public int isMute()
    {
        return isMute;
    } 
 
    public void setMute(int isMute)
    {
        this.isMute = isMute;
    } 
 
    public String getAddress()
    {
        return address;
    } 
 
    public void setAddress(String address)
    {
        this.address = address;
    } 
    
    @Override
    public int size()
    {
        // Counts one field-count byte, then one tag byte plus PackData's payload size for each
        // field. With 14 fields that is 1 + 14 = 15 fixed bytes plus the payload sizes. It must
        // match packData byte for byte, because a buffer sized from it has no spare room.
        return 0+1+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(openId)+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(name)+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(logoUrl)+1+com.belrebex.aace.itfpacker.PackData.sizeOfInt(function)+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(menus)+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(config)+1+com.belrebex.aace.itfpacker.PackData.sizeOfInt(type)+1+com.belrebex.aace.itfpacker.PackData.sizeOfLong(updateTime)+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(introduce)+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(owner)+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(serviceTelephone)+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(pinyin)+1+com.belrebex.aace.itfpacker.PackData.sizeOfInt(isMute)+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(address);
    }
    @Override
    public void packData(com.belrebex.aace.itfpacker.PackData pack)
    { 
        // Field count written first; unpackData compares the reader's value against 14.
        pack.writeByte((byte)14); 
        // Every string field is preceded by tag 3 and every int or long field by tag 2, so the tag
        // sequence here must stay in step with unpackData.
        pack.writeByte((byte)3); 
        pack.writeString(openId);
        pack.writeByte((byte)3); 
        pack.writeString(name);
        pack.writeByte((byte)3); 
        pack.writeString(logoUrl);
        pack.writeByte((byte)2); 
        pack.writeInt(function);
        pack.writeByte((byte)3); 
        pack.writeString(menus);
        pack.writeByte((byte)3); 
        pack.writeString(config);
        pack.writeByte((byte)2); 
        pack.writeInt(type);
        pack.writeByte((byte)2); 
        pack.writeLong(updateTime);
        pack.writeByte((byte)3); 
        pack.writeString(introduce);
        pack.writeByte((byte)3); 
        pack.writeString(owner);
        pack.writeByte((byte)3); 
        pack.writeString(serviceTelephone);
        pack.writeByte((byte)3); 
        pack.writeString(pinyin);
        pack.writeByte((byte)2); 
        pack.writeInt(isMute);
        pack.writeByte((byte)3); 
        pack.writeString(address);
    }
    @Override
    public void unpackData(com.belrebex.aace.itfpacker.PackData pack) throws PackException
    {   
        // The first byte is the sender's field count.
        byte len = pack.readByte();
        byte tag = 0;
        // A count under 14 means a known field is missing, so decoding fails with code 3 before
        // any field is assigned.
        if( len < 14 )
            throw new PackException(3, "PACK_LENGTH_ERROR");
        // Each field begins with a descriptor from readField, and only its baseType is checked. A
        // mismatch throws code 5 after earlier fields on this object have already been
        // overwritten, so a failed unpack can leave the object partly updated.
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.openId = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.name = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.logoUrl = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)2)){
            this.function = pack.readInt();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.menus = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.config = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)2)){
            this.type = pack.readInt();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)2)){
            this.updateTime = pack.readLong();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.introduce = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.owner = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.serviceTelephone = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.pinyin = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)2)){
            this.isMute = pack.readInt();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.address = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Extra fields sent by a peer with a larger count are skipped one at a time. For example,
        // a count of 16 runs skipField twice, so the read position ends after this struct for
        // whatever the caller reads next.
        while(len > 14)
        {
            pack.skipField();
            len --;
        }
    }

};
