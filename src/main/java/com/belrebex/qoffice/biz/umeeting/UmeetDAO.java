/*
 * Clears the forbidden flag on meeting members and reads and writes per-user values through o.a
 * and o.b. Every key starts with the current user id, so accounts on one device do not share
 * values. The "umeetHistory" store holds the chosen org id. "UMEETING_SESSION" holds the meeting
 * id and the in-progress flag. "currentUmeetTime" holds a start time for each meeting id.
 */
package com.belrebex.qoffice.biz.umeeting;

import android.content.Context;

import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.qoffice.a.o;
import com.belrebex.qoffice.biz.umeeting.floating.FloatService;

import java.util.ArrayList;
import java.util.List;

public class UmeetDAO {
	//把成员设置为可讲话
	public static ArrayList<PhoneMemberVo> resetCanTalk(ArrayList<PhoneMemberVo> getUmeetMembers){
		// No copy is made: the caller's list and member objects are changed and returned.
		ArrayList<PhoneMemberVo> getUmeetmembers = getUmeetMembers;
		for(PhoneMemberVo umeetMemberEntity : getUmeetmembers){
			umeetMemberEntity.setisForbidden(false);
		}
		return getUmeetmembers;
	}

	public static void saveSelectOrgId(Context context,
			String orgId) {
		o.b(context, "umeetHistory", AccountManager.getInstance().getUserId()+ "orgVersion",orgId);
	}

	public static long getSelectOrgId(Context context) {
		try {
			String orgVersion = o.a(context,  
					"umeetHistory",AccountManager.getInstance().getUserId()+ "orgVersion", "0");
			// A stored "123" returns 123. A stored "0", or no value (the default "0"), falls back
			// to the first real org id, then to the first org id, and returns 0 if both lists are
			// null or empty.
			if (!"0".equals(orgVersion)) {
				return Long.parseLong(orgVersion);
			} else {
				List<Long> list = AccountManager.getInstance().getRealOrgIds();
				if (list == null || list.size() == 0) {
					list = AccountManager.getInstance().getOrgIds();
				}
				if(list != null && list.size()>0){
					return list.get(0);
				}
			}
		} catch (Exception e) {
			// Any exception, such as a stored value that Long.parseLong rejects, force-stops
			// FloatService, and the method then returns 0.
			FloatService.stopServiceForce(context);
		}
		return 0;
	}
	
	public static String getMeetIdBySharedpreference(Context context){
		return o.a(context, "UMEETING_SESSION",
				AccountManager.getInstance().getUserId() + "meetid", null);
	}
	
	public static void putMeetIdToSharedpreference(Context context,String meetId){
		o.b(context, "UMEETING_SESSION",
				AccountManager.getInstance().getUserId() + "meetid", meetId);
	}
	
	public static String getStartTime(Context context,String meetId){
		// The key also includes meetId, so each meeting keeps its own start time. It returns null
		// when nothing is stored.
		return o.a(context, "currentUmeetTime",
				AccountManager.getInstance().getUserId() + "currentUmeetTimeKey" + meetId, null);
	};
	
	public static void putStartTime(Context context,String meetId,String st){
		o.b(context, "currentUmeetTime",
				AccountManager.getInstance().getUserId() + "currentUmeetTimeKey" + meetId, st);
	}
	
	public static boolean getLastInUmeeting(Context context){
		// The default false means "not in a meeting" when no value has been written for this user.
		return o.a(context, "UMEETING_SESSION",
				AccountManager.getInstance().getUserId() + "inprogress", false);
	};
	
	public static void putLastInUmeeting(Context context,boolean isIn){
		o.b(context, "UMEETING_SESSION",
				AccountManager.getInstance().getUserId() + "inprogress", isIn);
	}

}
