/*
 * Shows a received picture below the base avatar and name. bindItem sizes the image and its mask
 * from the picture data and tags the image with the message. It then loads the content URL with
 * extra parameters and sets the mask background from isNeedBack.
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

public class ReceivePictureHolder extends ReceiveMessageHolder {

    private SimpleDraweeView pictureView;
    private View maskView;

    public ReceivePictureHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_received_picture, null);
        super.initReceiveViews(view);

        pictureView = (SimpleDraweeView) view.findViewById(R.id.picture_receive_image);
        // Clicks go to onClick, which gets the message through the tag set in bindItem.
        pictureView.setOnClickListener(this);

        maskView = view.findViewById(R.id.picture_receive_image_mask);

        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);

        if (vo instanceof ImageMessageVo) {
            ImageMessageVo messageVo = (ImageMessageVo) vo;
            // Sizing runs before the empty-content check, so an image message with no URL still
            // gets its frame.
            adjustImageSize(messageVo.picture, pictureView, maskView);
            pictureView.setTag(vo);
            if (!TextUtils.isEmpty(messageVo.content)) {
                String url = messageVo.content;
                // The content string is the image URL. When picture data exists, GIFs get auth
                // parameters and other images a thumbnail parameter; with a null picture, the bare
                // URL is loaded.
                String imageUrl = url;
                if (messageVo.picture != null) {
                    if (messageVo.picture.isGif()) {
                        imageUrl = CommonUtils.appendAuthParams(messageVo.content);
                    } else {
                        imageUrl = CommonUtils.appendThumbParam(messageVo.content);
                    }
                }
                loadPicture(imageUrl, pictureView);
            }
            pictureView.setOnLongClickListener(longClickListener);
            // The mask gets the red background when isNeedBack is set and the plain one otherwise.
            if (vo.isNeedBack)
            {
                maskView.setBackgroundResource(R.drawable.xx_hh_pic_red);
            }else
            {
                maskView.setBackgroundResource(R.drawable.xx_hh_pic);
            }
        }
    }
}
