/*
 * Client for a remote "Step" service. Each operation has three parts: a static pack method that
 * turns its arguments into a byte array, a static parse method that turns the Response into an int
 * result and fills output objects supplied by the caller, and instance methods that join the two.
 * The joining methods either run pack, then RpcClient.invoke, then parse on the blocking path, or
 * pass the packed bytes and a callback to invokeAsync. Every request body starts with a
 * field-count byte, and each field is written as a type byte followed by its value or nested
 * struct. Buffers are sized up front to exactly the bytes written. Replies carry an int code and,
 * for queries, a count byte and typed fields that are read strictly in order.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.Packer;
import com.belrebex.aace.rpc.Response;
import com.belrebex.aace.rpc.RpcClient;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 运动步数的客户端
 */
public class StepApiClient extends RpcClient {

    /**
     * 单例模式实现
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * Shared lazily created instance; volatile so the unlocked first check in getInstance sees a
     * fully published object.
     */
    private static volatile StepApiClient instance = null;

    /**
     * Returns without locking once the instance exists; otherwise it takes the lock and checks
     * again, so two threads racing past the first check still build only one StepApiClient.
     */
    public static StepApiClient getInstance() {
        if (null != instance) {
            return instance;
        }
        lock.lock();
        try {
            if (null != instance) {
                return instance;
            }
            instance = new StepApiClient();
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * 上传运动步数
     */
    public static byte[] packStepByTime(StepTimeData stepTimeData, StepExtraInfo stepExtraInfo) {
        Packer packer = new Packer();

        // Three header bytes: one field-count byte plus one type byte per struct; the rest is
        // whatever each struct's size() reports, so those sizes must match what their packData
        // writes into this exact-length buffer.
        int __size = 3;
        __size += stepTimeData.size();
        __size += stepExtraInfo.size();

        byte[] buffer = new byte[__size];
        packer.setOutBuffer(buffer);

        // Field count 2: the time data and the extra info, each introduced by type byte 6.
        packer.putByte((byte) 2);
        packer.putByte((byte) 6);  //请求结构开始
        stepTimeData.packData(packer); //请求参数
        packer.putByte((byte) 6);  //扩展字段开始
        stepExtraInfo.packData(packer); //请求参数
        return buffer;
    }

    /**
     * A nonzero retCode from the transport is returned as is. On 0, the first int of the body is
     * the service's own result, and -90006 is returned if that int cannot be read.
     */
    public static int parseUploadStepByTimeResult(Response result) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                return packer.getInt();
            } catch (PackException e) {
                return -90006;
            }
        }
        return error;
    }

    /**
     * Defaults to priority 10000 and blocking mode true; the other default overloads below use the
     * same pair.
     */
    public int uploadStepByTime(StepTimeData stepTimeData, StepExtraInfo stepExtraInfo) {
        return uploadStepByTime(stepTimeData, stepExtraInfo, 10000, true);
    }

    /**
     * Blocking path: pack, call method "uploadStepByTime" on service "Step", then parse the
     * Response into the int result.
     */
    public int uploadStepByTime(StepTimeData stepTimeData, StepExtraInfo stepExtraInfo, int priority, boolean blockingMode) {
        byte[] payload = packStepByTime(stepTimeData, stepExtraInfo);
        Response result = invoke("Step", "uploadStepByTime", payload, priority, blockingMode);
        return parseUploadStepByTimeResult(result);
    }

    public boolean uploadStepByTimeAsync(StepTimeData stepTimeData, StepExtraInfo stepExtraInfo, StepTimeCallback callback) {
        return uploadStepByTimeAsync(stepTimeData, stepExtraInfo, callback, 10000, true);
    }

    /**
     * Hands the payload and callback to invokeAsync and returns its boolean unchanged; no parse
     * method runs here, so the callback side has to read the reply itself.
     */
    public boolean uploadStepByTimeAsync(StepTimeData stepTimeData, StepExtraInfo stepExtraInfo, StepTimeCallback callback, int priority, boolean blockingMode) {
        byte[] payload = packStepByTime(stepTimeData, stepExtraInfo);
        return invokeAsync("Step", "uploadStepByTime", payload, callback, priority, blockingMode);
    }

    /**
     * 按时间范围上传增量
     */
    public static byte[] packIncrByTime(long beginTime, long endTime) {
        Packer packer = new Packer();

        // Count byte plus one type byte for each of the two longs, plus the encoded length Packer
        // reports for each value, so the buffer length follows the actual times.
        int __size = 3;
        __size += Packer.sizeOfLong(beginTime);
        __size += Packer.sizeOfLong(endTime);

        byte[] buffer = new byte[__size];
        packer.setOutBuffer(buffer);

        // Field count 2, then each long is written after its own type byte 2.
        packer.putByte((byte) 2);
        packer.putByte((byte) 2);
        packer.putLong(beginTime);
        packer.putByte((byte) 2);
        packer.putLong(endTime);
        return buffer;
    }

    /**
     * Same reply handling as parseUploadStepByTimeResult: the transport code, or on 0 the first
     * int of the body, or -90006 if it can't be read.
     */
    public static int parseUploadIncrByTimeResult(Response result) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                return packer.getInt();
            } catch (PackException e) {
                return -90006;
            }
        }
        return error;
    }

    public int uploadIncrByTime(long beginTime, long endTime) {
        return uploadIncrByTime(beginTime, endTime, 10000, true);
    }

    /**
     * Sends to method "uploadIncrByTime"; the pack and parse pair here must match that method's
     * wire format.
     */
    public int uploadIncrByTime(long beginTime, long endTime, int priority, boolean blockingMode) {
        byte[] payload = packIncrByTime(beginTime, endTime);
        Response result = invoke("Step", "uploadIncrByTime", payload, priority, blockingMode);
        return parseUploadIncrByTimeResult(result);
    }

    public boolean uploadIncrByTimeAsync(long beginTime, long endTime, StepIncrByTimeCallback callback) {
        return uploadIncrByTimeAsync(beginTime, endTime, callback, 10000, true);
    }

    public boolean uploadIncrByTimeAsync(long beginTime, long endTime, StepIncrByTimeCallback callback, int priority, boolean blockingMode) {
        byte[] payload = packIncrByTime(beginTime, endTime);
        return invokeAsync("Step", "uploadIncrByTime", payload, callback, priority, blockingMode);
    }

    /**
     * 上传增量
     */
    public static byte[] packIncr(long incrStep) {
        Packer packer = new Packer();

        // One field: count byte plus one type byte, plus the encoded size of incrStep.
        int __size = 2;
        __size += Packer.sizeOfLong(incrStep);

        byte[] buffer = new byte[__size];
        packer.setOutBuffer(buffer);

        // Field count 1, then the single long behind type byte 2.
        packer.putByte((byte) 1);
        packer.putByte((byte) 2);
        packer.putLong(incrStep);
        return buffer;
    }

    /**
     * Only the leading int of the reply is read; any bytes after it are ignored.
     */
    public static int parseUploadIncrResult(Response result) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                return packer.getInt();
            } catch (PackException e) {
                return -90006;
            }
        }
        return error;
    }

    public int uploadIncr(long incrStep) {
        return uploadIncr(incrStep, 10000, true);
    }

    /**
     * Blocking call to "uploadIncr"; returns either the transport error or the service's int
     * result.
     */
    public int uploadIncr(long incrStep, int priority, boolean blockingMode) {
        byte[] payload = packIncr(incrStep);
        Response result = invoke("Step", "uploadIncr", payload, priority, blockingMode);
        return parseUploadIncrResult(result);
    }

    public boolean uploadIncrAsync(long incrStep, StepIncrCallback callback) {
        return uploadIncrAsync(incrStep, callback, 10000, true);
    }

    public boolean uploadIncrAsync(long incrStep, StepIncrCallback callback, int priority, boolean blockingMode) {
        byte[] payload = packIncr(incrStep);
        return invokeAsync("Step", "uploadIncr", payload, callback, priority, blockingMode);
    }

    /**
     * 查询月数据
     */
    public static byte[] packDeptMonthRequest(int monthInfo, long corpId, long userId) {
        Packer packer = new Packer();

        // 4 = one count byte plus three type bytes. For example, a request carrying a month, a
        // corp id and a user id is 4 bytes of headers plus the three value sizes Packer reports.
        int __size = 4;
        __size += Packer.sizeOfInt(monthInfo);
        __size += Packer.sizeOfLong(corpId);
        __size += Packer.sizeOfLong(userId);

        byte[] buffer = new byte[__size];
        packer.setOutBuffer(buffer);

        // Field count 3; the order monthInfo, corpId, userId is the order the server reads them
        // in.
        packer.putByte((byte) 3);
        packer.putByte((byte) 2);
        packer.putInt(monthInfo);
        packer.putByte((byte) 2);
        packer.putLong(corpId);
        packer.putByte((byte) 2);
        packer.putLong(userId);
        return buffer;
    }

    /**
     * Reads the service code into error, then expects a count of at least 1 and a type-6 struct to
     * unpack into aboutInfo. If struct parsing fails, -90006 is returned only when the service
     * code was 0; a nonzero service code is returned even when no struct follows it.
     */
    public static int parseDeptMonthData(Response result, AboutInfo aboutInfo) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                error = packer.getInt();
            } catch (PackException e) {
                return -90006;
            }

            try {
                // The count byte gives how many result fields follow; fewer than the one this call
                // needs is a length error.
                int __count = packer.getByte();
                if (__count < 1) throw new PackException(3, "PACK_LENGTH_ERROR");

                // The field's base type must match 6 before the struct is unpacked, otherwise the
                // bytes would be read with the wrong layout.
                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                // With a null argument, a local AboutInfo still consumes the bytes, but the caller
                // gets nothing back; results only reach the caller through an object passed in.
                if (aboutInfo == null) aboutInfo = new AboutInfo();
                aboutInfo.unpackData(packer);
            } catch (PackException e) {
                // A parse failure after a nonzero service code is not turned into -90006, so the
                // service's own error wins.
                if (error == 0) {
                    return -90006;
                }
            }
        }
        return error;
    }

    public int getDeptMonthData(int monthInfo, long corpId, long userId, AboutInfo aboutInfo) {
        return getDeptMonthData(monthInfo, corpId, userId, aboutInfo, 10000, true);
    }

    /**
     * Blocking query to "getDeptMonthData"; results land in the aboutInfo passed in, and the int
     * is the status.
     */
    public int getDeptMonthData(int monthInfo, long corpId, long userId, AboutInfo aboutInfo, int priority, boolean blockingMode) {
        byte[] payload = packDeptMonthRequest(monthInfo, corpId, userId);
        Response result = invoke("Step", "getDeptMonthData", payload, priority, blockingMode);
        return parseDeptMonthData(result, aboutInfo);
    }

    public boolean getDeptMonthDataAsync(int monthInfo, long corpId, long userId, DeptMonthCallback callback) {
        return getDeptMonthDataAsync(monthInfo, corpId, userId, callback, 10000, true);
    }

    /**
     * Async variant; the AboutInfo is not filled here, only the packed request and callback are
     * passed on.
     */
    public boolean getDeptMonthDataAsync(int monthInfo, long corpId, long userId, DeptMonthCallback callback, int priority, boolean blockingMode) {
        byte[] payload = packDeptMonthRequest(monthInfo, corpId, userId);
        return invokeAsync("Step", "getDeptMonthData", payload, callback, priority, blockingMode);
    }

    /**
     * 查询全公司月数据
     */
    public static byte[] packOrgMonthRequest(int monthInfo, long corpId) {
        Packer packer = new Packer();

        // Count byte plus two type bytes for monthInfo and corpId.
        int __size = 3;
        __size += Packer.sizeOfInt(monthInfo);
        __size += Packer.sizeOfLong(corpId);

        byte[] buffer = new byte[__size];
        packer.setOutBuffer(buffer);

        // Field count 2; this layout is byte for byte the same as packOrgTotalRequest.
        packer.putByte((byte) 2);
        packer.putByte((byte) 2);
        packer.putInt(monthInfo);
        packer.putByte((byte) 2);
        packer.putLong(corpId);
        return buffer;
    }

    /**
     * Same reply layout as parseDeptMonthData: a service code, then at least one type-6 struct
     * decoded into aboutInfo.
     */
    public static int parseOrgMonthData(Response result, AboutInfo aboutInfo) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                error = packer.getInt();
            } catch (PackException e) {
                return -90006;
            }

            try {
                int __count = packer.getByte();
                if (__count < 1) throw new PackException(3, "PACK_LENGTH_ERROR");

                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                if (aboutInfo == null) aboutInfo = new AboutInfo();
                aboutInfo.unpackData(packer);
            } catch (PackException e) {
                if (error == 0) {
                    return -90006;
                }
            }
        }
        return error;
    }

    public int getOrgMonthData(int monthInfo, long corpId, AboutInfo aboutInfo) {
        return getOrgMonthData(monthInfo, corpId, aboutInfo, 10000, true);
    }

    public int getOrgMonthData(int monthInfo, long corpId, AboutInfo aboutInfo, int priority, boolean blockingMode) {
        byte[] payload = packOrgMonthRequest(monthInfo, corpId);
        // Service method "getOrgMonthData" is the only thing separating this call from
        // getOrgTotalData on the wire.
        Response result = invoke("Step", "getOrgMonthData", payload, priority, blockingMode);
        return parseOrgMonthData(result, aboutInfo);
    }

    public boolean getOrgMonthDataAsync(int monthInfo, long corpId, OrgMonthCallback callback) {
        return getOrgMonthDataAsync(monthInfo, corpId, callback, 10000, true);
    }

    /**
     * Async form; returns invokeAsync's boolean without parsing any reply.
     */
    public boolean getOrgMonthDataAsync(int monthInfo, long corpId, OrgMonthCallback callback, int priority, boolean blockingMode) {
        byte[] payload = packOrgMonthRequest(monthInfo, corpId);
        return invokeAsync("Step", "getOrgMonthData", payload, callback, priority, blockingMode);
    }

    /**
     * 获取全公司总步数
     */
    public static byte[] packOrgTotalRequest(int monthInfo, long corpId) {
        Packer packer = new Packer();

        // Identical sizing to packOrgMonthRequest: one count byte and two type bytes plus the
        // encoded int and long.
        int __size = 3;
        __size += Packer.sizeOfInt(monthInfo);
        __size += Packer.sizeOfLong(corpId);

        byte[] buffer = new byte[__size];
        packer.setOutBuffer(buffer);

        packer.putByte((byte) 2);
        packer.putByte((byte) 2);
        packer.putInt(monthInfo);
        packer.putByte((byte) 2);
        packer.putLong(corpId);
        return buffer;
    }

    /**
     * Parsed the same way as the month queries: the service code first, then one type-6 struct
     * into aboutInfo.
     */
    public static int parseOrgTotalData(Response result, AboutInfo aboutInfo) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                error = packer.getInt();
            } catch (PackException e) {
                return -90006;
            }

            try {
                int __count = packer.getByte();
                if (__count < 1) throw new PackException(3, "PACK_LENGTH_ERROR");

                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                if (aboutInfo == null) aboutInfo = new AboutInfo();
                aboutInfo.unpackData(packer);
            } catch (PackException e) {
                if (error == 0) {
                    return -90006;
                }
            }
        }
        return error;
    }

    public int getOrgTotalData(int monthInfo, long corpId, AboutInfo aboutInfo) {
        return getOrgTotalData(monthInfo, corpId, aboutInfo, 10000, true);
    }

    public int getOrgTotalData(int monthInfo, long corpId, AboutInfo aboutInfo, int priority, boolean blockingMode) {
        byte[] payload = packOrgTotalRequest(monthInfo, corpId);
        // Method name "getOrgTotalData" selects the total rather than the monthly figures for the
        // same request bytes.
        Response result = invoke("Step", "getOrgTotalData", payload, priority, blockingMode);
        return parseOrgTotalData(result, aboutInfo);
    }

    public boolean getOrgTotalDataAsync(int monthInfo, long corpId, OrgTotalCallback callback) {
        return getOrgTotalDataAsync(monthInfo, corpId, callback, 10000, true);
    }

    /**
     * Async path reuses packOrgTotalRequest; the callback type differs from the month query's.
     */
    public boolean getOrgTotalDataAsync(int monthInfo, long corpId, OrgTotalCallback callback, int priority, boolean blockingMode) {
        byte[] payload = packOrgTotalRequest(monthInfo, corpId);
        return invokeAsync("Step", "getOrgTotalData", payload, callback, priority, blockingMode);
    }

    /**
     * 七天数据
     */
    public static byte[] packSevenDayRequest() {
        // A lone zero byte is a field count of 0: the request carries no arguments.
        byte[] buffer = new byte[1];
        buffer[0] = 0;
        return buffer;
    }

    /**
     * Reply: the service code, then at least one type-6 struct decoded into responseHolder; the
     * -90006 rules match the other query parsers.
     */
    public static int parseSevenDayResult(Response result, ResponseHolder responseHolder) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                error = packer.getInt();
            } catch (PackException e) {
                return -90006;
            }

            try {
                int __count = packer.getByte();
                if (__count < 1) throw new PackException(3, "PACK_LENGTH_ERROR");

                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                if (responseHolder == null) responseHolder = new ResponseHolder();
                responseHolder.unpackData(packer);
            } catch (PackException e) {
                if (error == 0) {
                    return -90006;
                }
            }
        }
        return error;
    }

    public int getSevenDay(ResponseHolder responseHolder) {
        return getSevenDay(responseHolder, 10000, true);
    }

    public int getSevenDay(ResponseHolder responseHolder, int priority, boolean blockingMode) {
        byte[] payload = packSevenDayRequest();
        // The wire method name "sevenDay" differs from the Java name getSevenDay; the server is
        // reached by this string.
        Response result = invoke("Step", "sevenDay", payload, priority, blockingMode);
        return parseSevenDayResult(result, responseHolder);
    }

    public boolean getSevenDayAsync(PayloadRequestHandler handler) {
        return getSevenDayAsync(handler, 10000, true);
    }

    /**
     * Passes a PayloadRequestHandler rather than a typed callback; the request body is the same
     * empty one-byte payload.
     */
    public boolean getSevenDayAsync(PayloadRequestHandler handler, int priority, boolean blockingMode) {
        byte[] payload = packSevenDayRequest();
        return invokeAsync("Step", "sevenDay", payload, handler, priority, blockingMode);
    }

    /**
     * 上传用户的身份信息
     */
    public static byte[] packPsnInfoRequest(PsnInfo psnInfo) {
        Packer packer = new Packer();

        // Count byte plus one type byte, then psnInfo's own size().
        int __size = 2;
        __size += psnInfo.size();

        byte[] buffer = new byte[__size];
        packer.setOutBuffer(buffer);

        // Field count 1: a single type-6 struct holding psnInfo.
        packer.putByte((byte) 1);
        packer.putByte((byte) 6);  //请求结构开始
        psnInfo.packData(packer); //请求参数
        return buffer;
    }

    /**
     * Only the leading int status is read from the reply.
     */
    public static int parseUploadPsnInfoResult(Response result) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                return packer.getInt();
            } catch (PackException e) {
                return -90006;
            }
        }
        return error;
    }

    public int uploadPsnInfo(PsnInfo psnInfo) {
        return uploadPsnInfo(psnInfo, 10000, true);
    }

    public int uploadPsnInfo(PsnInfo psnInfo, int priority, boolean blockingMode) {
        byte[] payload = packPsnInfoRequest(psnInfo);
        // Uploads go to method "psnInfo", while reads use "getPsnInfo".
        Response result = invoke("Step", "psnInfo", payload, priority, blockingMode);
        return parseUploadPsnInfoResult(result);
    }

    public boolean uploadPsnInfoAsync(PsnInfo psnInfo, IntRequestHandler handler) {
        return uploadPsnInfoAsync(psnInfo, handler, 10000, true);
    }

    /**
     * Async upload with an IntRequestHandler; no parse happens here.
     */
    public boolean uploadPsnInfoAsync(PsnInfo psnInfo, IntRequestHandler handler, int priority, boolean blockingMode) {
        byte[] payload = packPsnInfoRequest(psnInfo);
        return invokeAsync("Step", "psnInfo", payload, handler, priority, blockingMode);
    }

    /**
     * 获取用户的身份信息
     */
    public static byte[] packGetPsnInfoRequest() {
        // Empty request: field count 0.
        byte[] buffer = new byte[1];
        buffer[0] = 0;
        return buffer;
    }

    /**
     * Fills the psnInfo passed in from the first type-6 struct after the service code; a null
     * psnInfo means the decoded data is discarded.
     */
    public static int parsePsnInfoResult(Response result, PsnInfo psnInfo) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                error = packer.getInt();
            } catch (PackException e) {
                return -90006;
            }

            try {
                int __count = packer.getByte();
                if (__count < 1) throw new PackException(3, "PACK_LENGTH_ERROR");

                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                if (psnInfo == null) psnInfo = new PsnInfo();
                psnInfo.unpackData(packer);
            } catch (PackException e) {
                if (error == 0) {
                    return -90006;
                }
            }
        }
        return error;
    }

    public int getPsnInfo(PsnInfo psnInfo) {
        return getPsnInfo(psnInfo, 10000, true);
    }

    public int getPsnInfo(PsnInfo psnInfo, int priority, boolean blockingMode) {
        byte[] payload = packGetPsnInfoRequest();
        // The same PsnInfo type is sent by uploadPsnInfo and filled here, so both directions share
        // one struct layout.
        Response result = invoke("Step", "getPsnInfo", payload, priority, blockingMode);
        return parsePsnInfoResult(result, psnInfo);
    }

    public boolean getPsnInfoAsync(PsnInfoCallback callback) {
        return getPsnInfoAsync(callback, 10000, true);
    }

    /**
     * Async read; the caller gets the data through the callback side, not a PsnInfo argument.
     */
    public boolean getPsnInfoAsync(PsnInfoCallback callback, int priority, boolean blockingMode) {
        byte[] payload = packGetPsnInfoRequest();
        return invokeAsync("Step", "getPsnInfo", payload, callback, priority, blockingMode);
    }

    /**
     * 按照时间范围查询每日数据
     */
    public static byte[] packDailyDataListRequest(StepTimeRange timeRange) {
        Packer packer = new Packer();

        // Count byte plus one type byte, then timeRange.size(); with StepTimeRange this shrinks
        // when endTime is 0.
        int __size = 2;
        __size += timeRange.size();

        byte[] buffer = new byte[__size];
        packer.setOutBuffer(buffer);

        packer.putByte((byte) 1);
        packer.putByte((byte) 6);  //请求结构开始
        timeRange.packData(packer); //请求参数
        return buffer;
    }

    /**
     * Reads the service code, then needs at least two fields: a type-4 list of DailyData and a
     * type-6 ResultMessage. Entries are appended to dailyDataList without clearing it, so the
     * caller must pass a non-null list; on a parse error partway through, the entries read so far
     * stay in it.
     */
    public static int parseDailyDataListResult(Response result, ArrayList<DailyData> dailyDataList, ResultMessage resultMessage) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                error = packer.getInt();
            } catch (PackException e) {
                return -90006;
            }

            try {
                int __count = packer.getByte();
                // Two fields are needed here, the list and the message, so a count below 2 fails.
                if (__count < 2) throw new PackException(3, "PACK_LENGTH_ERROR");

                // Type 4 introduces the list; an int element count follows it directly.
                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 4)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                int dailyDataListSize = packer.getInt();
                // Counts that are negative or above 10485760 are rejected before any allocation,
                // so a corrupt length cannot make ensureCapacity reserve a huge array.
                if (dailyDataListSize > 10485760 || dailyDataListSize < 0) throw new PackException(3, "PACK_LENGTH_ERROR");
                dailyDataList.ensureCapacity(dailyDataListSize);
                // Each element is a fresh DailyData decoded in order; a failure mid-list throws
                // out of the loop into the catch below.
                for (int ii = 0; ii < dailyDataListSize; ++ii) {
                    DailyData __listResult_dailyDataList = new DailyData();
                    __listResult_dailyDataList.unpackData(packer);
                    dailyDataList.add(__listResult_dailyDataList);
                }

                // The ResultMessage struct follows the list; if it is null, a local one is built
                // and thrown away.
                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                if (resultMessage == null) resultMessage = new ResultMessage();
                resultMessage.unpackData(packer);
            } catch (PackException e) {
                if (error == 0) {
                    return -90006;
                }
            }
        }
        return error;
    }

    public int getDailyDataList(StepTimeRange timeRange, ArrayList<DailyData> dailyDataList, ResultMessage resultMessage) {
        return getDailyDataList(timeRange, dailyDataList, resultMessage, 10000, true);
    }

    /**
     * Blocking call to "getDailyDataList"; the list and message arguments are filled in place, and
     * the int is the status.
     */
    public int getDailyDataList(StepTimeRange timeRange, ArrayList<DailyData> dailyDataList, ResultMessage resultMessage, int priority, boolean blockingMode) {
        byte[] payload = packDailyDataListRequest(timeRange);
        Response result = invoke("Step", "getDailyDataList", payload, priority, blockingMode);
        return parseDailyDataListResult(result, dailyDataList, resultMessage);
    }

    public boolean getDailyDataListAsync(StepTimeRange timeRange, DailyDataCallback callback) {
        return getDailyDataListAsync(timeRange, callback, 10000, true);
    }

    /**
     * Async form; only the request is packed here, and no list is filled.
     */
    public boolean getDailyDataListAsync(StepTimeRange timeRange, DailyDataCallback callback, int priority, boolean blockingMode) {
        byte[] payload = packDailyDataListRequest(timeRange);
        return invokeAsync("Step", "getDailyDataList", payload, callback, priority, blockingMode);
    }

    /**
     * 获取用户信息
     */
    public static byte[] packGetUserInfoRequest() {
        // No arguments: a single zero count byte.
        byte[] buffer = new byte[1];
        buffer[0] = 0;
        return buffer;
    }

    /**
     * Expects at least two type-6 structs after the service code: UserInfo first, then
     * ResultMessage.
     */
    public static int parseUserInfoResult(Response result, UserInfo userInfo, ResultMessage resultMessage) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                error = packer.getInt();
            } catch (PackException e) {
                return -90006;
            }

            try {
                int __count = packer.getByte();
                if (__count < 2) throw new PackException(3, "PACK_LENGTH_ERROR");

                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                // When userInfo is null, a local instance still unpacks the first struct so the
                // reader advances past it and ResultMessage is read from the right position.
                if (userInfo == null) userInfo = new UserInfo();
                userInfo.unpackData(packer);
                // The second struct must also match type 6 before the ResultMessage is decoded.
                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                if (resultMessage == null) resultMessage = new ResultMessage();
                resultMessage.unpackData(packer);
            } catch (PackException e) {
                if (error == 0) {
                    return -90006;
                }
            }
        }
        return error;
    }

    public int getUserInfo(UserInfo userInfo, ResultMessage resultMessage) {
        return getUserInfo(userInfo, resultMessage, 10000, true);
    }

    /**
     * Blocking call to "getUserInfo" with the empty request; both output objects are filled by the
     * parse step.
     */
    public int getUserInfo(UserInfo userInfo, ResultMessage resultMessage, int priority, boolean blockingMode) {
        byte[] payload = packGetUserInfoRequest();
        Response result = invoke("Step", "getUserInfo", payload, priority, blockingMode);
        return parseUserInfoResult(result, userInfo, resultMessage);
    }

    public boolean getUserInfoAsync(UserInfoCallback callback) {
        return getUserInfoAsync(callback, 10000, true);
    }

    /**
     * Async form with the same empty payload.
     */
    public boolean getUserInfoAsync(UserInfoCallback callback, int priority, boolean blockingMode) {
        byte[] payload = packGetUserInfoRequest();
        return invokeAsync("Step", "getUserInfo", payload, callback, priority, blockingMode);
    }

    /**
     * 获取企业的排行榜列表
     */
    public static byte[] packLeaderboardRequest(QueryRequest queryRequest) {
        Packer packer = new Packer();

        // Count byte plus one type byte, then queryRequest.size().
        int __size = 2;
        __size += queryRequest.size();

        byte[] buffer = new byte[__size];
        packer.setOutBuffer(buffer);

        // Field count 1: queryRequest as a single type-6 struct.
        packer.putByte((byte) 1);
        packer.putByte((byte) 6);  //请求结构开始
        queryRequest.packData(packer); //请求参数
        return buffer;
    }

    /**
     * Same two-struct layout as parseUserInfoResult, with AboutInfo as the first struct and
     * ResultMessage as the second.
     */
    public static int parseLeaderboardResult(Response result, AboutInfo aboutInfo, ResultMessage resultMessage) {
        int error = result.getRetCode();
        if (error == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(result.getData());

            try {
                error = packer.getInt();
            } catch (PackException e) {
                return -90006;
            }

            try {
                int __count = packer.getByte();
                if (__count < 2) throw new PackException(3, "PACK_LENGTH_ERROR");

                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                // A null aboutInfo is replaced by a local object so the reader still moves past
                // this struct before the ResultMessage.
                if (aboutInfo == null) aboutInfo = new AboutInfo();
                aboutInfo.unpackData(packer);
                if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                if (resultMessage == null) resultMessage = new ResultMessage();
                resultMessage.unpackData(packer);
            } catch (PackException e) {
                if (error == 0) {
                    return -90006;
                }
            }
        }
        return error;
    }

    public int getLeaderboard(QueryRequest queryRequest, AboutInfo aboutInfo, ResultMessage resultMessage) {
        return getLeaderboard(queryRequest, aboutInfo, resultMessage, 10000, true);
    }

    /**
     * Blocking call to "getLeaderboard"; aboutInfo and resultMessage receive the decoded reply.
     */
    public int getLeaderboard(QueryRequest queryRequest, AboutInfo aboutInfo, ResultMessage resultMessage, int priority, boolean blockingMode) {
        byte[] payload = packLeaderboardRequest(queryRequest);
        Response result = invoke("Step", "getLeaderboard", payload, priority, blockingMode);
        return parseLeaderboardResult(result, aboutInfo, resultMessage);
    }

    public boolean getLeaderboardAsync(QueryRequest queryRequest, LeaderboardCallback callback) {
        return getLeaderboardAsync(queryRequest, callback, 10000, true);
    }

    /**
     * Async leaderboard request; the return value is invokeAsync's boolean, passed through
     * unchanged.
     */
    public boolean getLeaderboardAsync(QueryRequest queryRequest, LeaderboardCallback callback, int priority, boolean blockingMode) {
        byte[] payload = packLeaderboardRequest(queryRequest);
        return invokeAsync("Step", "getLeaderboard", payload, callback, priority, blockingMode);
    }

}
