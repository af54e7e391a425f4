/*
 * Declares the announcement operations: reads from the local store and from the server, each
 * answered through an ApiCallback, plus an unread counter kept on the device and read
 * synchronously.
 */
package com.belrebex.framework.service.youban;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.youban.AnnouncementVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Announcements: the last fetched page, the stored list, the server calls and a local unread
 * counter.
 */
public interface IAnnounceManager {

	List<AnnouncementVo> getAnnouList();

	void queryFromDatabase(int counts, ApiCallback<ArrayList<AnnouncementVo>> callback);

	/**
	 * Fetches counts announcements from fromAnnouId on (0: the newest), older ones when
	 * isDownward; they are stored and handed over newest first.
	 */
	void async_getAnnouIntro(long fromAnnouId, int counts, boolean isDownward,
							 ApiCallback<ArrayList<AnnouncementVo>> callback);

	/**
	 * Removes an announcement for this employee; the callback reports only success or failure.
	 */
	void async_delAnnouByEmployee(long annouId, ApiCallback<Void> callback);

	void async_getUnreadAnnouCounts(ApiCallback<Integer> callback);

	void async_delAnnouIdUnreadSmaller(long annouId, ApiCallback<Void> callback);

	void async_getAnnouContent(long annouId, long contentId, ApiCallback<String> callback);

	/**
	 * isClear sets the counter to unreadCounts, otherwise unreadCounts is added to it.
	 */
	void updateUnreadCountsByType(boolean isClear, int unreadCounts);

	/**
	 * Returns the counter that updateUnreadCountsByType keeps: after a clear to 0 and then adds of
	 * 2 and 3, it reads 5.
	 */
	int getUnreadCountsByType();
}
