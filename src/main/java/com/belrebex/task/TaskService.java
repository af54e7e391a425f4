/*
 * Client stubs for a remote task service. Each operation packs its arguments into a byte array and
 * sends it with the service name "TaskSrv" and an operation name through the inherited invoke or
 * invokeAsync; for blocking calls the reply is unpacked into a return code and caller-supplied
 * output holders. Every operation follows the same split: a static build...Request sizes and fills
 * the buffer, a static parse...Response reads the CallResult, a blocking method chains the two,
 * and an async method only builds and sends, handing its callback to invokeAsync. Short overloads
 * fill in a timeout of 10000 and sync set to true. Apart from the lazily created shared instance,
 * the class keeps no fields of its own.
 */
package com.belrebex.task;

import com.belrebex.aace.MutableBoolean;
import com.belrebex.aace.MutableLong;
import com.belrebex.aace.call.CallResult;
import com.belrebex.aace.call.ServiceCaller;
import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Inherits invoke and invokeAsync from ServiceCaller; every wire format used with them is written
 * and read by the static helpers in this class.
 */
public class TaskService extends ServiceCaller
{
	/**
	 * Double-checked lazy creation. The unlocked null test keeps the common path free of locking,
	 * and the second test inside the lock stops two threads that both saw null from each building
	 * an instance.
	 */
	public static TaskService getInstance()
	{
		if (instance == null)
		{
			instanceLock.lock();
			if (instance == null)
				instance = new TaskService();
			instanceLock.unlock();
		}
		return instance;
	}

	/**
	 * Writes three fields: orgId, reminderType and the packed TaskDetail. The constant 4 counts
	 * the leading field-count byte plus one type byte per field, and the rest is the encoded size
	 * of each value. The array is filled exactly only when packSize agrees with what packData
	 * writes. taskCreateInfo must be non-null because its packSize is called unguarded.
	 */
	public static byte[] buildCreateTaskRequest(final long orgId, final int reminderType, final TaskDetail taskCreateInfo)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[4 + PackData.sizeOfLong(orgId) + PackData.sizeOfInt(reminderType) + taskCreateInfo.packSize()];
		pack.setOutBuffer(requestBuf);
		// field count, then a type byte before every field
		pack.putByte((byte) 3);
		// The same type byte 2 goes before the long orgId and the int reminderType; the width
		// comes from sizeOfLong or sizeOfInt, not from this byte.
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putInt(reminderType);
		// Type byte 6 goes before a value written by the object's own packData.
		pack.putByte((byte) 6);
		taskCreateInfo.packData(pack);
		return requestBuf;
	}

	/**
	 * A non-zero transport code is returned unchanged. Otherwise the body starts with the
	 * service's own int code, followed by one long that is copied into resultHandler. A
	 * PackException turns a zero code into -90006 but keeps a non-zero service code, so an
	 * unreadable reply can be told apart from an error the service reported.
	 */
	public static int parseCreateTaskResponse(CallResult cmdResult, final MutableLong resultHandler)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			// The service code is stored in ret before any check, so a later unpack failure keeps
			// it. Decoding still continues when the code is non-zero, and resultHandler is set
			// whenever the body carries the long.
			ret = pack.getInt();
			// At least one field must follow, with type byte 2, before the long is read; either
			// failure throws into the catch below.
			if (pack.getFieldNum() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.matchType(pack.getFieldMeta().type, (byte) 2))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			resultHandler.set(pack.getLong());
		}
		catch(PackException e)
		{
			// ret is still zero here in two cases: the code itself could not be read, or the
			// service reported success but the rest of the body was malformed. Both report -90006.
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	/**
	 * Blocking form with timeout 10000 and sync true.
	 */
	public int createTask(long orgId, int reminderType, final TaskDetail taskCreateInfo, final MutableLong resultHandler)
	{
		return createTask(orgId, reminderType, taskCreateInfo, resultHandler, 10000, true);
	}

	/**
	 * Builds, invokes and parses in sequence. The returned int is the transport code, the service
	 * code or -90006, and resultHandler holds the long only when the reply carried it.
	 */
	public int createTask(long orgId, int reminderType, final TaskDetail taskCreateInfo, final MutableLong resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildCreateTaskRequest(orgId, reminderType, taskCreateInfo);
		CallResult cmdResult = invoke("TaskSrv", "createTask", requestBuf, timeout, sync);
		return parseCreateTaskResponse(cmdResult, resultHandler);
	}

	/**
	 * Sends the same request as createTask but parses nothing here. The boolean is whatever
	 * invokeAsync returns, and the TaskCreateCallback is handed to it unchanged.
	 */
	public boolean createTaskAsync(long orgId, int reminderType, final TaskDetail taskCreateInfo, final TaskCreateCallback resultHandler)
	{
		return createTaskAsync(orgId, reminderType, taskCreateInfo, resultHandler, 10000, true);
	}

	public boolean createTaskAsync(long orgId, int reminderType, final TaskDetail taskCreateInfo, final TaskCreateCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildCreateTaskRequest(orgId, reminderType, taskCreateInfo);
		return invokeAsync("TaskSrv", "createTask", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * Two long fields, orgId then taskId, so the fixed part is 3 bytes: one field-count byte and
	 * two type bytes. buildSendPromptRequest, buildCloseRemindRequest and buildOpenRemindRequest
	 * build the same layout; only the operation name sent with it differs.
	 */
	public static byte[] buildDelTaskRequest(final long orgId, final long taskId)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[3 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId)];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 2);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		return requestBuf;
	}

	/**
	 * Only the service code is read, and any further bytes are ignored. If that int cannot be read
	 * while the transport code is zero, the result is -90006.
	 */
	public static int parseDelTaskResponse(CallResult cmdResult)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	/**
	 * Blocking delete with timeout 10000 and sync true.
	 */
	public int delTask(long orgId, long taskId)
	{
		return delTask(orgId, taskId, 10000, true);
	}

	/**
	 * Returns the transport code, the service code or -90006; there is no other output.
	 */
	public int delTask(long orgId, long taskId, int timeout, boolean sync)
	{
		byte[] requestBuf = buildDelTaskRequest(orgId, taskId);
		CallResult cmdResult = invoke("TaskSrv", "delTask", requestBuf, timeout, sync);
		return parseDelTaskResponse(cmdResult);
	}

	/**
	 * Async delete with the default timeout and sync flag.
	 */
	public boolean delTaskAsync(long orgId, long taskId, final TaskDelCallback resultHandler)
	{
		return delTaskAsync(orgId, taskId, resultHandler, 10000, true);
	}

	/**
	 * The TaskDelCallback goes to invokeAsync; no reply is parsed in this method.
	 */
	public boolean delTaskAsync(long orgId, long taskId, final TaskDelCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildDelTaskRequest(orgId, taskId);
		return invokeAsync("TaskSrv", "delTask", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * Three long fields: orgId, taskId and createTime. The 4 is one count byte plus three type
	 * bytes.
	 */
	public static byte[] buildGetTaskDetailRequest(final long orgId, final long taskId, final long createTime)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[4 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId) + PackData.sizeOfLong(createTime)];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 3);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		pack.putByte((byte) 2);
		pack.putLong(createTime);
		return requestBuf;
	}

	/**
	 * At least two fields must follow the service code: a TaskDetail behind type byte 6, then a
	 * long behind type byte 2. They are unpacked in that order, each checked by getFieldMeta just
	 * before it is read.
	 */
	public static int parseGetTaskDetailResponse(CallResult cmdResult, TaskDetail taskDetail, final MutableLong resultHandler)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
			if (pack.getFieldNum() < 2)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.matchType(pack.getFieldMeta().type, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// When the caller passes null, a fresh TaskDetail is filled through a local reference
			// that is never returned. The detail is then read only to reach the long after it, and
			// is not delivered. Pass a non-null object to receive it.
			if (taskDetail == null)
				taskDetail = new TaskDetail();
			taskDetail.unpackData(pack);
			if (!PackData.matchType(pack.getFieldMeta().type, (byte) 2))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The long is read only after the detail unpacked without a PackException, so a
			// failure in the detail leaves resultHandler untouched.
			resultHandler.set(pack.getLong());
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	/**
	 * Blocking form: taskDetail is filled in place and resultHandler gets the trailing long.
	 */
	public int getTaskDetail(long orgId, long taskId, long createTime, TaskDetail taskDetail, final MutableLong resultHandler)
	{
		return getTaskDetail(orgId, taskId, createTime, taskDetail, resultHandler, 10000, true);
	}

	/**
	 * The createTime argument is sent as the third long field of the request.
	 */
	public int getTaskDetail(long orgId, long taskId, long createTime, TaskDetail taskDetail, final MutableLong resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildGetTaskDetailRequest(orgId, taskId, createTime);
		CallResult cmdResult = invoke("TaskSrv", "getTaskDetail", requestBuf, timeout, sync);
		return parseGetTaskDetailResponse(cmdResult, taskDetail, resultHandler);
	}

	/**
	 * Async form with timeout 10000 and sync true.
	 */
	public boolean getTaskDetailAsync(long orgId, long taskId, long createTime, final TaskDetailCallback resultHandler)
	{
		return getTaskDetailAsync(orgId, taskId, createTime, resultHandler, 10000, true);
	}

	public boolean getTaskDetailAsync(long orgId, long taskId, long createTime, final TaskDetailCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildGetTaskDetailRequest(orgId, taskId, createTime);
		return invokeAsync("TaskSrv", "getTaskDetail", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * orgId and taskId as type-2 fields, then the TaskUser as a type-6 field. taskOwner must be
	 * non-null, since its packSize is called while the buffer is sized.
	 */
	public static byte[] buildModifyTaskChargerRequest(final long orgId, final long taskId, final TaskUser taskOwner)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[4 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId) + taskOwner.packSize()];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 3);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		pack.putByte((byte) 6);
		taskOwner.packData(pack);
		return requestBuf;
	}

	/**
	 * Reads only the service code, with the same -90006 rule as the other code-only parsers.
	 */
	public static int parseModifyTaskChargerResponse(CallResult cmdResult)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int modifyTaskCharger(long orgId, long taskId, final TaskUser taskOwner)
	{
		return modifyTaskCharger(orgId, taskId, taskOwner, 10000, true);
	}

	/**
	 * No output besides the returned code.
	 */
	public int modifyTaskCharger(long orgId, long taskId, final TaskUser taskOwner, int timeout, boolean sync)
	{
		byte[] requestBuf = buildModifyTaskChargerRequest(orgId, taskId, taskOwner);
		CallResult cmdResult = invoke("TaskSrv", "modifyTaskCharger", requestBuf, timeout, sync);
		return parseModifyTaskChargerResponse(cmdResult);
	}

	public boolean modifyTaskChargerAsync(long orgId, long taskId, final TaskUser taskOwner, final TaskChargerCallback resultHandler)
	{
		return modifyTaskChargerAsync(orgId, taskId, taskOwner, resultHandler, 10000, true);
	}

	/**
	 * The TaskChargerCallback is passed through to invokeAsync together with the request.
	 */
	public boolean modifyTaskChargerAsync(long orgId, long taskId, final TaskUser taskOwner, final TaskChargerCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildModifyTaskChargerRequest(orgId, taskId, taskOwner);
		return invokeAsync("TaskSrv", "modifyTaskCharger", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * The fixed 5 bytes are the count byte, three field type bytes, and the element type byte that
	 * follows the list's type byte 4. A null list adds one byte for the single zero written in
	 * place of a length. A non-null list adds the encoded size of its length plus each member's
	 * packSize.
	 */
	public static byte[] buildUpdateTaskMemberRequest(final long orgId, final long taskId, final ArrayList<TaskUser> memberList)
	{
		PackData pack = new PackData();
		int bufferSize = 5 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId);
		if (memberList == null)
			bufferSize += 1;
		else
		{
			bufferSize += PackData.sizeOfInt(memberList.size());
			// This sizing loop and the writing loop below must visit the same members; if the list
			// changed between them, the buffer would be the wrong size for what is written.
			for (int memberListIndex = 0; memberListIndex < memberList.size(); ++memberListIndex)
			{
				bufferSize += memberList.get(memberListIndex).packSize();
			}
		}
		byte[] requestBuf = new byte[bufferSize];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 3);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		// Type byte 4 for the list is followed at once by type byte 6 for its elements, so the
		// element type is written even when the list is null.
		pack.putByte((byte) 4);
		pack.putByte((byte) 6);
		// A null list is written as a single zero byte instead of through putInt, and no element
		// data follows.
		if (memberList == null)
			pack.putByte((byte) 0);
		else
		{
			pack.putInt(memberList.size());
			for (int memberListIndex = 0; memberListIndex < memberList.size(); ++memberListIndex)
			{
				memberList.get(memberListIndex).packData(pack);
			}
		}
		return requestBuf;
	}

	/**
	 * Code-only reply; the member list is not echoed back.
	 */
	public static int parseUpdateTaskMemberResponse(CallResult cmdResult)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int updateTaskMember(long orgId, long taskId, final ArrayList<TaskUser> memberList)
	{
		return updateTaskMember(orgId, taskId, memberList, 10000, true);
	}

	/**
	 * A null memberList is sent in its null form, not as an error.
	 */
	public int updateTaskMember(long orgId, long taskId, final ArrayList<TaskUser> memberList, int timeout, boolean sync)
	{
		byte[] requestBuf = buildUpdateTaskMemberRequest(orgId, taskId, memberList);
		CallResult cmdResult = invoke("TaskSrv", "updateTaskMember", requestBuf, timeout, sync);
		return parseUpdateTaskMemberResponse(cmdResult);
	}

	public boolean updateTaskMemberAsync(long orgId, long taskId, final ArrayList<TaskUser> memberList, final TaskMemberCallback resultHandler)
	{
		return updateTaskMemberAsync(orgId, taskId, memberList, resultHandler, 10000, true);
	}

	/**
	 * The TaskMemberCallback goes to invokeAsync along with the request.
	 */
	public boolean updateTaskMemberAsync(long orgId, long taskId, final ArrayList<TaskUser> memberList, final TaskMemberCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildUpdateTaskMemberRequest(orgId, taskId, memberList);
		return invokeAsync("TaskSrv", "updateTaskMember", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * orgId and taskId as longs, then status as an int, each behind type byte 2. The 4 is one
	 * count byte plus three type bytes.
	 */
	public static byte[] buildUpdateTaskStatusRequest(final long orgId, final long taskId, final int status)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[4 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId) + PackData.sizeOfInt(status)];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 3);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		pack.putByte((byte) 2);
		pack.putInt(status);
		return requestBuf;
	}

	/**
	 * Reads only the service code.
	 */
	public static int parseUpdateTaskStatusResponse(CallResult cmdResult)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int updateTaskStatus(long orgId, long taskId, final int status)
	{
		return updateTaskStatus(orgId, taskId, status, 10000, true);
	}

	/**
	 * status is sent as given, with no range check before packing.
	 */
	public int updateTaskStatus(long orgId, long taskId, final int status, int timeout, boolean sync)
	{
		byte[] requestBuf = buildUpdateTaskStatusRequest(orgId, taskId, status);
		CallResult cmdResult = invoke("TaskSrv", "updateTaskStatus", requestBuf, timeout, sync);
		return parseUpdateTaskStatusResponse(cmdResult);
	}

	public boolean updateTaskStatusAsync(long orgId, long taskId, final int status, final TaskStatusCallback resultHandler)
	{
		return updateTaskStatusAsync(orgId, taskId, status, resultHandler, 10000, true);
	}

	/**
	 * The TaskStatusCallback goes to invokeAsync along with the request.
	 */
	public boolean updateTaskStatusAsync(long orgId, long taskId, final int status, final TaskStatusCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildUpdateTaskStatusRequest(orgId, taskId, status);
		return invokeAsync("TaskSrv", "updateTaskStatus", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * The order of the puts fixes the field order: orgId, reminderType, taskId, then the
	 * TaskBaseInfo behind type byte 6. The 5 is one count byte plus four type bytes.
	 * taskCreateInfo must be non-null.
	 */
	public static byte[] buildModifyTaskBaseInfoRequest(final long orgId, final int reminderType, final long taskId, final TaskBaseInfo taskCreateInfo)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[5 + PackData.sizeOfLong(orgId) + PackData.sizeOfInt(reminderType) + PackData.sizeOfLong(taskId) + taskCreateInfo.packSize()];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 4);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putInt(reminderType);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		pack.putByte((byte) 6);
		taskCreateInfo.packData(pack);
		return requestBuf;
	}

	/**
	 * Reads only the service code.
	 */
	public static int parseModifyTaskBaseInfoResponse(CallResult cmdResult)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int modifyTaskBaseInfo(long orgId, int reminderType, long taskId, final TaskBaseInfo taskCreateInfo)
	{
		return modifyTaskBaseInfo(orgId, reminderType, taskId, taskCreateInfo, 10000, true);
	}

	/**
	 * reminderType is sent second, ahead of taskId.
	 */
	public int modifyTaskBaseInfo(long orgId, int reminderType, long taskId, final TaskBaseInfo taskCreateInfo, int timeout, boolean sync)
	{
		byte[] requestBuf = buildModifyTaskBaseInfoRequest(orgId, reminderType, taskId, taskCreateInfo);
		CallResult cmdResult = invoke("TaskSrv", "modifyTaskBaseInfo", requestBuf, timeout, sync);
		return parseModifyTaskBaseInfoResponse(cmdResult);
	}

	public boolean modifyTaskBaseInfoAsync(long orgId, int reminderType, long taskId, final TaskBaseInfo taskCreateInfo, final TaskBaseInfoCallback resultHandler)
	{
		return modifyTaskBaseInfoAsync(orgId, reminderType, taskId, taskCreateInfo, resultHandler, 10000, true);
	}

	/**
	 * The TaskBaseInfoCallback goes to invokeAsync along with the request.
	 */
	public boolean modifyTaskBaseInfoAsync(long orgId, int reminderType, long taskId, final TaskBaseInfo taskCreateInfo, final TaskBaseInfoCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildModifyTaskBaseInfoRequest(orgId, reminderType, taskId, taskCreateInfo);
		return invokeAsync("TaskSrv", "modifyTaskBaseInfo", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * Takes no arguments, so no PackData is used, and a new array is returned on every call.
	 */
	public static byte[] buildGetUnFinishedTaskRequest()
	{
		// no arguments: only a field count of zero
		return new byte[]{0};
	}

	/**
	 * After the service code, one list field is expected: type byte 4, an int length, then that
	 * many TaskSummary entries, each filled by its own unpackData. Entries are appended to
	 * taskDetailList, so anything already in it stays ahead of them.
	 */
	public static int parseUnFinishedTaskResponse(CallResult cmdResult, ArrayList<TaskSummary> taskDetailList)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
			if (pack.getFieldNum() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.matchType(pack.getFieldMeta().type, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int taskDetailListSize = pack.getInt();
			// Lengths outside 0 to 10 * 1024 * 1024 (10485760) are rejected before ensureCapacity
			// reserves room for that many entries. With a zero code so far, the rejection reports
			// -90006.
			if ((taskDetailListSize > (10 * 1024 * 1024)) || (taskDetailListSize < 0))
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			taskDetailList.ensureCapacity(taskDetailListSize);
			for (int taskDetailListIndex = 0; taskDetailListIndex < taskDetailListSize; ++taskDetailListIndex)
			{
				// Each entry gets its own new TaskSummary, so no two list elements share one
				// object.
				TaskSummary taskDetail = null;
				if (taskDetail == null)
					taskDetail = new TaskSummary();
				// If this throws a PackException partway through, the entries already appended
				// stay in the caller's list while an error code is returned.
				taskDetail.unpackData(pack);
				taskDetailList.add(taskDetail);
			}
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int getUnFinishedTask(final ArrayList<TaskSummary> taskDetailList)
	{
		return getUnFinishedTask(taskDetailList, 10000, true);
	}

	/**
	 * taskDetailList must be non-null whenever the reply carries the list, because ensureCapacity
	 * and add are called on it unguarded.
	 */
	public int getUnFinishedTask(final ArrayList<TaskSummary> taskDetailList, int timeout, boolean sync)
	{
		byte[] requestBuf = buildGetUnFinishedTaskRequest();
		CallResult cmdResult = invoke("TaskSrv", "getUnFinishedTask", requestBuf, timeout, sync);
		return parseUnFinishedTaskResponse(cmdResult, taskDetailList);
	}

	public boolean getUnFinishedTaskAsync(final UnFinishedTaskCallback resultHandler)
	{
		return getUnFinishedTaskAsync(resultHandler, 10000, true);
	}

	/**
	 * The request is always the single zero byte from buildGetUnFinishedTaskRequest.
	 */
	public boolean getUnFinishedTaskAsync(final UnFinishedTaskCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildGetUnFinishedTaskRequest();
		return invokeAsync("TaskSrv", "getUnFinishedTask", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * orgId as a long, then offset and size as ints, each behind type byte 2. The 4 is one count
	 * byte plus three type bytes.
	 */
	public static byte[] buildGetFinishedTaskRequest(final long orgId, final int offset, final int size)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[4 + PackData.sizeOfLong(orgId) + PackData.sizeOfInt(offset) + PackData.sizeOfInt(size)];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 3);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putInt(offset);
		pack.putByte((byte) 2);
		pack.putInt(size);
		return requestBuf;
	}

	/**
	 * Same list reading as parseUnFinishedTaskResponse, but at least two fields are required: the
	 * list, then a boolean behind type byte 1 that is stored in resultHandler. The boolean is read
	 * only after every entry has been unpacked, so resultHandler stays untouched if the list
	 * fails.
	 */
	public static int parseFinishedTaskResponse(CallResult cmdResult, ArrayList<TaskSummary> taskDetailList, final MutableBoolean resultHandler)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
			if (pack.getFieldNum() < 2)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.matchType(pack.getFieldMeta().type, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int taskDetailListSize = pack.getInt();
			// Same 10485760 upper bound, with negative lengths rejected as well.
			if ((taskDetailListSize > (10 * 1024 * 1024)) || (taskDetailListSize < 0))
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			taskDetailList.ensureCapacity(taskDetailListSize);
			for (int taskDetailListIndex = 0; taskDetailListIndex < taskDetailListSize; ++taskDetailListIndex)
			{
				TaskSummary taskDetail = null;
				if (taskDetail == null)
					taskDetail = new TaskSummary();
				taskDetail.unpackData(pack);
				taskDetailList.add(taskDetail);
			}
			// A mismatch here throws after the list has already been filled, so the entries remain
			// in the caller's list even though an error code is returned.
			if (!PackData.matchType(pack.getFieldMeta().type, (byte) 1))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			resultHandler.set(pack.getBoolean());
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int getFinishedTask(long orgId, int offset, int size, final ArrayList<TaskSummary> taskDetailList, final MutableBoolean resultHandler)
	{
		return getFinishedTask(orgId, offset, size, taskDetailList, resultHandler, 10000, true);
	}

	/**
	 * Entries are appended to taskDetailList; the trailing boolean goes to resultHandler.
	 */
	public int getFinishedTask(long orgId, int offset, int size, final ArrayList<TaskSummary> taskDetailList, final MutableBoolean resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildGetFinishedTaskRequest(orgId, offset, size);
		CallResult cmdResult = invoke("TaskSrv", "getFinishedTask", requestBuf, timeout, sync);
		return parseFinishedTaskResponse(cmdResult, taskDetailList, resultHandler);
	}

	public boolean getFinishedTaskAsync(long orgId, int offset, int size, final FinishedTaskCallback resultHandler)
	{
		return getFinishedTaskAsync(orgId, offset, size, resultHandler, 10000, true);
	}

	/**
	 * The FinishedTaskCallback goes to invokeAsync along with the request.
	 */
	public boolean getFinishedTaskAsync(long orgId, int offset, int size, final FinishedTaskCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildGetFinishedTaskRequest(orgId, offset, size);
		return invokeAsync("TaskSrv", "getFinishedTask", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * orgId, taskId, then the TaskComment behind type byte 6. The 4 is one count byte plus three
	 * type bytes. taskComment must be non-null.
	 */
	public static byte[] buildAddTaskCommentRequest(final long orgId, final long taskId, final TaskComment taskComment)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[4 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId) + taskComment.packSize()];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 3);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		pack.putByte((byte) 6);
		taskComment.packData(pack);
		return requestBuf;
	}

	/**
	 * Same shape as parseCreateTaskResponse: the service code, then one long behind type byte 2,
	 * stored in resultHandler.
	 */
	public static int parseAddTaskCommentResponse(CallResult cmdResult, final MutableLong resultHandler)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
			if (pack.getFieldNum() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.matchType(pack.getFieldMeta().type, (byte) 2))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			resultHandler.set(pack.getLong());
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int addTaskComment(long orgId, long taskId, final TaskComment taskComment, final MutableLong resultHandler)
	{
		return addTaskComment(orgId, taskId, taskComment, resultHandler, 10000, true);
	}

	/**
	 * resultHandler receives the long from the reply only when the reply carries it.
	 */
	public int addTaskComment(long orgId, long taskId, final TaskComment taskComment, final MutableLong resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildAddTaskCommentRequest(orgId, taskId, taskComment);
		CallResult cmdResult = invoke("TaskSrv", "addTaskComment", requestBuf, timeout, sync);
		return parseAddTaskCommentResponse(cmdResult, resultHandler);
	}

	public boolean addTaskCommentAsync(long orgId, long taskId, final TaskComment taskComment, final TaskCommentCallback resultHandler)
	{
		return addTaskCommentAsync(orgId, taskId, taskComment, resultHandler, 10000, true);
	}

	public boolean addTaskCommentAsync(long orgId, long taskId, final TaskComment taskComment, final TaskCommentCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildAddTaskCommentRequest(orgId, taskId, taskComment);
		return invokeAsync("TaskSrv", "addTaskComment", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * Four fields: orgId, taskId and lastCommentId as longs, then count as an int. The 5 is one
	 * count byte plus four type bytes.
	 */
	public static byte[] buildGetHistroyCommentRequest(final long orgId, final long taskId, final long lastCommentId, final int count)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[5 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId) + PackData.sizeOfLong(lastCommentId) + PackData.sizeOfInt(count)];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 4);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		pack.putByte((byte) 2);
		pack.putLong(lastCommentId);
		pack.putByte((byte) 2);
		pack.putInt(count);
		return requestBuf;
	}

	/**
	 * Same list-then-boolean layout as parseFinishedTaskResponse. TaskComment entries are appended
	 * to taskCommentList, and the trailing boolean is stored in resultHandler.
	 */
	public static int parseHistroyCommentResponse(CallResult cmdResult, ArrayList<TaskComment> taskCommentList, final MutableBoolean resultHandler)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
			if (pack.getFieldNum() < 2)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.matchType(pack.getFieldMeta().type, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int taskCommentListSize = pack.getInt();
			// Lengths above 10485760 or below zero throw before any allocation.
			if ((taskCommentListSize > (10 * 1024 * 1024)) || (taskCommentListSize < 0))
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			taskCommentList.ensureCapacity(taskCommentListSize);
			for (int taskCommentListIndex = 0; taskCommentListIndex < taskCommentListSize; ++taskCommentListIndex)
			{
				// A new TaskComment is created for every entry.
				TaskComment taskComment = null;
				if (taskComment == null)
					taskComment = new TaskComment();
				taskComment.unpackData(pack);
				taskCommentList.add(taskComment);
			}
			if (!PackData.matchType(pack.getFieldMeta().type, (byte) 1))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			resultHandler.set(pack.getBoolean());
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int getHistroyComment(long orgId, long taskId, long lastCommentId, int count, final ArrayList<TaskComment> taskCommentList, final MutableBoolean resultHandler)
	{
		return getHistroyComment(orgId, taskId, lastCommentId, count, taskCommentList, resultHandler, 10000, true);
	}

	/**
	 * taskCommentList must be non-null, because entries are appended to it in place.
	 */
	public int getHistroyComment(long orgId, long taskId, long lastCommentId, int count, final ArrayList<TaskComment> taskCommentList, final MutableBoolean resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildGetHistroyCommentRequest(orgId, taskId, lastCommentId, count);
		CallResult cmdResult = invoke("TaskSrv", "getHistroyComment", requestBuf, timeout, sync);
		return parseHistroyCommentResponse(cmdResult, taskCommentList, resultHandler);
	}

	public boolean getHistroyCommentAsync(long orgId, long taskId, long lastCommentId, int count, final HistoryCommentCallback resultHandler)
	{
		return getHistroyCommentAsync(orgId, taskId, lastCommentId, count, resultHandler, 10000, true);
	}

	/**
	 * The HistoryCommentCallback goes to invokeAsync along with the request.
	 */
	public boolean getHistroyCommentAsync(long orgId, long taskId, long lastCommentId, int count, final HistoryCommentCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildGetHistroyCommentRequest(orgId, taskId, lastCommentId, count);
		return invokeAsync("TaskSrv", "getHistroyComment", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * Three long fields: orgId, taskId and commentId. The 4 is one count byte plus three type
	 * bytes.
	 */
	public static byte[] buildDelTaskCommentRequest(final long orgId, final long taskId, final long commentId)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[4 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId) + PackData.sizeOfLong(commentId)];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 3);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		pack.putByte((byte) 2);
		pack.putLong(commentId);
		return requestBuf;
	}

	/**
	 * Reads only the service code.
	 */
	public static int parseDelTaskCommentResponse(CallResult cmdResult)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int delTaskComment(long orgId, long taskId, long commentId)
	{
		return delTaskComment(orgId, taskId, commentId, 10000, true);
	}

	/**
	 * Returns the transport code, the service code or -90006.
	 */
	public int delTaskComment(long orgId, long taskId, long commentId, int timeout, boolean sync)
	{
		byte[] requestBuf = buildDelTaskCommentRequest(orgId, taskId, commentId);
		CallResult cmdResult = invoke("TaskSrv", "delTaskComment", requestBuf, timeout, sync);
		return parseDelTaskCommentResponse(cmdResult);
	}

	public boolean delTaskCommentAsync(long orgId, long taskId, long commentId, final DelCommentCallback resultHandler)
	{
		return delTaskCommentAsync(orgId, taskId, commentId, resultHandler, 10000, true);
	}

	public boolean delTaskCommentAsync(long orgId, long taskId, long commentId, final DelCommentCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildDelTaskCommentRequest(orgId, taskId, commentId);
		return invokeAsync("TaskSrv", "delTaskComment", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * The same two-long layout as buildDelTaskRequest: one count byte, two type bytes, orgId and
	 * taskId.
	 */
	public static byte[] buildSendPromptRequest(final long orgId, final long taskId)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[3 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId)];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 2);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		return requestBuf;
	}

	/**
	 * Reads only the service code.
	 */
	public static int parseSendPromptResponse(CallResult cmdResult)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int sendPrompt(long orgId, long taskId)
	{
		return sendPrompt(orgId, taskId, 10000, true);
	}

	/**
	 * The request is sent under the operation name "sendPrompt".
	 */
	public int sendPrompt(long orgId, long taskId, int timeout, boolean sync)
	{
		byte[] requestBuf = buildSendPromptRequest(orgId, taskId);
		CallResult cmdResult = invoke("TaskSrv", "sendPrompt", requestBuf, timeout, sync);
		return parseSendPromptResponse(cmdResult);
	}

	public boolean sendPromptAsync(long orgId, long taskId, final PromptCallback resultHandler)
	{
		return sendPromptAsync(orgId, taskId, resultHandler, 10000, true);
	}

	public boolean sendPromptAsync(long orgId, long taskId, final PromptCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildSendPromptRequest(orgId, taskId);
		return invokeAsync("TaskSrv", "sendPrompt", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * Byte for byte the same request as buildOpenRemindRequest; only the operation name given to
	 * invoke tells them apart.
	 */
	public static byte[] buildCloseRemindRequest(final long orgId, final long taskId)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[3 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId)];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 2);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		return requestBuf;
	}

	/**
	 * Reads only the service code.
	 */
	public static int parseCloseRemindResponse(CallResult cmdResult)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int closeRemind(long orgId, long taskId)
	{
		return closeRemind(orgId, taskId, 10000, true);
	}

	/**
	 * The request is sent under the operation name "closeRemind".
	 */
	public int closeRemind(long orgId, long taskId, int timeout, boolean sync)
	{
		byte[] requestBuf = buildCloseRemindRequest(orgId, taskId);
		CallResult cmdResult = invoke("TaskSrv", "closeRemind", requestBuf, timeout, sync);
		return parseCloseRemindResponse(cmdResult);
	}

	public boolean closeRemindAsync(long orgId, long taskId, final CloseRemindCallback resultHandler)
	{
		return closeRemindAsync(orgId, taskId, resultHandler, 10000, true);
	}

	public boolean closeRemindAsync(long orgId, long taskId, final CloseRemindCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildCloseRemindRequest(orgId, taskId);
		return invokeAsync("TaskSrv", "closeRemind", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * The same two-long request as buildCloseRemindRequest.
	 */
	public static byte[] buildOpenRemindRequest(final long orgId, final long taskId)
	{
		PackData pack = new PackData();
		byte[] requestBuf = new byte[3 + PackData.sizeOfLong(orgId) + PackData.sizeOfLong(taskId)];
		pack.setOutBuffer(requestBuf);
		pack.putByte((byte) 2);
		pack.putByte((byte) 2);
		pack.putLong(orgId);
		pack.putByte((byte) 2);
		pack.putLong(taskId);
		return requestBuf;
	}

	/**
	 * Reads only the service code.
	 */
	public static int parseOpenRemindResponse(CallResult cmdResult)
	{
		int ret = cmdResult.getRetCode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.setInBuffer(cmdResult.getData());
		try
		{
			ret = pack.getInt();
		}
		catch(PackException e)
		{
			if (ret == 0)
			{
				ret = -90006;
			}
		}
		return ret;
	}

	public int openRemind(long orgId, long taskId)
	{
		return openRemind(orgId, taskId, 10000, true);
	}

	/**
	 * The request is sent under the operation name "openRemind".
	 */
	public int openRemind(long orgId, long taskId, int timeout, boolean sync)
	{
		byte[] requestBuf = buildOpenRemindRequest(orgId, taskId);
		CallResult cmdResult = invoke("TaskSrv", "openRemind", requestBuf, timeout, sync);
		return parseOpenRemindResponse(cmdResult);
	}

	public boolean openRemindAsync(long orgId, long taskId, final OpenRemindCallback resultHandler)
	{
		return openRemindAsync(orgId, taskId, resultHandler, 10000, true);
	}

	/**
	 * The OpenRemindCallback goes to invokeAsync along with the request.
	 */
	public boolean openRemindAsync(long orgId, long taskId, final OpenRemindCallback resultHandler, int timeout, boolean sync)
	{
		byte[] requestBuf = buildOpenRemindRequest(orgId, taskId);
		return invokeAsync("TaskSrv", "openRemind", requestBuf, resultHandler, timeout, sync);
	}

	/**
	 * Guards only the first creation of instance in getInstance; once instance is set, that method
	 * never takes the lock again.
	 */
	private static ReentrantLock instanceLock = new ReentrantLock();
	/**
	 * volatile, so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed object, as double-checked locking requires under the Java memory model.
	 */
	private static volatile TaskService instance = null;
}
