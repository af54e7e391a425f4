/*
 * Client for the remote "IosToken" service, covering device-token upload, push and sound settings,
 * per-user mute, the push count and token clearing. Each operation has three layers: a static pack
 * method that builds the request body, a static read method that turns a ResponseMessage into a
 * return code plus an optional out value, and instance overloads that join the two. Synchronous
 * overloads pass the body to invoke and decode the reply at once. Asynchronous ones hand it to
 * invokeAsync with a callback, and that callback's __process calls the same static reader. Every
 * overload without timeout and isAutoStart passes 10000 and true, and getInstance yields one
 * shared, lazily created instance.
 */
package com.belrebex.push;

import com.belrebex.aace.MutableBoolean;
import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.MutableString;
import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.rpc.BaseClient;
import com.belrebex.aace.rpc.ResponseMessage;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 说明：
 * ios device token 相关接口，提供上传device token到push服务器及推送相关设置
功能：
1、上传devtoken到push服务器
2、设置push类型
3、获取push类型
4、获取APP类型
5、获取APP语言类型
6、获取/设置声音开关
7、设置推送消息免打扰某人
8、查询是否推送消息免打扰某人
9、获取推送免打扰列表
10、向push服务器更新推送数
11、清除push服务器上的devtoken。
 */
public class IosTokenClient extends BaseClient{

	/**
	 * Shared by all callers and taken only on the slow path of getInstance, so it guards creation
	 * of the instance and none of the RPC calls.
	 */
	private static ReentrantLock lock = new ReentrantLock();
	/**
	 * volatile lets the unlocked null check in getInstance see a fully published instance that
	 * another thread wrote.
	 */
	private static volatile IosTokenClient instance = null;

	/**
	 * Double-checked creation: the first check skips locking once the instance exists, and the
	 * second, under the lock, stops two threads that both saw null from each constructing one.
	 */
	public static IosTokenClient getInstance() {
		if (instance != null) {
			return instance;
		}

		lock.lock();
		// Another thread may have created the instance while this one waited for the lock, so the
		// check is repeated before constructing.
		if (instance != null) {
			lock.unlock();
			return instance;
		} else {
			instance = new IosTokenClient();
			lock.unlock();
		}
		return instance;
	}

	/**
	 * Builds the uploadDevToken body: a field-count byte, then for each field a tag byte and the
	 * value, with uid always first. Trailing arguments left at their defaults (platform -1,
	 * language 0, type 0) are dropped from the end, but only while every later one is also a
	 * default.
	 */
	public static byte [] packUploadDevToken(String uid, short type, short language, short platform) {
		byte [] pack_body = null;
		PackData itfPack = new PackData(); 
		// 末尾取默认值的参数不打包
		byte para_flag = 4;
		if (platform == (short)-1) {
			para_flag -= 1;
			if (language == 0) {
				para_flag -= 1;
				if (type == 0)
					para_flag -= 1;
			}
		}
		// The two bytes are the count byte and uid's tag byte; each optional field below adds one
		// tag byte plus its value size.
		int body_size = 2;
		body_size += PackData.stringSize(uid);
		// These nested checks must mirror the packing below exactly, because the buffer is
		// allocated to this size.
		if (para_flag != 1) {
			body_size += 1;
			body_size += PackData.shortSize(type);
			if (para_flag != 2) {
				body_size += 1;
				body_size += PackData.shortSize(language);
				if (para_flag != 3) {
					body_size += 1;
					body_size += PackData.shortSize(platform);
				}
			}
		}
			
		pack_body = new byte[body_size];
		// The packer writes into this exact-size array, and that array is returned as the body.
		itfPack.resetOutBuff(pack_body);
		itfPack.packByte(para_flag);
		// Tag 3 precedes the string here and tag 2 precedes each short below; the readers in this
		// class check the same tags with matchType.
		itfPack.packByte((byte) 3);
		itfPack.packString(uid);
		if (para_flag != 1) {
			itfPack.packByte((byte) 2);
			itfPack.packShort(type);
			if (para_flag != 2) {
				itfPack.packByte((byte) 2);
				itfPack.packShort(language);
				if (para_flag != 3) {
					itfPack.packByte((byte) 2);
					itfPack.packShort(platform);
				}
			}
		}

		return pack_body;
	}
	
	
	/**
	 * Yields the result code for uploadDevToken; both the synchronous overload and
	 * UploadDevTokenCallback use it.
	 */
	public static int readUploadDevTokenResult(ResponseMessage msg) {
		// A non-zero code on the message is returned as is, and the body is not read.
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			// The body's first int is the service's own result code; if it cannot be unpacked, the
			// default -90006 is returned.
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
		}
		return ret_code;
	}

	public int uploadDevToken(String uid, short type, short language, short platform) {
		return uploadDevToken(uid, type, language, platform, 10000, true);
	}
	
	/**
	 * Synchronous form: takes the ResponseMessage from invoke, then decodes it with
	 * readUploadDevTokenResult.
	 */
	public int uploadDevToken(String uid, short type, short language, short platform,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packUploadDevToken(uid, type, language, platform);
		ResponseMessage msg = invoke("IosToken", "uploadDevToken", pack_body, timeout, isAutoStart);
		return readUploadDevTokenResult(msg);
	}

	public boolean uploadDevToken(String uid, short type, short language, short platform, UploadDevTokenCallback callback) {
		return uploadDevToken(uid, type, language, platform, callback, 10000, true);
	}
	
	/**
	 * Asynchronous form: returns invokeAsync's boolean at once; the result code reaches
	 * onUploadDevTokenResult when the callback's __process runs.
	 */
	public boolean uploadDevToken(String uid, short type, short language, short platform, UploadDevTokenCallback callback,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packUploadDevToken(uid, type, language, platform);
		return invokeAsync("IosToken", "uploadDevToken", pack_body, callback, timeout, isAutoStart);
	}
	
	/**
	 * One field, tag 2 and then the int, so the size is two header bytes plus intSize(type).
	 */
	public static byte [] packSetPushType(int type) {
		byte [] pack_body = null;
		PackData itfPack = new PackData(); 
		byte para_flag = 1;
		int body_size = 2;
		body_size += PackData.intSize(type);
			
		pack_body = new byte[body_size];
		itfPack.resetOutBuff(pack_body);
		itfPack.packByte(para_flag);
		itfPack.packByte((byte) 2);
		itfPack.packInt(type);

		return pack_body;
	}
	
	
	public static int readSetPushTypeResult(ResponseMessage msg) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
		}
		return ret_code;
	}

	public int setPushType(int type) {
		return setPushType(type, 10000, true);
	}
	
	public int setPushType(int type,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packSetPushType(type);
		ResponseMessage msg = invoke("IosToken", "setPushType", pack_body, timeout, isAutoStart);
		return readSetPushTypeResult(msg);
	}

	public boolean setPushType(int type, SetPushTypeCallback callback) {
		return setPushType(type, callback, 10000, true);
	}
	
	public boolean setPushType(int type, SetPushTypeCallback callback,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packSetPushType(type);
		return invokeAsync("IosToken", "setPushType", pack_body, callback, timeout, isAutoStart);
	}
	
	/**
	 * Requests without arguments send a single byte, which is a field count of zero.
	 */
	public static byte [] packGetPushType() {
		byte [] pack_body = null;
		pack_body = new byte [1];
		pack_body[0] = 0;
		return pack_body;
	}
	
	/**
	 * Decodes in two stages: first the result code, then one int value stored in handler. handler
	 * is set only when both stages succeed.
	 */
	public static int readGetPushTypeResult(ResponseMessage msg, MutableInteger handler) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
			// Without a readable result code, -90006 is returned and handler is left untouched.
			return ret_code;
		}
		try {
			// The value must exist and carry tag 2; each check throws into the catch below instead
			// of reading a field of the wrong kind.
			if (unpacker.getFieldCount() < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(unpacker.peekField().baseType, (byte) 2)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			handler.set(unpacker.unpackInt());
		} catch (PackException e) {
			// A failed value read turns a success code into -90006, but a non-zero code from the
			// service is kept, since it already reports failure.
			if (ret_code == 0)
				ret_code = -90006;
		}
		return ret_code;
	}

	public int getPushType(MutableInteger handler) {
		return getPushType(handler, 10000, true);
	}
	
	/**
	 * Fills handler through readGetPushTypeResult; the method returns the code, not the type.
	 */
	public int getPushType(MutableInteger handler, int timeout, boolean isAutoStart) {
		byte[] pack_body = packGetPushType();
		ResponseMessage msg = invoke("IosToken", "getPushType", pack_body, timeout, isAutoStart);
		return readGetPushTypeResult(msg, handler);
	}
	
	public boolean getPushType(GetPushTypeCallback callback) {
		return getPushType(callback, 10000, true);
	}
	
	/**
	 * Here the type arrives through GetPushTypeCallback rather than through a holder.
	 */
	public boolean getPushType(GetPushTypeCallback callback, int timeout, boolean isAutoStart) {
		byte[] pack_body = packGetPushType();
		return invokeAsync("IosToken", "getPushType", pack_body, callback, timeout, isAutoStart);
	}
	
	public static byte [] packGetAppType() {
		byte [] pack_body = null;
		pack_body = new byte [1];
		pack_body[0] = 0;
		return pack_body;
	}
	
	/**
	 * Same two-stage decoding as readGetPushTypeResult, except the value must carry tag 3 and is
	 * read as a string.
	 */
	public static int readGetAppTypeResult(ResponseMessage msg, MutableString handler) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
			return ret_code;
		}
		try {
			if (unpacker.getFieldCount() < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(unpacker.peekField().baseType, (byte) 3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			handler.set(unpacker.unpackString());
		} catch (PackException e) {
			if (ret_code == 0)
				ret_code = -90006;
		}
		return ret_code;
	}

	public int getAppType(MutableString handler) {
		return getAppType(handler, 10000, true);
	}
	
	public int getAppType(MutableString handler, int timeout, boolean isAutoStart) {
		byte[] pack_body = packGetAppType();
		ResponseMessage msg = invoke("IosToken", "getAppType", pack_body, timeout, isAutoStart);
		return readGetAppTypeResult(msg, handler);
	}
	
	public boolean getAppType(GetAppTypeCallback callback) {
		return getAppType(callback, 10000, true);
	}
	
	public boolean getAppType(GetAppTypeCallback callback, int timeout, boolean isAutoStart) {
		byte[] pack_body = packGetAppType();
		return invokeAsync("IosToken", "getAppType", pack_body, callback, timeout, isAutoStart);
	}
	
	public static byte [] packGetLanguageType() {
		byte [] pack_body = null;
		pack_body = new byte [1];
		pack_body[0] = 0;
		return pack_body;
	}
	
	/**
	 * Same shape as readGetAppTypeResult: the result code first, then a string checked against tag
	 * 3.
	 */
	public static int readGetLanguageTypeResult(ResponseMessage msg, MutableString handler) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
			return ret_code;
		}
		try {
			if (unpacker.getFieldCount() < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(unpacker.peekField().baseType, (byte) 3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			handler.set(unpacker.unpackString());
		} catch (PackException e) {
			if (ret_code == 0)
				ret_code = -90006;
		}
		return ret_code;
	}

	public int getLanguageType(MutableString handler) {
		return getLanguageType(handler, 10000, true);
	}
	
	public int getLanguageType(MutableString handler, int timeout, boolean isAutoStart) {
		byte[] pack_body = packGetLanguageType();
		ResponseMessage msg = invoke("IosToken", "getLanguageType", pack_body, timeout, isAutoStart);
		return readGetLanguageTypeResult(msg, handler);
	}
	
	public boolean getLanguageType(GetLanguageTypeCallback callback) {
		return getLanguageType(callback, 10000, true);
	}
	
	public boolean getLanguageType(GetLanguageTypeCallback callback, int timeout, boolean isAutoStart) {
		byte[] pack_body = packGetLanguageType();
		return invokeAsync("IosToken", "getLanguageType", pack_body, callback, timeout, isAutoStart);
	}
	
	public static byte [] packGetSoundType() {
		byte [] pack_body = null;
		pack_body = new byte [1];
		pack_body[0] = 0;
		return pack_body;
	}
	
	/**
	 * Two-stage decoding, with the value checked against tag 1 and read as a boolean into handler.
	 */
	public static int readGetSoundTypeResult(ResponseMessage msg, MutableBoolean handler) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
			return ret_code;
		}
		try {
			if (unpacker.getFieldCount() < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(unpacker.peekField().baseType, (byte) 1)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");

			handler.set(unpacker.unpackBool());
		} catch (PackException e) {
			if (ret_code == 0)
				ret_code = -90006;
		}
		return ret_code;
	}

	public int getSoundType(MutableBoolean handler) {
		return getSoundType(handler, 10000, true);
	}
	
	public int getSoundType(MutableBoolean handler, int timeout, boolean isAutoStart) {
		byte[] pack_body = packGetSoundType();
		ResponseMessage msg = invoke("IosToken", "getSoundType", pack_body, timeout, isAutoStart);
		return readGetSoundTypeResult(msg, handler);
	}
	
	public boolean getSoundType(GetSoundTypeCallback callback) {
		return getSoundType(callback, 10000, true);
	}
	
	public boolean getSoundType(GetSoundTypeCallback callback, int timeout, boolean isAutoStart) {
		byte[] pack_body = packGetSoundType();
		return invokeAsync("IosToken", "getSoundType", pack_body, callback, timeout, isAutoStart);
	}
	
	/**
	 * Fixed three-byte body of count 1, tag 1 and one byte for the boolean, so no size helper is
	 * needed.
	 */
	public static byte [] packSetSoundType(boolean isMute) {
		byte [] pack_body = null;
		PackData itfPack = new PackData(); 
		byte para_flag = 1;
		int body_size = 2;
		body_size += 1;
			
		pack_body = new byte[body_size];
		itfPack.resetOutBuff(pack_body);
		itfPack.packByte(para_flag);
		itfPack.packByte((byte) 1);
		itfPack.packBool(isMute);

		return pack_body;
	}
	
	
	/**
	 * Only the result code is decoded; a non-zero message code is passed through unchanged.
	 */
	public static int readSetSoundTypeResult(ResponseMessage msg) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
		}
		return ret_code;
	}

	public int setSoundType(boolean isMute) {
		return setSoundType(isMute, 10000, true);
	}
	
	public int setSoundType(boolean isMute,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packSetSoundType(isMute);
		ResponseMessage msg = invoke("IosToken", "setSoundType", pack_body, timeout, isAutoStart);
		return readSetSoundTypeResult(msg);
	}

	public boolean setSoundType(boolean isMute, SetSoundTypeCallback callback) {
		return setSoundType(isMute, callback, 10000, true);
	}
	
	public boolean setSoundType(boolean isMute, SetSoundTypeCallback callback,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packSetSoundType(isMute);
		return invokeAsync("IosToken", "setSoundType", pack_body, callback, timeout, isAutoStart);
	}
	
	/**
	 * Two fields in order: tag 3 with the user id, then tag 1 with the flag. The size is two
	 * header bytes, the string, one tag byte and one boolean byte.
	 */
	public static byte [] packChangeUserMuteByMe(String ucUserid, boolean isMute) {
		byte [] pack_body = null;
		PackData itfPack = new PackData(); 
		byte para_flag = 2;
		int body_size = 2;
		body_size += PackData.stringSize(ucUserid);
		body_size += 1;
		body_size += 1;
			
		pack_body = new byte[body_size];
		itfPack.resetOutBuff(pack_body);
		itfPack.packByte(para_flag);
		itfPack.packByte((byte) 3);
		itfPack.packString(ucUserid);
		itfPack.packByte((byte) 1);
		itfPack.packBool(isMute);

		return pack_body;
	}
	
	
	public static int readChangeUserMuteByMeResult(ResponseMessage msg) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
		}
		return ret_code;
	}

	public int changeUserMuteByMe(String ucUserid, boolean isMute) {
		return changeUserMuteByMe(ucUserid, isMute, 10000, true);
	}
	
	public int changeUserMuteByMe(String ucUserid, boolean isMute,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packChangeUserMuteByMe(ucUserid, isMute);
		ResponseMessage msg = invoke("IosToken", "changeUserMuteByMe", pack_body, timeout, isAutoStart);
		return readChangeUserMuteByMeResult(msg);
	}

	public boolean changeUserMuteByMe(String ucUserid, boolean isMute, ChangeUserMuteByMeCallback callback) {
		return changeUserMuteByMe(ucUserid, isMute, callback, 10000, true);
	}
	
	public boolean changeUserMuteByMe(String ucUserid, boolean isMute, ChangeUserMuteByMeCallback callback,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packChangeUserMuteByMe(ucUserid, isMute);
		return invokeAsync("IosToken", "changeUserMuteByMe", pack_body, callback, timeout, isAutoStart);
	}
	
	/**
	 * One string field: count 1, tag 3, then ucUserid.
	 */
	public static byte [] packIsUserMuteByMe(String ucUserid) {
		byte [] pack_body = null;
		PackData itfPack = new PackData(); 
		byte para_flag = 1;
		int body_size = 2;
		body_size += PackData.stringSize(ucUserid);
			
		pack_body = new byte[body_size];
		itfPack.resetOutBuff(pack_body);
		itfPack.packByte(para_flag);
		itfPack.packByte((byte) 3);
		itfPack.packString(ucUserid);

		return pack_body;
	}
	
	/**
	 * Reads the result code, then a boolean checked against tag 1 into handler; MuteStateCallback
	 * decodes asynchronous replies through this same method.
	 */
	public static int readIsUserMuteByMeResult(ResponseMessage msg, MutableBoolean handler) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
			return ret_code;
		}
		try {
			if (unpacker.getFieldCount() < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(unpacker.peekField().baseType, (byte) 1)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");

			handler.set(unpacker.unpackBool());
		} catch (PackException e) {
			if (ret_code == 0)
				ret_code = -90006;
		}
		return ret_code;
	}

	public int isUserMuteByMe(String ucUserid, MutableBoolean handler) {
		return isUserMuteByMe(ucUserid, handler, 10000, true);
	}
	
	public int isUserMuteByMe(String ucUserid, MutableBoolean handler,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packIsUserMuteByMe(ucUserid);
		ResponseMessage msg = invoke("IosToken", "isUserMuteByMe", pack_body, timeout, isAutoStart);
		return readIsUserMuteByMeResult(msg, handler);
	}
	
	public boolean isUserMuteByMe(String ucUserid, MuteStateCallback callback) {
		return isUserMuteByMe(ucUserid, callback, 10000, true);
	}
	
	/**
	 * The flag is delivered through MuteStateCallback.onMuteResult once the reply is processed.
	 */
	public boolean isUserMuteByMe(String ucUserid, MuteStateCallback callback,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packIsUserMuteByMe(ucUserid);
		return invokeAsync("IosToken", "isUserMuteByMe", pack_body, callback, timeout, isAutoStart);
	}
	
	public static byte [] packGetMuteUsersByMe() {
		byte [] pack_body = null;
		pack_body = new byte [1];
		pack_body[0] = 0;
		return pack_body;
	}
	
	/**
	 * Reads the result code, then a list field with tag 4: an int count followed by that many
	 * strings. Items are appended to whatever vec_muteUsers already holds, and a failure partway
	 * leaves in place the items read before it.
	 */
	public static int readGetMuteUsersByMeResult(ResponseMessage msg, ArrayList<String> vec_muteUsers) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
			return ret_code;
		}
		try {
			if (unpacker.getFieldCount() < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(unpacker.peekField().baseType, (byte) 4)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			final int vec_muteUsers_length = unpacker.unpackInt();
			// The count is bounded before ensureCapacity so that a bad length cannot force a huge
			// allocation. For example, -1 and 10485761 both throw PACK_LENGTH_ERROR and, when the
			// code was 0, yield -90006.
			if (vec_muteUsers_length > 10*1024*1024 || vec_muteUsers_length < 0)  throw new PackException(3, "PACK_LENGTH_ERROR");
			vec_muteUsers.ensureCapacity(vec_muteUsers_length);
			for (int i=0; i < vec_muteUsers_length; i++) {
				String vec_muteUsers_item;
				// List elements are read with unpackListString rather than unpackString.
				vec_muteUsers_item = unpacker.unpackListString();
				vec_muteUsers.add(vec_muteUsers_item);
			}
		} catch (PackException e) {
			if (ret_code == 0)
				ret_code = -90006;
		}
		return ret_code;
	}

	public int getMuteUsersByMe(ArrayList<String> vec_muteUsers) {
		return getMuteUsersByMe(vec_muteUsers, 10000, true);
	}
	
	public int getMuteUsersByMe(ArrayList<String> vec_muteUsers,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packGetMuteUsersByMe();
		ResponseMessage msg = invoke("IosToken", "getMuteUsersByMe", pack_body, timeout, isAutoStart);
		return readGetMuteUsersByMeResult(msg, vec_muteUsers);
	}
	
	public boolean getMuteUsersByMe(GetMuteUsersByMeCallback callback) {
		return getMuteUsersByMe(callback, 10000, true);
	}
	
	public boolean getMuteUsersByMe(GetMuteUsersByMeCallback callback,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packGetMuteUsersByMe();
		return invokeAsync("IosToken", "getMuteUsersByMe", pack_body, callback, timeout, isAutoStart);
	}
	
	/**
	 * Same layout as packSetPushType: count 1, tag 2, then the int.
	 */
	public static byte [] packUpdatePushNum(int pushNum) {
		byte [] pack_body = null;
		PackData itfPack = new PackData(); 
		byte para_flag = 1;
		int body_size = 2;
		body_size += PackData.intSize(pushNum);
			
		pack_body = new byte[body_size];
		itfPack.resetOutBuff(pack_body);
		itfPack.packByte(para_flag);
		itfPack.packByte((byte) 2);
		itfPack.packInt(pushNum);

		return pack_body;
	}
	
	
	/**
	 * Only the result code reaches the caller; a body that cannot be unpacked yields -90006.
	 */
	public static int readUpdatePushNumResult(ResponseMessage msg) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
		}
		return ret_code;
	}

	public int updatePushNum(int pushNum) {
		return updatePushNum(pushNum, 10000, true);
	}
	
	public int updatePushNum(int pushNum,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packUpdatePushNum(pushNum);
		ResponseMessage msg = invoke("IosToken", "updatePushNum", pack_body, timeout, isAutoStart);
		return readUpdatePushNumResult(msg);
	}

	public boolean updatePushNum(int pushNum, UpdatePushNumCallback callback) {
		return updatePushNum(pushNum, callback, 10000, true);
	}
	
	public boolean updatePushNum(int pushNum, UpdatePushNumCallback callback,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packUpdatePushNum(pushNum);
		return invokeAsync("IosToken", "updatePushNum", pack_body, callback, timeout, isAutoStart);
	}
	/**
	 * Takes no arguments, so the body is a single zero count byte.
	 */
	public static byte [] packClearDevToken() {
		byte [] pack_body = null;
		pack_body = new byte [1];
		pack_body[0] = 0;
		return pack_body;
	}
	
	/**
	 * Like the other setters, returns the message code if it is non-zero, otherwise the body's
	 * int, or -90006 if that int cannot be read.
	 */
	public static int readClearDevTokenResult(ResponseMessage msg) {
		int error = msg.getRetCode();
		if (error != 0)
			return error;
		
		PackData unpacker = new PackData();
		unpacker.resetInBuff(msg.getData());
		// 解包失败时的返回码
		int ret_code = -90006;
		try {
			ret_code = unpacker.unpackInt();
		} catch (PackException e) {
		}
		return ret_code;
	}

	public int clearDevToken() {
		return clearDevToken(10000, true);
	}
	
	public int clearDevToken(int timeout, boolean isAutoStart) {
		byte[] pack_body = packClearDevToken();
		ResponseMessage msg = invoke("IosToken", "clearDevToken", pack_body, timeout, isAutoStart);
		return readClearDevTokenResult(msg);
	}

	public boolean clearDevToken(ClearDevTokenCallback callback) {
		return clearDevToken(callback, 10000, true);
	}
	
	/**
	 * Returns invokeAsync's boolean without waiting; the reply is handed to callback.
	 */
	public boolean clearDevToken(ClearDevTokenCallback callback,
	        int timeout, boolean isAutoStart) {
		byte[] pack_body = packClearDevToken();
		return invokeAsync("IosToken", "clearDevToken", pack_body, callback, timeout, isAutoStart);
	}
}
