/*
 * Handles the result of saving a schedule. On success it hides the progress dialog, sets RESULT_OK
 * on the host activity and finishes it. On failure it hides the dialog and shows the returned
 * message, and the screen stays open.
 */
package com.belrebex.qoffice.biz.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.framework.vo.im.ImScheduleVo;
import com.belrebex.uban.R;

class ScheduleSaveCallback extends SimpleCallback {
    final AddScheduleFragment fragment;
    ScheduleSaveCallback(AddScheduleFragment fragment, Context context, String message) {
        super(context, message);
        this.fragment = fragment;
    }

    @Override
    protected void onDataSuccess(Object data) {
        this.onSaveSuccess((Void)data);
    }

    protected void onSaveSuccess(Void data) {
        fragment.hideProgressDialog();
        // In forward mode, the saved schedule is packed as a type-17 forward message under the
        // "message" extra, so the caller receives it with the result. Otherwise only a completion
        // toast is shown.
        if (fragment.mIsForward) {
            ForwardMessageVo vo = new ForwardMessageVo();
            vo.setContent(fragment.mScheduleVo.content);
            vo.setType(17);
            ImScheduleVo imsvo = new ImScheduleVo();
            imsvo.setName(fragment.mScheduleVo.hostName);
            imsvo.setAudioUrl(fragment.mScheduleVo.mediaNetUrl);
            imsvo.setTime(fragment.mScheduleVo.scheduleTime);
            imsvo.setDuration(fragment.mScheduleVo.mediaLength);
            imsvo.setUid(String.valueOf(fragment.mScheduleVo.uid));
            vo.setScheduleVo(imsvo);
            Intent intent = new Intent();
            intent.putExtra("message", vo);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            fragment.showToast(fragment.getString(R.string.schedu_comple));
            fragment.getActivity().setResult(Activity.RESULT_OK);
        }
        fragment.getActivity().finish();
    }

    @Override
    protected void onDataException(int code, String message) {
        fragment.hideProgressDialog();
        fragment.showToast(message);
    }
}
