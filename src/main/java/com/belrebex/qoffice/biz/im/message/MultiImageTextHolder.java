/*
 * Shows a multi-article message as a list. The first article fills a title card, the second a
 * fixed item row, and each further article a row added to imageLayout on every bind. Each bound
 * view gets the message and its article index as tags, the shared long-click listener, and an
 * ArticleClickListener for its article. createView must run before bindItem, because bindItem uses
 * the views it finds.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.vo.im.Articles;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.im.MultiImageTxtMessage;
import com.belrebex.framework.vo.im.MultiImageTxtVo;
import com.belrebex.uban.R;

import java.util.List;

public class MultiImageTextHolder extends MessageHolder {

    TextView titleText;
    SimpleDraweeView titleImage;
    TextView itemText;
    SimpleDraweeView itemImage;
    View itemLayout;
    ViewGroup imageLayout;

    public MultiImageTextHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_multi_imagetxt, null);

        initViews(view);

        // Holds the rows for articles three and up; it is emptied at the start of each bind.
        imageLayout = (ViewGroup) view.findViewById(R.id.multi_image_layout);
        titleText = (TextView) view.findViewById(R.id.title_text);
        titleImage = (SimpleDraweeView) view.findViewById(R.id.title_image);
        itemText = (TextView) view.findViewById(R.id.multi_item_text);
        itemImage = (SimpleDraweeView) view.findViewById(R.id.multi_item_image);
        itemLayout = view.findViewById(R.id.multi_item_layout);

        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        if (vo instanceof MultiImageTxtMessage) {
            // Rows added by an earlier bind are removed first; otherwise each rebind would append
            // more rows.
            imageLayout.removeAllViews();
            MultiImageTxtMessage message = (MultiImageTxtMessage) vo;

            MultiImageTxtVo imgTxtVo = message.imageTxtVo;
            if (imgTxtVo != null) {
                List<Articles> articles = imgTxtVo.getArticles();
                if (articles != null) {
                    int articleSize = articles.size();
                    if (articleSize > 0) {
                        // The title image is passed as both image and click target, so the tags
                        // and listeners for article 0 go on the image rather than the title text.
                        bindArticle(titleText, titleImage, titleImage, message, 0);
                    }
                    // With two or more articles, the item row shows article 1; with one, it is
                    // hidden. For example, four articles give title card 0, item row 1, and two
                    // inflated rows for 2 and 3.
                    if (articleSize > 1) {
                        itemLayout.setVisibility(View.VISIBLE);
                        bindArticle(itemText, itemImage, itemLayout, message, 1);
                    } else {
                        itemLayout.setVisibility(View.GONE);
                    }
                    if (articleSize > 2) {
                        for (int i = 2; i < articleSize; i++) {
                            View view = View.inflate(context, R.layout.chat_multiimage_item, null);
                            TextView textView = (TextView) view.findViewById(R.id.multi_item_text);
                            SimpleDraweeView imageView = (SimpleDraweeView) view
                                    .findViewById(R.id.multi_item_image);
                            // Each extra row is added at full width, with its height taken from
                            // multi_item_height.
                            imageLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                    context.getResources().getDimensionPixelSize(
                                            R.dimen.multi_item_height));
                            bindArticle(textView, imageView, view, message, i);
                        }
                    }
                }
            }
        }
    }

    private void bindArticle(TextView textView, SimpleDraweeView imageView,
                             View view, MultiImageTxtMessage message, int i) {
        // Reads the list again from the message; callers pass an index below its size.
        final Articles articles = message.imageTxtVo.getArticles().get(i);
        textView.setText(articles.getTitle());
        imageView.setImageURI(Uri.parse(articles.getPicUrl()));
        // The article index goes under the multi_image_layout key and the message goes in the
        // default tag. Both are there for the shared long-click listener to read.
        view.setTag(R.id.multi_image_layout, i);
        view.setTag(message);
        view.setOnLongClickListener(longClickListener);
        view.setOnClickListener(new ArticleClickListener(this, articles));
    }
}
