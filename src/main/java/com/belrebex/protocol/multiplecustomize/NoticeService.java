/*
 * Client for the MultipleCustomize getAllBy call. It packs a type, a key and a list of longs into
 * a request and sends it either blocking or with a NoticeListCallback. The reply is decoded into a
 * result code plus Notice entries, and one shared instance is created lazily under a lock.
 */
package com.belrebex.protocol.multiplecustomize;

import com.belrebex.aace.client.BaseClient;
import com.belrebex.aace.client.Response;
import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class NoticeService extends BaseClient {

	private static ReentrantLock lock = new ReentrantLock();
	private static volatile NoticeService instance = null;

	public static NoticeService getInstance() {
		if (instance != null)
			return instance;

		lock.lock();
		if (instance != null)
			;
		else
			instance = new NoticeService();
		lock.unlock();
		return instance;
	}

	public static byte[] encodeGetAllByRequest(int type, java.lang.String key,
			ArrayList<Long> ts) {
		PackData packer = new PackData();
		// The 5 header bytes are the field count (3), three field tags, and the element tag after
		// the list tag.
		int bodyLen = 5 + PackData.getIntSize(type) + PackData.getStringSize(key);
		// A null list adds one byte for the single zero written in place of the count.
		if (ts != null) {
			bodyLen += PackData.getIntSize(ts.size());
			// Each element is unboxed to long, so a null entry throws NullPointerException.
			for (int i = 0; i < ts.size(); i++)
				bodyLen += PackData.getLongSize(ts.get(i));
		} else
			bodyLen++;
		byte[] body = new byte[bodyLen];
		packer.setOutBuffer(body);

		packer.putByte((byte) 3);

		packer.putByte((byte) 2);
		packer.putInt(type);

		packer.putByte((byte) 3);
		packer.putString(key);

		packer.putByte((byte) 4);
		packer.putByte((byte) 2);
		if (ts != null) {
			packer.putInt(ts.size());
			for (int i = 0; i < ts.size(); i++)
				packer.putLong(ts.get(i));
		} else
			packer.putByte((byte) 0);

		return body;
	}

	public static int parseNoticeList(Response httpResponse,
			ArrayList<Notice> output) {
		int ret = httpResponse.getRetcode();
		if (ret != 0)
			return ret;

		PackData body = new PackData();
		body.setInBuffer(httpResponse.getData());
		try {
			// The first int is the server's result. The notice list follows it and is decoded even
			// when that result is nonzero.
			ret = body.unpackInt();
		} catch (PackException e) {
			return -90006;
		}


		try {

			int len = body.unpackByte();
			if (len < 1)
				throw new PackException(3,
						"PACK_LENGTH_ERROR");

			if (!PackData.matchType(body.peekField().baseType, (byte) 4))
				throw new PackException(5,
						"PACK_TYPEMATCH_ERROR");

			int size;

			size = body.unpackInt();
			if (size > 10 * 1024 * 1024 || size < 0)
				throw new PackException(3,
						"PACK_LENGTH_ERROR");
			// output is appended to, not cleared, so entries already in the caller's list stay
			// ahead of the new ones.
			output.ensureCapacity(size);

			for (int i = 0; i < size; i++) {
				Notice tmp = null;

				if (false)
					;
				else
					tmp = new Notice();

				tmp.unpackData(body);
				output.add(tmp);
			}
		} catch (PackException e) {
			// A decode failure becomes -90006 only when the server reported success. A nonzero
			// server result is kept, and output keeps any notices added before the failure.
			if (ret == 0)
				return -90006;
			return ret;
		}

		return ret;
	}

	public int getAllBy(int type, java.lang.String key, ArrayList<Long> ts,
			ArrayList<Notice> output) {
		return getAllBy(type, key, ts, output, 10000, true);
	}

	public int getAllBy(int type, java.lang.String key, ArrayList<Long> ts,
			ArrayList<Notice> output, int timeout, boolean resend) {
		byte[] buf = encodeGetAllByRequest(type, key, ts);
		Response httpResponse;
		httpResponse = request(
				"MultipleCustomize", "getAllBy", buf, timeout, resend);
		return parseNoticeList(httpResponse, output);
	}

	public boolean getAllByAsync(int type, java.lang.String key,
			ArrayList<Long> ts, NoticeListCallback callback) {
		return getAllByAsync(type, key, ts, callback, 10000, true);
	}

	public boolean getAllByAsync(int type, java.lang.String key,
			ArrayList<Long> ts, NoticeListCallback callback, int timeout, boolean resend) {
		byte[] buf = encodeGetAllByRequest(type, key, ts);
		return requestAsync(
				"MultipleCustomize", "getAllBy", buf, callback, timeout, resend);
	}
}
