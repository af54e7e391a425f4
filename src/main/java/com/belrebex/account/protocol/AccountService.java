/*
 * Client proxy for the IcOpenAccount service. Each remote method has a static body builder, a
 * static response parser, and blocking and callback-based wrappers. A call packs its arguments
 * into an exactly sized byte array. It then passes that array, with the service and method names,
 * to the inherited invoke or invokeAsync. Parsers start from the transport return code, then read
 * the server's own int code and any result fields from the reply body; a body that fails to decode
 * yields -90006. The callback classes reuse the static parsers when an asynchronous reply arrives.
 */
package com.belrebex.account.protocol;

import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.aace.MutableLong;
import com.belrebex.aace.itfpacker.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class AccountService extends com.belrebex.aace.rpc.ServiceProxy
{
	/**
	 * Guards only the creation path in getInstance; the returned instance itself is shared without
	 * locking.
	 */
	static private ReentrantLock lock = new ReentrantLock();
	static private AccountService instance = null;
    /**
     * Returns the process-wide instance, creating it on first use.
     */
    static public AccountService getInstance(){
        // Fast path: once the instance exists, no lock is taken.
        if(instance != null)
            return instance;
        else{
            lock.lock();
            // Re-checks under the lock, so two threads racing past the first check still create
            // only one instance.
            if(instance != null){
                lock.unlock();
                return instance;
            }else {
                instance = new AccountService();
                lock.unlock();
                return instance;
            }
        }
    }
	static public byte[] buildPullAccountIdListBody(long rid, long seqid) 
	{
		com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
		// 3 = one field-count byte plus one tag byte for each of the two arguments. Added to the
		// two long payload sizes, this is exactly what the writes below fill.
		byte retBuf[] = new byte[3 + com.belrebex.aace.itfpacker.PackData.sizeOfLong(rid) + com.belrebex.aace.itfpacker.PackData.sizeOfLong(seqid)];
		pack.setOutputBuffer(retBuf);
    	// Field count 2, followed by tag 2 and the long value for rid, then tag 2 and the long
    	// value for seqid.
    	pack.writeByte((byte)2);
        pack.writeByte((byte)2);
        pack.writeLong((long)rid);
        pack.writeByte((byte)2);
        pack.writeLong((long)seqid);
    	return retBuf;
	}
	
	/**
	 * Returns the transport code unchanged when it is non-zero. Otherwise the body is read as the
	 * server code, a field count of at least 1, and one struct field under tag 6, which is
	 * unpacked into response.
	 */
	static public int parsePullAccountIdListResponse(com.belrebex.aace.rpc.ResponseMessage message, AccountIdList response)
	{
		int retCode = 0;
		retCode = message.getRetCode();
        if( retCode == 0 ){
        	com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
        	pack.setInputBuffer(message.getData());
        	// Preset so that a readInt failure on the server code itself leaves -90006 as the
        	// result.
        	retCode = -90006;
        	try{
	        	// From here on retCode is the server's own code, which replaces the transport's 0.
	        	retCode = pack.readInt();
	        	byte tag = 0;
	        	// A reply with no result field counts as a decode failure.
	        	if(pack.readByte() < 1){
	        		throw new PackException(3, "PACK_LENGTH_ERROR");
	        	}
	        	tag = pack.readField().baseType;
	        	// Tag 6 marks a nested struct; any other tag is treated as a type mismatch.
	        	if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)6)){
	        		if(response == null){
	        			response = new AccountIdList();
	        		}
	        		response.unpackData(pack);
	        	}else{
	        		throw new PackException(5, "PACK_TYPEMATCH_ERROR");
	        	}
        	}catch(PackException pe){
        		// a non-zero server code is kept when the body fails to parse
        		if(retCode == 0){
        			retCode = -90006;
        		}
        	}
        }
        return retCode;
	}
	
    /**
     * Blocking call with retry_count 10000 and urgent set to true.
     */
    public int pullAccountIdList(long rid, long seqid, AccountIdList response)
	{
		return pullAccountIdList(rid, seqid, response, 10000, true);
	}
    
    /**
     * Builds the body, waits for the reply from invoke, and returns the parsed code; response is
     * filled only when that code comes from a decodable body.
     */
    public int pullAccountIdList(long rid, long seqid, AccountIdList response, int retry_count, boolean urgent)
	{
		int retCode = 0;
        byte body[] = null;
        com.belrebex.aace.rpc.ResponseMessage array = null;
        body = buildPullAccountIdListBody( rid,  seqid);
        array = super.invoke("IcOpenAccount", "pullAccountIdList", body, retry_count, urgent);
        retCode = parsePullAccountIdListResponse(array, response);
		return retCode;
	}
    
    /**
     * Callback variant with retry_count 10000 and urgent set to true.
     */
    public boolean pullAccountIdListAsync(long rid, long seqid, PullAccountIdListCallback callback)
	{
    	return pullAccountIdListAsync(rid, seqid, callback, 10000, true);
	}
    
    /**
     * Returns whatever invokeAsync reports; the callback later parses the reply itself.
     */
    public boolean pullAccountIdListAsync(long rid, long seqid, PullAccountIdListCallback callback, int retry_count, boolean urgent)
	{
    	boolean retCode = false;
        byte body[] = null;
        body = buildPullAccountIdListBody( rid,  seqid);
        retCode = invokeAsync("IcOpenAccount", "pullAccountIdList", body, callback, retry_count, urgent);
        return retCode;
	}
     
	static public byte[] buildQueryAccountBody(String openId, long rid) 
	{
		com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
		// The same 3 fixed bytes as the other two-argument bodies, here sized for one string and
		// one long.
		byte retBuf[] = new byte[3 + com.belrebex.aace.itfpacker.PackData.sizeOfString(openId) + com.belrebex.aace.itfpacker.PackData.sizeOfLong(rid)];
		pack.setOutputBuffer(retBuf);
    	pack.writeByte((byte)2);
        // The argument order is openId and then rid, the reverse of the subscribe and delete
        // bodies.
        pack.writeByte((byte)3);
        pack.writeString(openId);
        pack.writeByte((byte)2);
        pack.writeLong((long)rid);
    	return retBuf;
	}
	
	/**
	 * Same decoding steps as parsePullAccountIdListResponse, but it unpacks an AccountInfo, which
	 * needs a count of at least 14 in its own header.
	 */
	static public int parseQueryAccountResponse(com.belrebex.aace.rpc.ResponseMessage message, AccountInfo response)
	{
		int retCode = 0;
		retCode = message.getRetCode();
        if( retCode == 0 ){
        	com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
        	pack.setInputBuffer(message.getData());
        	retCode = -90006;
        	try{
	        	retCode = pack.readInt();
	        	byte tag = 0;
	        	if(pack.readByte() < 1){
	        		throw new PackException(3, "PACK_LENGTH_ERROR");
	        	}
	        	tag = pack.readField().baseType;
	        	if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)6)){
	        		if(response == null){
	        			response = new AccountInfo();
	        		}
	        		response.unpackData(pack);
	        	}else{
	        		throw new PackException(5, "PACK_TYPEMATCH_ERROR");
	        	}
        	}catch(PackException pe){
        		// a non-zero server code is kept when the body fails to parse
        		if(retCode == 0){
        			retCode = -90006;
        		}
        	}
        }
        return retCode;
	}
	
    public int queryAccount(String openId, long rid, AccountInfo response)
	{
		return queryAccount(openId, rid, response, 10000, true);
	}
    
    /**
     * Blocking query; the result code and the filled AccountInfo are only meaningful together when
     * the code is 0.
     */
    public int queryAccount(String openId, long rid, AccountInfo response, int retry_count, boolean urgent)
	{
		int retCode = 0;
        byte body[] = null;
        com.belrebex.aace.rpc.ResponseMessage array = null;
        body = buildQueryAccountBody( openId,  rid);
        array = super.invoke("IcOpenAccount", "queryAccount", body, retry_count, urgent);
        retCode = parseQueryAccountResponse(array, response);
		return retCode;
	}
    
    public boolean queryAccountAsync(String openId, long rid, QueryAccountCallback callback)
	{
    	return queryAccountAsync(openId, rid, callback, 10000, true);
	}
    
    /**
     * Asynchronous query; the QueryAccountCallback receives the reply for parsing.
     */
    public boolean queryAccountAsync(String openId, long rid, QueryAccountCallback callback, int retry_count, boolean urgent)
	{
    	boolean retCode = false;
        byte body[] = null;
        body = buildQueryAccountBody( openId,  rid);
        retCode = invokeAsync("IcOpenAccount", "queryAccount", body, callback, retry_count, urgent);
        return retCode;
	}
     
	static public byte[] buildSubscribeAccountBody(long rid, String openId) 
	{
		com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
		// The layout is rid under tag 2 and then openId under tag 3, identical to the delete body.
		byte retBuf[] = new byte[3 + com.belrebex.aace.itfpacker.PackData.sizeOfLong(rid) + com.belrebex.aace.itfpacker.PackData.sizeOfString(openId)];
		pack.setOutputBuffer(retBuf);
    	pack.writeByte((byte)2);
        pack.writeByte((byte)2);
        pack.writeLong((long)rid);
        pack.writeByte((byte)3);
        pack.writeString(openId);
    	return retBuf;
	}
	
	/**
	 * The reply body carries only the server code, with no result fields. A body that cannot yield
	 * even that int gives -90006, while a non-zero transport code is returned as is.
	 */
	static public int parseSubscribeAccountResponse(com.belrebex.aace.rpc.ResponseMessage message)
	{
		int retCode = 0;
		retCode = message.getRetCode();
        if( retCode == 0 ){
        	com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
        	pack.setInputBuffer(message.getData());
        	retCode = -90006;
        	try{
	        	retCode = pack.readInt();
        	}catch(PackException pe){
        		retCode = -90006;
        	}
        }
        return retCode;
	}
	
    public int subscribeAccount(long rid, String openId)
	{
		return subscribeAccount(rid, openId, 10000, true);
	}
    
    /**
     * Blocking subscribe that returns the server code or -90006.
     */
    public int subscribeAccount(long rid, String openId, int retry_count, boolean urgent)
	{
		int retCode = 0;
        byte body[] = null;
        com.belrebex.aace.rpc.ResponseMessage array = null;
        body = buildSubscribeAccountBody( rid,  openId);
        array = super.invoke("IcOpenAccount", "subscribeAccount", body, retry_count, urgent);
        retCode = parseSubscribeAccountResponse(array);
		return retCode;
	}
    
    public boolean subscribeAccountAsync(long rid, String openId, SubscribeAccountCallback callback)
	{
    	return subscribeAccountAsync(rid, openId, callback, 10000, true);
	}
    
    /**
     * Asynchronous subscribe; SubscribeAccountCallback handles the reply.
     */
    public boolean subscribeAccountAsync(long rid, String openId, SubscribeAccountCallback callback, int retry_count, boolean urgent)
	{
    	boolean retCode = false;
        byte body[] = null;
        body = buildSubscribeAccountBody( rid,  openId);
        retCode = invokeAsync("IcOpenAccount", "subscribeAccount", body, callback, retry_count, urgent);
        return retCode;
	}
     
	static public byte[] buildDelAccountBody(long rid, String openId) 
	{
		com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
		// Byte layout matches buildSubscribeAccountBody; only the remote method name used for the
		// call differs.
		byte retBuf[] = new byte[3 + com.belrebex.aace.itfpacker.PackData.sizeOfLong(rid) + com.belrebex.aace.itfpacker.PackData.sizeOfString(openId)];
		pack.setOutputBuffer(retBuf);
    	pack.writeByte((byte)2);
        pack.writeByte((byte)2);
        pack.writeLong((long)rid);
        pack.writeByte((byte)3);
        pack.writeString(openId);
    	return retBuf;
	}
	
	/**
	 * Shared with DelAccountCallback, so changes to the reply decoding apply to both the blocking
	 * and the callback paths.
	 */
	static public int parseDelAccountResponse(com.belrebex.aace.rpc.ResponseMessage message)
	{
		int retCode = 0;
		retCode = message.getRetCode();
        if( retCode == 0 ){
        	com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
        	pack.setInputBuffer(message.getData());
        	retCode = -90006;
        	try{
	        	retCode = pack.readInt();
        	}catch(PackException pe){
        		retCode = -90006;
        	}
        }
        return retCode;
	}
	
    public int delAccount(long rid, String openId)
	{
		return delAccount(rid, openId, 10000, true);
	}
    
    /**
     * Blocking delete that returns the server code or -90006.
     */
    public int delAccount(long rid, String openId, int retry_count, boolean urgent)
	{
		int retCode = 0;
        byte body[] = null;
        com.belrebex.aace.rpc.ResponseMessage array = null;
        body = buildDelAccountBody( rid,  openId);
        array = super.invoke("IcOpenAccount", "delAccount", body, retry_count, urgent);
        retCode = parseDelAccountResponse(array);
		return retCode;
	}
    
    public boolean delAccountAsync(long rid, String openId, DelAccountCallback callback)
	{
    	return delAccountAsync(rid, openId, callback, 10000, true);
	}
    
    public boolean delAccountAsync(long rid, String openId, DelAccountCallback callback, int retry_count, boolean urgent)
	{
    	boolean retCode = false;
        byte body[] = null;
        body = buildDelAccountBody( rid,  openId);
        retCode = invokeAsync("IcOpenAccount", "delAccount", body, callback, retry_count, urgent);
        return retCode;
	}
     
	static public byte[] buildSearchAccountBody(SearchAccountRequest request) 
	{
		com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
		// One field-count byte and one tag byte, then the request's own size, which already
		// includes its internal count and tags.
		byte retBuf[] = new byte[1+1+request.size()];
		pack.setOutputBuffer(retBuf);
    	// One argument, written as tag 6 for a nested struct followed by the request's packed
    	// fields.
    	pack.writeByte((byte)1);
        pack.writeByte((byte)6);
        request.packData(pack);
    	return retBuf;
	}
	
	/**
	 * Reads the server code, a field count of at least 1, and then a sequence under tag 4. That
	 * sequence is an int length followed by that many packed AccountInfo structs. response must be
	 * non-null, because its capacity is set before any element is read.
	 */
	static public int parseSearchAccountResponse(com.belrebex.aace.rpc.ResponseMessage message, ArrayList<AccountInfo> response)
	{
		int retCode = 0;
		retCode = message.getRetCode();
        if( retCode == 0 ){
        	com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
        	pack.setInputBuffer(message.getData());
        	retCode = -90006;
        	try{
	        	retCode = pack.readInt();
	        	byte tag = 0;
	        	if(pack.readByte() < 1){
	        		throw new PackException(3, "PACK_LENGTH_ERROR");
	        	}
	        	tag = pack.readField().baseType;
	        	int sequenceLength = 0;
	        	if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)4)){
	        		sequenceLength = pack.readInt();
	        		// Lengths above 10*1024*1024 or below 0 are rejected with code 3 before any
	        		// capacity is reserved.
	        		if((sequenceLength > 10*1024*1024) || (sequenceLength < 0)){
	        			throw new PackException(3, "PACK_LENGTH_ERROR");
	        		}
	        		// Entries are appended, not replaced. A list already holding 2 entries ends
	        		// with 5 after a 3-element reply.
	        		response.ensureCapacity(sequenceLength);
	        		// If one element fails to unpack, the elements already added stay in response
	        		// and the result becomes -90006, unless the server code was non-zero.
	        		for(int i=0; i<sequenceLength; i++){
	        			AccountInfo element = null;
	        			if(element == null){
	        				element = new AccountInfo();
	        			}
	        			element.unpackData(pack);
	        			response.add(element);
	        		}
	        	}else{
	        		throw new PackException(5, "PACK_TYPEMATCH_ERROR");
	        	}
        	}catch(PackException pe){
        		// a non-zero server code is kept when the body fails to parse
        		if(retCode == 0){
        			retCode = -90006;
        		}
        	}
        }
        return retCode;
	}
	
    public int searchAccount(SearchAccountRequest request, ArrayList<AccountInfo> response)
	{
		return searchAccount(request, response, 10000, true);
	}
    
    /**
     * Blocking search; results are appended to the caller's list.
     */
    public int searchAccount(SearchAccountRequest request, ArrayList<AccountInfo> response, int retry_count, boolean urgent)
	{
		int retCode = 0;
        byte body[] = null;
        com.belrebex.aace.rpc.ResponseMessage array = null;
        body = buildSearchAccountBody( request);
        array = super.invoke("IcOpenAccount", "searchAccount", body, retry_count, urgent);
        retCode = parseSearchAccountResponse(array, response);
		return retCode;
	}
    
    public boolean searchAccountAsync(SearchAccountRequest request, SearchAccountCallback callback)
	{
    	return searchAccountAsync(request, callback, 10000, true);
	}
    
    public boolean searchAccountAsync(SearchAccountRequest request, SearchAccountCallback callback, int retry_count, boolean urgent)
	{
    	boolean retCode = false;
        byte body[] = null;
        body = buildSearchAccountBody( request);
        retCode = invokeAsync("IcOpenAccount", "searchAccount", body, callback, retry_count, urgent);
        return retCode;
	}
     
	static public byte[] buildSendInboundMsgBody(String toOpenId, InboundMessage messages) 
	{
		com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
		// The 3 fixed bytes plus the string size plus messages.size(), which must count every byte
		// that messages.packData writes.
		byte retBuf[] = new byte[3 + com.belrebex.aace.itfpacker.PackData.sizeOfString(toOpenId) + messages.size()];
		pack.setOutputBuffer(retBuf);
    	pack.writeByte((byte)2);
        pack.writeByte((byte)3);
        pack.writeString(toOpenId);
        // The message struct is written under tag 6 after the target id.
        pack.writeByte((byte)6);
        messages.packData(pack);
    	return retBuf;
	}
	
	/**
	 * After the server code, it needs at least 2 fields, both longs under tag 2, which are stored
	 * into account and msg in that order.
	 */
	static public int parseSendInboundMsgResponse(com.belrebex.aace.rpc.ResponseMessage message, MutableLong account, MutableLong msg)
	{
		int retCode = 0;
		retCode = message.getRetCode();
        if( retCode == 0 ){
        	com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
        	pack.setInputBuffer(message.getData());
        	retCode = -90006;
        	try{
	        	retCode = pack.readInt();
	        	byte tag = 0;
	        	// Fewer than two result fields is a decode failure.
	        	if(pack.readByte() < 2){
	        		throw new PackException(3, "PACK_LENGTH_ERROR");
	        	}
	        	long count =0;
	        	tag = pack.readField().baseType;
	        	if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)2)){
	        		count = pack.readLong();
	        		// account is set before the second field is checked, so a failure on the
	        		// second field still leaves account updated.
	        		account.set(count);
	        	}else{
	        		throw new PackException(5, "PACK_TYPEMATCH_ERROR");
	        	}
	        	tag = pack.readField().baseType;
	        	if(com.belrebex.aace.itfpacker.PackData.matchType(tag,(byte)2)){
	        		count = pack.readLong();
	        		msg.set(count);
	        	}else{
	        		throw new PackException(5, "PACK_TYPEMATCH_ERROR");
	        	}
        	}catch(PackException pe){
        		// a non-zero server code is kept when the body fails to parse
        		if(retCode == 0){
        			retCode = -90006;
        		}
        	}
        }
        return retCode;
	}
	
    public int sendInboundMsg(String toOpenId, InboundMessage messages, MutableLong account, MutableLong msg)
	{
		return sendInboundMsg(toOpenId, messages, account, msg, 10000, true);
	}
    
    /**
     * Blocking send; account and msg receive the two longs only when the reply decodes fully.
     */
    public int sendInboundMsg(String toOpenId, InboundMessage messages, MutableLong account, MutableLong msg, int retry_count, boolean urgent)
	{
		int retCode = 0;
        byte body[] = null;
        com.belrebex.aace.rpc.ResponseMessage array = null;
        body = buildSendInboundMsgBody( toOpenId,  messages);
        array = super.invoke("IcOpenAccount", "sendInboundMsg", body, retry_count, urgent);
        retCode = parseSendInboundMsgResponse(array, account, msg);
		return retCode;
	}
    
    public boolean sendInboundMsgAsync(String toOpenId, InboundMessage messages, SendInboundMsgCallback callback)
	{
    	return sendInboundMsgAsync(toOpenId, messages, callback, 10000, true);
	}
    
    public boolean sendInboundMsgAsync(String toOpenId, InboundMessage messages, SendInboundMsgCallback callback, int retry_count, boolean urgent)
	{
    	boolean retCode = false;
        byte body[] = null;
        body = buildSendInboundMsgBody( toOpenId,  messages);
        retCode = invokeAsync("IcOpenAccount", "sendInboundMsg", body, callback, retry_count, urgent);
        return retCode;
	}
     
	static public byte[] buildMuteBody(String openId, int isMute) 
	{
		com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
		// The 3 fixed bytes plus one string and one int.
		byte retBuf[] = new byte[3 + com.belrebex.aace.itfpacker.PackData.sizeOfString(openId) + com.belrebex.aace.itfpacker.PackData.sizeOfInt(isMute)];
		pack.setOutputBuffer(retBuf);
    	pack.writeByte((byte)2);
        pack.writeByte((byte)3);
        pack.writeString(openId);
        pack.writeByte((byte)2);
        pack.writeInt(isMute);
    	return retBuf;
	}
	
	/**
	 * Like the subscribe and delete parsers, it returns only the server code, and MuteCallback
	 * reuses it.
	 */
	static public int parseMuteResponse(com.belrebex.aace.rpc.ResponseMessage message)
	{
		int retCode = 0;
		retCode = message.getRetCode();
        if( retCode == 0 ){
        	com.belrebex.aace.itfpacker.PackData pack = new com.belrebex.aace.itfpacker.PackData();
        	pack.setInputBuffer(message.getData());
        	retCode = -90006;
        	try{
	        	retCode = pack.readInt();
        	}catch(PackException pe){
        		retCode = -90006;
        	}
        }
        return retCode;
	}
	
    public int mute(String openId, int isMute)
	{
		return mute(openId, isMute, 10000, true);
	}
    
    /**
     * Blocking call that sends the int flag as given; returns the server code or -90006.
     */
    public int mute(String openId, int isMute, int retry_count, boolean urgent)
	{
		int retCode = 0;
        byte body[] = null;
        com.belrebex.aace.rpc.ResponseMessage array = null;
        body = buildMuteBody( openId,  isMute);
        array = super.invoke("IcOpenAccount", "mute", body, retry_count, urgent);
        retCode = parseMuteResponse(array);
		return retCode;
	}
    
    public boolean muteAsync(String openId, int isMute, MuteCallback callback)
	{
    	return muteAsync(openId, isMute, callback, 10000, true);
	}
    
    /**
     * Asynchronous variant; MuteCallback receives the reply.
     */
    public boolean muteAsync(String openId, int isMute, MuteCallback callback, int retry_count, boolean urgent)
	{
    	boolean retCode = false;
        byte body[] = null;
        body = buildMuteBody( openId,  isMute);
        retCode = invokeAsync("IcOpenAccount", "mute", body, callback, retry_count, urgent);
        return retCode;
	}
     
}
