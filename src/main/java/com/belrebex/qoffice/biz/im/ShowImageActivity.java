/*
 * Shows a swipeable pager of images, opened at a chosen index. start passes a parcelable PictureVo
 * list with security and token flags, while startWithAttachments passes an AttachmentVO list as a
 * serializable extra plus a type. initPager reads the type to choose which extra and adapter to
 * use, and closes the screen when the list is missing or empty. Secure picture lists also get a
 * watermark overlay.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.task.model.AttachmentVO;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.im.adapter.ShowImageAdapter;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.ShowAttachmentImgAdapter;
import com.belrebex.qoffice.widget.WatermarkView;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class ShowImageActivity extends BaseActivity {


    /**
     * Only this value is tested. Any other type, including the default 0 when start omits it,
     * takes the PictureVo path.
     */
    public static final int TYPE_ATTACHMENT = 1;


    private ViewPager viewPager;
    private ShowImageAdapter imageAdapter;
    private ShowAttachmentImgAdapter attachmentAdapter;

    public static void start(Context context, ArrayList<PictureVo> urls, int firstPosition,
                             boolean isSecurity, boolean needToken) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putParcelableArrayListExtra("urls", urls);
        intent.putExtra("position", firstPosition);
        intent.putExtra("isSecurity", isSecurity);
        intent.putExtra("needToken",needToken);
        context.startActivity(intent);
    }

    public static void startWithAttachments(Context context, ArrayList<AttachmentVO> urls, int
            firstPosition, int type) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        // The ArrayList goes through the Serializable overload here, which is why initPager reads
        // it back with getSerializableExtra.
        intent.putExtra("urls", urls);
        intent.putExtra("position", firstPosition);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_goods_image);
        viewPager = (ViewPager) findViewById(R.id.show_image_pageview);
        initPager();
    }

    @SuppressWarnings("unchecked")
    private void initPager() {
        // A missing type extra yields 0, which selects the PictureVo branch.
        int type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_ATTACHMENT) {
            ArrayList<AttachmentVO> pictureList = (ArrayList<AttachmentVO>) getIntent()
                    .getSerializableExtra("urls");

            // The screen closes early so it never shows an empty pager.
            if (pictureList == null || pictureList.size() == 0) {
                finish();
                return;
            }

            int position = getIntent().getIntExtra("position", 0);
            attachmentAdapter = new ShowAttachmentImgAdapter(getSupportFragmentManager(),
                    pictureList);
            viewPager.setAdapter(attachmentAdapter);
            // The pager already starts at item 0, so only non-zero positions need moving.
            if (position != 0) {
                viewPager.setCurrentItem(position);
            }

        } else {

            // This is read with the parcelable getter, matching how start stored it.
            ArrayList<PictureVo> pictureList = getIntent().getParcelableArrayListExtra("urls");

            if (pictureList == null || pictureList.size() == 0) {
                finish();
                return;
            }

            int position = getIntent().getIntExtra("position", 0);
            boolean isSecurity = getIntent().getBooleanExtra("isSecurity",false);
            boolean needToken = getIntent().getBooleanExtra("needToken",false);
            imageAdapter = new ShowImageAdapter(getSupportFragmentManager(), pictureList,isSecurity,needToken);
            viewPager.setAdapter(imageAdapter);
            if (position != 0) {
                viewPager.setCurrentItem(position);
            }
            // For secure lists a WatermarkView carrying the account's watermark is added to the
            // root, on top of the pager.
            if (isSecurity){
                ((ViewGroup)findViewById(R.id.show_image_root)).addView(new WatermarkView(this,
                        AccountManager.getInstance().getWatermark()));
            }
        }
    }
}
