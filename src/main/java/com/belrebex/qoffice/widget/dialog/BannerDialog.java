/*
 * Shows a non-cancelable dialog containing a given bitmap. Tapping the image dismisses the dialog
 * and opens redirectUrl through CommonRedirectActivity; tapping close only dismisses it. The
 * constructor stores the bitmap, url and context, onCreate inflates the layout and binds the
 * views, and clicks reach onClick through the binder's listeners.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.qoffice.biz.common.CommonRedirectActivity;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

public class BannerDialog extends Dialog{
    private Context context;

    @Bind(R.id.intro_image_view)
    SimpleDraweeView introImageView;
    @Bind(R.id.close_btn)
    FontIcon closeBtn;

    private Bitmap bitmap;

    private String redirectUrl;


    public BannerDialog(Context context, Bitmap bitmap, String redirectUrl) {
        super(context, R.style.share_dialog);
        this.bitmap = bitmap;
        this.redirectUrl = redirectUrl;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.banner_dialog);
        // The back key can't close the dialog, so the user has to tap the close button or the
        // image.
        setCancelable(false);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because introImageView is null until bind fills it.
        introImageView.setImageBitmap(bitmap);
    }


    @OnClick({R.id.root_layout, R.id.intro_image_view, R.id.close_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks on the root layout are taken with no action.
            case R.id.root_layout:
                break;
            case R.id.intro_image_view:
                dismiss();
                // Uses the context given to the constructor, and runs after the dialog has already
                // been dismissed.
                CommonRedirectActivity.startWithUri(context, redirectUrl);
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }
}
