/*
 * Shows an outgoing picture. createView routes picture taps to this holder and keeps the mask
 * overlay. bindItem sizes both to the picture, then loads the local file while the path is local.
 * Otherwise it loads from the content URL: the full image for a GIF, the thumbnail for anything
 * else.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.vo.im.ImageMessageVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

/**
 * Outgoing picture. Until it is uploaded the local file is shown, afterwards the sent URL.
 */
public class ImageSendHolder extends SendMessageHolder {
    private SimpleDraweeView pictureView;
    private View maskView;

    public ImageSendHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_picture, null);
        initSendViews(view);
        pictureView = (SimpleDraweeView) view.findViewById(R.id.picture_send_image);
        // Taps on the picture go to this holder's onClick, which gets the message from the tag set
        // in bindItem.
        pictureView.setOnClickListener(this);
        maskView = view.findViewById(R.id.picture_send_image_mask);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);
        // A message of another class leaves the picture, its size and the mask as they were last
        // bound.
        if (vo instanceof ImageMessageVo) {
            ImageMessageVo messageVo = (ImageMessageVo) vo;
            adjustImageSize(messageVo.picture, pictureView, maskView);
            pictureView.setTag(vo);
            pictureView.setOnLongClickListener(longClickListener);
            // Null when the message has no picture info, which skips the local branch.
            String path = messageVo.picture != null ? messageVo.picture.getPath() : null;
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                loadPicture("file://" + path, pictureView);
            } else if (!TextUtils.isEmpty(vo.content)) {
                // A GIF loads the full URL with auth parameters and any other picture the
                // thumbnail URL. With no local path and empty content nothing is loaded.
                loadPicture(messageVo.picture != null && messageVo.picture.isGif()
                        ? CommonUtils.appendAuthParams(vo.content) : CommonUtils.appendThumbParam(vo.content), pictureView);
            }
            // The mask's background follows isNeedBack and is set on every bind because rows are
            // reused.
            maskView.setBackgroundResource(vo.isNeedBack ? R.drawable.xx_hh_pic_red : R.drawable.xx_hh_pic);
        }
    }
}
