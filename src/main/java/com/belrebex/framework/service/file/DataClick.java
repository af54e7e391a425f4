/*
 * Collects analytics click events in a static in-memory buffer and uploads them in batches. It
 * saves failed batches to per-user files so they can be sent again later. onEvent records an event
 * only while logged in, and the 30th buffered event triggers upload. upload snapshots and clears
 * the buffer, then sends the batch on a background task. On failure, writeSd appends the batch as
 * JSON lines to a file named after the first event's time, in a directory named by user id.
 * uploadToServer reads every such file back, sends all events as one batch, and deletes the files
 * on success or when nothing could be parsed.
 */
package com.belrebex.framework.service.file;

import android.text.TextUtils;

import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.FileUtils;
import com.belrebex.protocol.dotsrv.DotEvent;
import com.belrebex.protocol.dotsrv.DotInfo;
import com.belrebex.protocol.dotsrv.DotService;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.task.Task;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class DataClick {
    public static final String DATA_NAME = "yb_data_";
    /**
     * Filled by onEvent and drained by upload, shared by all callers.
     */
    public static List<DotEvent> mEventList = new ArrayList<DotEvent>();

    public static void onEvent(int eventNumber){
        if(AccountManager.getInstance().isLogin()){
            // The time is divided by 1000 with integer division, e.g. 5,432,100 becomes 5,432.
            long nowTime = AccountManager.getInstance().getNowTime()/1000L;
            DotEvent event = new DotEvent();
            event.setEventNumber(eventNumber);
            event.setOperationTime(nowTime);

            mEventList.add(event);
            // Reaching 30 events flushes; upload empties the buffer, so the count starts again
            // from zero.
            if(mEventList.size() >= 30){
                upload();
            }
        }
    }

    public static void upload(){
        if(mEventList == null || mEventList.size() == 0){
            return;
        }
        // The batch is copied and the buffer cleared before the background task starts, so events
        // added during the upload go into a new batch and the task's list stays unchanged.
        final ArrayList<DotEvent> list = new ArrayList<DotEvent>();
        list.addAll(mEventList);
        mEventList.clear();
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                DotInfo info = new DotInfo();
                info.setAppVersion("5.4.0");
                info.setOrgType(AppConfig.appType);
                info.setPlatform("android");
                info.setUid(AccountManager.getInstance().getUserId());
                if(list.size() > 0){
                    info.setEvents(list);
                    // A nonzero return counts as failure, and the batch is kept on disk for
                    // uploadToServer.
                    int ret = DotService.getInstance().uploadDotInfo(info, AccountManager.getInstance().getNowTime());
                    if (ret != 0) {
                        writeSd(list);
                    }
                }
            }
        });
    }

    static void writeSd(final List<DotEvent> list){
        if(list == null || list.size() ==0){
            return;
        }
        // Each failed batch is filed under its first event's time; two batches sharing that time
        // append to the same file.
        long tm = list.get(0).getOperationTime();
        String name = DataClick.DATA_NAME + AccountManager.getInstance().getUserId();
        String path = FileUtils.getAppDir(BaseApplication.getInstance()) + File.separator + name;
        File file = new File(path);
        // The per-user directory under the app dir is created on first use.
        if(!file.exists()){
            file.mkdir();
        }

        String content = "";
        for (DotEvent dotEvent : list) {
            // One JSON object per line, ended by CRLF, matching the line-by-line reader in
            // uploadToServer.
            content = content + CommonUtils.toJson2(dotEvent) + "\r\n";
        }
        appendMethod(new File(file, String.valueOf(tm)), content);

    }

    /**
     * Only calls upload; a file is written only if that upload fails.
     */
    public static void writeToSdcard() {
        upload();
    }

    public static void uploadToServer() {
        // Only for a logged-in user, since the directory is keyed by the current user id.
        if(AccountManager.getInstance().isLogin()) {
            Task.executeNow(new Runnable() {
                @Override
                public void run() {
                    String name = DataClick.DATA_NAME + AccountManager.getInstance().getUserId();
                    String path = FileUtils.getAppDir(BaseApplication.getInstance()) + File.separator + name;
                    File file = new File(path);
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        // listFiles gives null when the path cannot be listed; in that case, or
                        // with no files, nothing is sent.
                        if (files == null || files.length <= 0) {
                            return;
                        }

                        BufferedReader reader = null;
                        DotInfo info = new DotInfo();
                        info.setAppVersion("5.4.0");
                        info.setOrgType(AppConfig.appType);
                        info.setPlatform("android");
                        info.setUid(AccountManager.getInstance().getUserId());
                        ArrayList<DotEvent> list = new ArrayList<DotEvent>();

                        for (File f : files) {
                            try {
                                reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                                String str;

                                // Reading a file stops at its end or at the first empty line;
                                // lines that fromJson2 turns into null are skipped.
                                while (!TextUtils.isEmpty((str = reader.readLine()))) {
                                    DotEvent failList = CommonUtils.fromJson2(str, DotEvent.class);
                                    if (failList != null) {
                                        list.add(failList);
                                    }
                                }
                            } catch (Exception e) {

                            } finally {
                                if(reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }

                        if(list.size() > 0){
                            info.setEvents(list);
                            int ret = DotService.getInstance().uploadDotInfo(info, AccountManager.getInstance().getNowTime());
                            // Files are deleted only after a successful upload; on failure they
                            // all remain and are resent together next time.
                            if(ret == 0){
                                for (File f : files) {
                                    FileUtils.deleteFile(f.getAbsolutePath());
                                }
                            }
                        }else{
                            // When no event could be parsed, the files hold nothing to resend, so
                            // they are removed.
                            for (File f : files) {
                                FileUtils.deleteFile(f.getAbsolutePath());
                            }
                        }
                    }
                }
            });
        }
    }

    private static void appendMethod(File file, String content) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // Seeking to the current length makes the write append; mode "rw" creates the file if
            // it is missing.
            raf.seek(raf.length());
            raf.writeBytes(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
