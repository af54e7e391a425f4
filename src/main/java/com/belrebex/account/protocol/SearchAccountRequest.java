/*
 * Holds the search parameters that AccountService.searchAccount sends: an app type, a keyword, and
 * two ints named start and limit. It packs them as a four-field PackData struct. size, packData
 * and unpackData must keep the field order that getFieldNames lists: appType, keyword, start,
 * limit. buildSearchAccountBody calls size to allocate its buffer and then packData to fill it.
 */
package com.belrebex.account.protocol;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

public class SearchAccountRequest implements PackStruct
{
    protected int appType;//客户端应用类型
    protected String keyword;
    protected int start;
    protected int limit;
    static public ArrayList<String> getFieldNames()
    {
        ArrayList<String> fieldNames = new ArrayList<String>(4);
        fieldNames.add("appType");
        fieldNames.add("keyword");
        fieldNames.add("start");
        fieldNames.add("limit");
        return fieldNames;
    }
    public int getAppType()
    {
        return appType;
    } 
 
    public void setAppType(int appType)
    {
        this.appType = appType;
    } 
 
    public String getKeyword()
    {
        return keyword;
    } 
 
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    } 
 
    public int getStart()
    {
        return start;
    } 
 
    public void setStart(int start)
    {
        this.start = start;
    } 
 
    public int getLimit()
    {
        return limit;
    } 
 
    public void setLimit(int limit)
    {
        this.limit = limit;
    } 
    
    @Override
    public int size()
    {
        // One count byte plus one tag byte per field gives 1 + 4 = 5 fixed bytes, plus the payload
        // sizes that PackData reports for each value. This total must equal what packData writes,
        // because the caller's buffer is sized from it.
        return 0+1+1+com.belrebex.aace.itfpacker.PackData.sizeOfInt(appType)+1+com.belrebex.aace.itfpacker.PackData.sizeOfString(keyword)+1+com.belrebex.aace.itfpacker.PackData.sizeOfInt(start)+1+com.belrebex.aace.itfpacker.PackData.sizeOfInt(limit);
    }
    @Override
    public void packData(com.belrebex.aace.itfpacker.PackData pack)
    { 
        // The field count 4 comes first; each value is then preceded by its tag, 2 before each int
        // and 3 before the keyword string.
        pack.writeByte((byte)4); 
        pack.writeByte((byte)2); 
        pack.writeInt(appType);
        pack.writeByte((byte)3); 
        pack.writeString(keyword);
        pack.writeByte((byte)2); 
        pack.writeInt(start);
        pack.writeByte((byte)2); 
        pack.writeInt(limit);
    }
    @Override
    public void unpackData(com.belrebex.aace.itfpacker.PackData pack) throws PackException
    {   
        // A count below 4 fails with code 3, and a wrong field type fails with code 5 after any
        // earlier fields have already been overwritten.
        byte len = pack.readByte();
        byte tag = 0;
        if( len < 4 )
            throw new PackException(3, "PACK_LENGTH_ERROR");
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)2)){
            this.appType = pack.readInt();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)3)){
            this.keyword = pack.readString();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)2)){
            this.start = pack.readInt();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tag = pack.readField().baseType;
        if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)2)){
            this.limit = pack.readInt();
		 }else{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Fields beyond the four known ones are skipped, so the read position ends after this
        // struct.
        while(len > 4)
        {
            pack.skipField();
            len --;
        }
    }

};
