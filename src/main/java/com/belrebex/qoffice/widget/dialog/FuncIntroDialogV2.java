/*
 * A non-cancelable feature-intro dialog with an image, a title, a list of text rows and one or two
 * buttons. Callers set the image, placeholder, title, contents, style and callbacks before the
 * first show, because onCreate reads them once to fill the views; the setters only store values.
 * Both buttons dismiss the dialog and then call their callback if one is set.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class FuncIntroDialogV2 extends Dialog {

    /**
     * Values for setStyle. Any style other than STYLE_NO_LEARN_MORE, including the unset default
     * 0, shows the learn-more button.
     */
    public static final int STYLE_NO_LEARN_MORE = 1;
    public static final int STYLE_LEARN_MORE = 2;

    @Bind(R.id.intro_image_view)
    SimpleDraweeView introImageView;
    @Bind(R.id.intro_title_tv)
    TextView introTitleTv;
    @Bind(R.id.content_layout)
    LinearLayout contentLayout;
    @Bind(R.id.know_tv)
    TextView knowTv;
    @Bind(R.id.btn_divider_view)
    View btnDividerView;
    @Bind(R.id.learn_more_tv)
    TextView learnMoreTv;

    /**
     * 0, the default, means no placeholder; only positive ids are applied in onCreate.
     */
    private int placeholderResId;
    private String imageUri;
    private String title;
    private String contents[];
    private int style;
    private KnowClickCallback knowListener;
    private LearnMoreClickCallback learnMoreListener;

    public FuncIntroDialogV2(Context context) {
        super(context, R.style.share_dialog);
    }

    public FuncIntroDialogV2(Context context, LearnMoreClickCallback learnMoreListener) {
        super(context, R.style.share_dialog);
        this.learnMoreListener = learnMoreListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_item_intro_v2);
        setCancelable(false);
        ButterKnife.bind(this);

        // A null or empty imageUri leaves the image view without a source.
        if (!TextUtils.isEmpty(imageUri)) {
            introImageView.setImageURI(Uri.parse(imageUri));
        }
        if (placeholderResId > 0) {
            introImageView.getHierarchy().setPlaceholderImage(placeholderResId);
        }
        if (!TextUtils.isEmpty(title)) {
            introTitleTv.setText(title);
        }
        // Each non-empty entry inflates one row into contentLayout in array order. Null or empty
        // entries are skipped and leave no gap.
        if (null != contents && contents.length > 0) {
            for (int i = 0; i < contents.length; i++) {
                if (!TextUtils.isEmpty(contents[i])) {
                    View view = View.inflate(getContext(), R.layout.dialog_intro_v2_content_item, null);
                    RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.each_content_layout);
                    // Only index 0 gets its top margin zeroed. If contents[0] is empty, no row
                    // gets the zero margin, so the first shown row keeps the item layout's margin.
                    if (i == 0) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = 0;
                        contentLayout.setLayoutParams(lp);
                    }
                    ((TextView) view.findViewById(R.id.each_content_tv)).setText(contents[i]);
                    // Qualified with the class name because the local contentLayout above shadows
                    // the bound field.
                    FuncIntroDialogV2.this.contentLayout.addView(view);
                }
            }
        }
        // With no learn-more button, the know button uses the link color. Otherwise the divider
        // and learn-more button are made visible and know uses the dark text color.
        if (style == STYLE_NO_LEARN_MORE) {
            btnDividerView.setVisibility(View.GONE);
            learnMoreTv.setVisibility(View.GONE);
            knowTv.setTextColor(getContext().getResources().getColor(R.color.s_text_link_color));
        } else {
            btnDividerView.setVisibility(View.VISIBLE);
            learnMoreTv.setVisibility(View.VISIBLE);
            knowTv.setTextColor(getContext().getResources().getColor(R.color.s_light_black_color));
        }
    }

    @OnClick({R.id.know_tv, R.id.learn_more_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.know_tv:
                // Dismisses before calling back, so the callback runs after the dialog is already
                // closing.
                dismiss();
                if (knowListener != null) {
                    knowListener.onClick(v);
                }
                break;
            case R.id.learn_more_tv:
                dismiss();
                if (learnMoreListener != null) {
                    learnMoreListener.onClick(v);
                }
                break;
        }
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * An overload, not an override, of Dialog.setTitle(CharSequence): a String argument lands here
     * and only stores the text for introTitleTv, without changing the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContents(String contents[]) {
        this.contents = contents;
    }

    public void setKnowListener(KnowClickCallback knowListener) {
        this.knowListener = knowListener;
    }

    public void setLearnMoreListener(LearnMoreClickCallback learnMoreListener) {
        this.learnMoreListener = learnMoreListener;
    }

    public interface KnowClickCallback {
        void onClick(View v);
    }

    public interface LearnMoreClickCallback {
        void onClick(View v);
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
