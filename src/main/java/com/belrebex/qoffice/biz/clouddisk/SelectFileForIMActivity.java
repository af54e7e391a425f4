/*
 * Reuses the disk browser as a picker: tapping a file builds a DiskVo from it, returns it with
 * RESULT_OK and closes, so the caller reads it in onActivityResult.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.framework.service.clouddisk.model.DiskFileModel;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.DiskVo;

/**
 * Picks a file of the user's disk to send: the result carries the file as "info" (a DiskVo) and
 * its name as "content".
 */
public class SelectFileForIMActivity extends DiskBrowseActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectFileForIMActivity.class), requestCode);
    }

    @Override
    protected void onFileClick(DiskFileModel file) {
        DiskVo info = new DiskVo();
        info.setFileId(file.id);
        // The user id set is always the signed-in user's, whichever file is tapped.
        info.setUserId(AccountManager.getInstance().getUserId());
        info.setFileSize(file.size);
        Intent data = new Intent();
        data.putExtra("info", info);
        data.putExtra("content", file.name);
        setResult(RESULT_OK, data);
        finish();
    }
}
