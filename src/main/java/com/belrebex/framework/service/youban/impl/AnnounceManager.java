package com.belrebex.framework.service.youban.impl;

import android.text.TextUtils;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.AnnouncementList;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.youban.IAnnounceManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.youban.AnnouncementVo;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.protocol.youban.AnnouncementInfo;
import com.belrebex.protocol.youban.DelAnnouByEmployeeCallback;
import com.belrebex.protocol.youban.DelAnnouIdUnreadSmallerCallback;
import com.belrebex.protocol.youban.GetAnnouContentCallback;
import com.belrebex.protocol.youban.GetUnreadAnnouCountsCallback;
import com.belrebex.protocol.youban.YoubanClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the last fetched page of announcements, sorted newest first, in mAnnouList. Also keeps a
 * local unread counter, set to the server's count when AccountManager receives it.
 */
public class AnnounceManager implements IAnnounceManager {

	List<AnnouncementVo> mAnnouList;
	public int unreadAnnouments;
	/**
	 * Sorts newest first by gmtCreate. If either side has an empty gmtCreate, the pair compares
	 * equal, so those items keep no fixed position.
	 */
	public static Comparator<AnnouncementVo> annouComparator = new Comparator<AnnouncementVo>() {
        public int compare(AnnouncementVo lhs, AnnouncementVo rhs) {
            int ret = 0;
            if (TextUtils.isEmpty(lhs.gmtCreate) || TextUtils.isEmpty(rhs.gmtCreate)) {
                return ret;
            }
            long inTime = DateUtils.parseSecondsOrZero(lhs.gmtCreate);
            long lastInTime = DateUtils.parseSecondsOrZero(rhs.gmtCreate);
            // An older lhs returns 1 and sorts after rhs. For example, 100 against 200 gives 1.
            if (inTime < lastInTime) {
                ret = 1;
            } else if (inTime > lastInTime) {
                ret = -1;
            }
            return ret;
    	}
    };

    public AnnounceManager() {
		mAnnouList = new ArrayList<AnnouncementVo>();
	}

	@Override
	public List<AnnouncementVo> getAnnouList() {
		return mAnnouList;
	}

	@Override
	public void queryFromDatabase(final int counts, final ApiCallback<ArrayList<AnnouncementVo>> callback) {

		// Reads on a Task thread; the callback is posted to the handler as in the other methods.
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				List<AnnouncementList> annouList = DatabaseManager.getInstance().getAnnouncementManager().getAnnouListData(counts);
				final ArrayList<AnnouncementVo> voList = new ArrayList<AnnouncementVo>();
				for(int i = 0; i < annouList.size(); i ++) {
					AnnouncementVo vo = new AnnouncementVo();
					vo.setFromDb(annouList.get(i));
					voList.add(vo);
				}
				if (callback != null) {
					AppContext.getInstance().getHandler().post(new Runnable() {
						public void run() {
							callback.onDataReceived(voList);
						}
					});
				}
			}
		});
	}

	@Override
	public void async_getAnnouIntro(final long fromAnnouId, final int counts, final boolean isDownward, final ApiCallback<ArrayList<AnnouncementVo>> callback) {
		Task.executeNow(new Runnable() {
			public void run() {
		final ArrayList<AnnouncementInfo> voList = new ArrayList<AnnouncementInfo>();
		// Fills voList as an out parameter. The code returns before mAnnouList is touched, so a
		// failed request leaves the previous cache in place.
		final int response = YoubanClient.getInstance().getAnnouIntro(fromAnnouId,
                counts, isDownward, voList);
		if (!ResponseChecker.isSuccess(response, callback))
			return;

		// Each successful fetch replaces the cache instead of appending to it, so paging keeps
		// only the latest page.
		mAnnouList.clear();

		for (int i = 0; i < voList.size(); i++) {
			AnnouncementVo vo = new AnnouncementVo();
			vo.setFromNet(voList.get(i));
			mAnnouList.add(vo);
		}

		// 根据发布时间排序
		Collections.sort(mAnnouList, annouComparator);
		// Stores the already sorted list, so the database and the memory cache hold the same
		// order.
		DatabaseManager.getInstance().getAnnouncementManager().refresh(mAnnouList);
		AppContext.getInstance().getHandler().post(new Runnable() {
			public void run() {
		if (callback != null) {
			// Hands over a copy, so a later clear or refill of mAnnouList does not change the list
			// the caller holds.
			callback.onDataReceived(new ArrayList<AnnouncementVo>(
					mAnnouList));
		}
			}
		});
			}
        });
	}

	@Override
	public void async_delAnnouByEmployee(final long annouId,
			final ApiCallback<Void> callback) {
		YoubanClient.getInstance().delAnnouByEmployee(annouId, new DelAnnouByEmployeeCallback(){

			@Override
			protected void process(final int retcode) {
				AppContext.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (ResponseChecker.isSuccess(retcode, callback)) {
							// The local row is removed only after the server reports success.
							// mAnnouList itself is left unchanged.
							DatabaseManager.getInstance().getAnnouncementManager().delete(annouId);
							if (callback != null) {
								callback.onDataReceived(null);
							}
						}
					}
				});
			}});
	}

	@Override
	public void async_getUnreadAnnouCounts(final ApiCallback<Integer> callback) {
		YoubanClient.getInstance().getUnreadAnnouCounts(new GetUnreadAnnouCountsCallback(){
			@Override
			protected void process(final int retcode, final int unreadAnnouCount) {
				// The success check runs on the client callback thread. Only the delivery is
				// posted to the handler.
				if (ResponseChecker.isSuccess(retcode, callback)) {
					AppContext.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							callback.onDataReceived(unreadAnnouCount);
						}
					});
				}

			}});
	}

	@Override
	public void async_delAnnouIdUnreadSmaller(final long annouId,
			final ApiCallback<Void> callback) {
		YoubanClient.getInstance().delAnnouIdUnreadSmaller(annouId, new DelAnnouIdUnreadSmallerCallback(){

			@Override
			protected void process(final int retcode) {
				if (ResponseChecker.isSuccess(retcode, callback)) {
					AppContext.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onDataReceived(null);
							}
						}
					});
				}

			}});
	}

	@Override
	public void async_getAnnouContent(final long annouId, long contentId,
			final ApiCallback<String> callback) {
		YoubanClient.getInstance().getAnnouContent(annouId, contentId, new GetAnnouContentCallback(){
			@Override
			protected void process(final int retcode, final byte[] content) {
				AppContext.getInstance().getHandler().post(new Runnable() {

					@Override
					public void run() {
						if (ResponseChecker.isSuccess(retcode, callback)) {
							// A null body yields an empty string, and so does a failed decode.
							String cont = "";
							if (content != null) {
								try {
									cont = new String(content, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}

							// 避免请求返回的时候已经清空了列表
							for (int i = 0; i < mAnnouList.size(); i++) {
								// If the announcement is no longer cached, nothing is marked read
								// or stored, but the callback still receives the content.
								if (mAnnouList.get(i).id == annouId) {
									mAnnouList.get(i).hasRead = true;
									mAnnouList.get(i).content = cont;
									DatabaseManager.getInstance().getAnnouncementManager().refresh(mAnnouList.get(i));
									break;
								}
							}

							if (callback != null) {
								callback.onDataReceived(cont);
							}
						}
					}

				});
			}});
	}

	public void clear() {
		mAnnouList.clear();
	}

	@Override
	public void updateUnreadCountsByType(boolean isClear, int unreadCounts) {
		// isClear overwrites the counter and otherwise adds to it. For example, 3 followed by
		// adding 2 gives 5. A negative value subtracts, with no lower bound.
		if(isClear) {
			unreadAnnouments = unreadCounts;
		} else {
			unreadAnnouments += unreadCounts;
		}
	}

	@Override
	public int getUnreadCountsByType() {
		return unreadAnnouments;
	}
}
