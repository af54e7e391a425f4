/*
 * FirstInDialog whose custom content is an image, a title and a detail text. Title, detail and
 * placeholder go straight to the inflated views and can be set before showing. The image URL is
 * only stored and is loaded in onCreate.
 */
package com.belrebex.qoffice.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class IntroDialog extends FirstInDialog {
    SimpleDraweeView imageView;
    TextView titleView;
    TextView detailView;
    private String imageUrl;

    public IntroDialog(Context context, ConfirmListener confirmListener) {
        super(context, confirmListener);
        View view = View.inflate(context, R.layout.dialog_item_intro, null);
        imageView = view.findViewById(R.id.intro_image);
        titleView = view.findViewById(R.id.intro_title);
        detailView = view.findViewById(R.id.intro_detail);
        setCustomView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load runs after super.onCreate has built the dialog, so a URL set after the first
        // show is never loaded. A null or empty URL leaves the placeholder or the layout's image
        // in place.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setImageURI(Uri.parse(imageUrl));
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    public void setPlaceholder(int placeholderId) {
        // Zero or negative ids are skipped, so passing 0 keeps the current placeholder.
        if (placeholderId > 0) {
            imageView.getHierarchy().setPlaceholderImage(placeholderId);
        }
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public void setTitle(String text) {
        // Null or empty text leaves the view's current text unchanged.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }

    public void setDetail(String text) {
        // Same rule as for the title: null or empty text leaves the view as it was.
        if (!TextUtils.isEmpty(text)) {
            detailView.setText(text);
        }
    }
}
