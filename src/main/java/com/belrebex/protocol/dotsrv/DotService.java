/*
 * Client for the DotSrv UpLoadDotInfo call. It packs a DotInfo and a time into a request body and
 * sends it either blocking or with a DotCallback. The reply is reduced to one int result, and one
 * shared instance is created lazily.
 */
package com.belrebex.protocol.dotsrv;

import com.belrebex.aace.client.BaseClient;
import com.belrebex.aace.client.Response;
import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;

import java.util.concurrent.locks.ReentrantLock;

public class DotService extends BaseClient {

	private static ReentrantLock lock = new ReentrantLock();
	private static volatile DotService instance = null;

	/**
	 * Double-checked locking: the volatile read skips the lock once an instance exists. The second
	 * check under the lock stops two threads from both constructing one.
	 */
	public static DotService getInstance() {
		if (instance != null)
			return instance;

		lock.lock();
		if (instance != null)
			;
		else
			instance = new DotService();
		lock.unlock();
		return instance;
	}

	public static byte[] encodeUploadRequest(DotInfo dotInfo, long time) {
		PackData packer = new PackData();
		// The 3 extra bytes are the field count (2), the tag before the nested DotInfo, and the
		// tag before the time.
		byte[] body = new byte[3 + dotInfo.size() + PackData.getLongSize(time)];
		packer.setOutBuffer(body);

		packer.putByte((byte) 2);
		packer.putByte((byte) 6);
		dotInfo.packData(packer);

		packer.putByte((byte) 2);
		packer.putLong(time);

		return body;
	}

	public static int parseUploadResponse(Response httpResponse) {
		// A nonzero transport code is returned unchanged. Otherwise the first int of the body is
		// the result, and an unreadable body yields -90006.
		int ret = httpResponse.getRetcode();
		if (ret != 0)
			return ret;

		PackData body = new PackData();
		body.setInBuffer(httpResponse.getData());
		try {
			ret = body.unpackInt();
		} catch (PackException e) {
			return -90006;
		}

		return ret;
	}

	public int uploadDotInfo(DotInfo dotInfo, long time) {
		return uploadDotInfo(dotInfo, time, 10000, true);
	}

	public int uploadDotInfo(DotInfo dotInfo, long time, int timeout,
			boolean resend) {
		byte[] buf = encodeUploadRequest(dotInfo, time);
		Response httpResponse;
		httpResponse = request(
				"DotSrv", "UpLoadDotInfo", buf, timeout, resend);
		return parseUploadResponse(httpResponse);
	}

	public boolean uploadDotInfoAsync(DotInfo dotInfo, long time,
			DotCallback callback) {
		return uploadDotInfoAsync(dotInfo, time, callback, 10000, true);
	}

	public boolean uploadDotInfoAsync(DotInfo dotInfo, long time,
			DotCallback callback, int timeout, boolean resend) {
		byte[] buf = encodeUploadRequest(dotInfo, time);
		return requestAsync(
				"DotSrv", "UpLoadDotInfo", buf, callback, timeout, resend);
	}
}
