/*
 * Inflates a fixed layout into itself and sets its icon, title and description; the icon slot
 * holds two views, and only the one matching the resource type is shown.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.uban.R;

/**
 * Empty-list notice: an icon (an icon_font_* string or a drawable), a title and a description.
 */
public class CommonEmptyView extends LinearLayout {

    private FontIcon iconView;
    private ImageView imageView;
    private TextView titleView;
    private TextView descView;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must supply tips_icon as a FontIcon plus tips_image, tips_title and
        // tips_desc, or the casts and setters fail.
        LayoutInflater.from(context).inflate(R.layout.common_empty_view, this);
        iconView = (FontIcon) findViewById(R.id.tips_icon);
        imageView = (ImageView) findViewById(R.id.tips_image);
        titleView = (TextView) findViewById(R.id.tips_title);
        descView = (TextView) findViewById(R.id.tips_desc);
    }

    /**
     * A string resource is shown as the icon text, a drawable resource as an image.
     */
    public void setTipsIcon(int resId) {
        // Any type other than string, such as drawable or mipmap, takes the image branch; an id
        // that does not exist makes getResourceTypeName throw.
        if ("string".equals(getResources().getResourceTypeName(resId))) {
            iconView.setText(resId);
            iconView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        }
    }

    public void setTipsTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Overload for text built at run time; the description has only the resource form.
     */
    public void setTipsTitle(String title) {
        titleView.setText(title);
    }

    public void setTipsDesc(int resId) {
        descView.setText(resId);
    }
}
