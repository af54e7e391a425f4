/*
 * Serves promotion items of one type from a local database that is refreshed from the remote
 * notice service at most once per day. queryCustomizes answers straight from the database when the
 * "banner_update_time" preference counts as updated today. Otherwise, when online, a background
 * task fetches all notices, stamps that preference, replaces every stored row, and reads the list
 * back. It then posts the callback and a CustomizeUpdatedEvent on the UI thread. Offline, it posts
 * an error to the callback and shows a network error; queryLocalCustomizes is the shared read path
 * used by every branch.
 */
package com.belrebex.framework.service.customize.impl;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.protocol.multiplecustomize.Notice;
import com.belrebex.protocol.multiplecustomize.NoticeService;
import com.belrebex.framework.event.CustomizeUpdatedEvent;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.CustomizeEntity;
import com.belrebex.framework.database.manager.DbCustomizeManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.BaseManager;
import com.belrebex.framework.service.customize.CustomizeManager;
import com.belrebex.framework.service.customize.mapper.CustomizeMapper;
import com.belrebex.framework.service.customize.model.Customize;
import com.belrebex.framework.task.Task;
import com.belrebex.qoffice.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CustomizeManagerImpl extends BaseManager implements CustomizeManager {


    @Override
    public void queryCustomizes(final int type, final ApiCallback<List<Customize>> callback) {
        final CustomizeMapper mapper = new CustomizeMapper();
        final DbCustomizeManager customizeManager = DatabaseManager.getInstance().getCustomizeManager();

        boolean isToday = CommonUtils.isUpdatedToday("banner_update_time");
        if(isToday){
            if (callback != null) {
                // On this path the callback runs synchronously on the caller's thread and no
                // network call is made.
                callback.onDataReceived(queryLocalCustomizes(type));
            }
        }else if(isThereInternetConnection()){
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Notice> list = new ArrayList<>();
                    // The service fills `list` and returns a status; only 0 is treated as success.
                    final int result = NoticeService.getInstance().getAllBy(0, "5.4.0", new ArrayList<Long>(), list);
                    if (result == 0) {
                        AppPrefs.getInstance().putLong("banner_update_time", System.currentTimeMillis());
                        // Rows of every type are deleted and replaced, not only those of `type`,
                        // so the table mirrors the latest full fetch.
                        customizeManager.syncDeleteAll();
                        customizeManager.syncInsert(mapper.transToCustomizeDB(list));
                        // Reading back through queryLocalCustomizes applies the same date query
                        // and single random pick as the cached path.
                        final ArrayList<Customize> list1 = queryLocalCustomizes(type);
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onDataReceived(list1);
                                }
                                // Posted after the callback so other listeners, including those
                                // for other types, know the stored rows changed.
                                EventBus.getDefault().post(new CustomizeUpdatedEvent());
                            }
                        });
                    } else {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // The nonzero service status is passed through with an empty
                                    // message.
                                    callback.onException(result, "");
                                }
                            }
                        });
                    }

                }
            }).setTag("BannerManagerImpl").setName("query").submit();
        }else{
            // Posted to the UI thread so the error callback runs on the same thread as in the
            // fetch branches.
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onException(0, "");
                    }
                }
            });
            showNetError();
        }

    }

    @Override
    public ArrayList<Customize> queryLocalCustomizes(int type) {
        CustomizeMapper mapper = new CustomizeMapper();
        DbCustomizeManager manager = DatabaseManager.getInstance().getCustomizeManager();
        List<CustomizeEntity> dbCustomizeList = manager.queryByDate(type);
        ArrayList<Customize> list = mapper.transToCustomize(dbCustomizeList);
        // Popup (2) and splash (3) are cut down to a single random item; ad and other types return
        // the full list.
        if(type == Customize.TYPE_POPUP || type == Customize.TYPE_SPLASH ){
            return getRandomDeta(list);
        }
        return list;
    }

    /**
     * Returns an empty list for null or empty input, else a one-element list chosen uniformly; for
     * example, with 4 items nextInt(4) yields an index from 0 to 3. A null element at the chosen
     * index also gives an empty list.
     */
    private ArrayList<Customize> getRandomDeta(ArrayList<Customize> list){
        Customize customize = null;
        ArrayList<Customize> rst = new ArrayList<>();
        if(list != null && list.size() > 0){
            int random = new Random().nextInt(list.size());
            customize = list.get(random);
        }
        if(customize != null){
            rst.add(customize);
        }
        return rst;
    }





}
