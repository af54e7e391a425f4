/*
 * A reusable empty-state panel built from one inflated layout: an image, a title, a subtitle, a
 * help row holding an icon font and text, and a main button. The constructors inflate
 * standard_empty_view into this FrameLayout and bind its children. When XML attributes are given,
 * each of six resource ids is applied, or if it is absent its view is made INVISIBLE, which keeps
 * the view's space in the layout. The setters let code fill or show each part later, and each
 * content setter also makes its view VISIBLE.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.uban.R;

/**
 * 标准的空界面: 图片 + 标题 + 二级标题 ＋ 帮助按钮（iconfont和文字）＋ 主Button
 */
public class StandardEmptyView extends FrameLayout {
    /**
     * StandardEmptyView$$ViewBinder fills these fields during ButterKnife.bind, and they are null
     * before that.
     */
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.container_layout)
    LinearLayout containerLayout;
    @Bind(R.id.image_iv)
    ImageView imageIv;
    @Bind(R.id.subtitle_tv)
    TextView subtitleTv;
    @Bind(R.id.help_icon_fi)
    FontIcon helpIconFi;
    @Bind(R.id.help_button_tv)
    TextView helpButtonTv;
    @Bind(R.id.main_button_tv)
    TextView mainButtonTv;
    @Bind(R.id.help_button_ll)
    LinearLayout helpButtonLl;


    public StandardEmptyView(Context context) {
        super(context);
        // A view built from code has no attributes, so every child keeps the layout's own content
        // and visibility.
        initView(context, null);
    }

    public StandardEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as the root, inflate attaches the layout and returns this view itself, so
        // the bind below fills this view's fields.
        View view = inflater.inflate(R.layout.standard_empty_view, this);
        ButterKnife.bind(view);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StandardEmptyView);
            // The indices 0 to 5 are positions in the StandardEmptyView styleable array, and -1
            // marks an attribute that was not set.
            int imageRes = a.getResourceId(0, -1);
            if (imageRes != -1) {
                imageIv.setImageResource(imageRes);
            } else {
                imageIv.setVisibility(INVISIBLE);
            }

            int title = a.getResourceId(1, -1);
            if (title != -1) {
                titleTv.setText(title);
            } else {
                titleTv.setVisibility(INVISIBLE);
            }

            int subTitle = a.getResourceId(2, -1);
            if (subTitle != -1) {
                subtitleTv.setText(subTitle);
            } else {
                subtitleTv.setVisibility(INVISIBLE);
            }

            //帮助的fonticon
            int helpIconFont = a.getResourceId(3, -1);
            if (helpIconFont != -1) {
                helpIconFi.setText(helpIconFont);
            } else {
                helpIconFi.setVisibility(INVISIBLE);
            }

            //帮助按钮文字
            int helpButton = a.getResourceId(4, -1);
            if (helpButton != -1) {
                helpButtonTv.setText(helpButton);
            } else {
                helpButtonTv.setVisibility(INVISIBLE);
            }

            int mainButton = a.getResourceId(5, -1);
            if (mainButton != -1) {
                mainButtonTv.setText(mainButton);
            } else {
                mainButtonTv.setVisibility(INVISIBLE);
            }
            // Recycling after the last read returns the TypedArray for reuse; it must not be read
            // after this.
            a.recycle();
        }
    }

    public void setImageRes(int imageRes) {
        imageIv.setImageResource(imageRes);
        imageIv.setVisibility(VISIBLE);
    }

    public void setTitle(int title) {
        titleTv.setText(title);
        titleTv.setVisibility(VISIBLE);
    }

    /**
     * Takes a View visibility constant, unlike setTitle, which always shows the title.
     */
    public void setTitleVisable(int visable) {
        titleTv.setVisibility(visable);
    }

    public void setSubTitle(int subTitle) {
        subtitleTv.setText(subTitle);
        subtitleTv.setVisibility(VISIBLE);
    }

    public void setSubTitleVisable(int visable) {
        subtitleTv.setVisibility(visable);
    }

    public void setHelpIconFont(int helpIconFont) {
        helpIconFi.setText(helpIconFont);
        helpIconFi.setVisibility(VISIBLE);
    }

    public void setHelpButton(int helpButton) {
        helpButtonTv.setText(helpButton);
        helpButtonTv.setVisibility(VISIBLE);
    }

    //设置帮助的布局的可见
    public void setHelpButtonLyVisibility(int visibility) {
        helpButtonLl.setVisibility(visibility);
    }

    /**
     * The listener is set on the row, so a tap on either the icon or the text reaches it.
     */
    public void setHelpButtonClickListener(OnClickListener onClickListener) {
        helpButtonLl.setOnClickListener(onClickListener);
    }

    public void setMainButton(int mainButton) {
        mainButtonTv.setText(mainButton);
        mainButtonTv.setVisibility(VISIBLE);
    }

    public void setMainButtonVisibility(int visibility) {
        mainButtonTv.setVisibility(visibility);
    }

    public void setMainButtonClickListener(OnClickListener onClickListener) {
        mainButtonTv.setOnClickListener(onClickListener);
    }
}
