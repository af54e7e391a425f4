/*
 * Backs a list of uploaded card images. Each row loads the card picture, then shows either a
 * progress label or an error message with a retry button, depending on the card's upload status
 * string. Tapping a row opens a preview dialog through CradItemClickListener, which calls back
 * into showPreview. The delete icon and the retry button share one listener supplied by the
 * caller, which tells rows apart by the position stored in each view's tag.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.widget.CardDialog;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.belrebex.qoffice.widget.FontIconWidget;
import com.belrebex.uban.R;

import java.util.List;

public class CradUploadAdapter extends BaseAdapter {
    private List<BCradInfo> cards;
    private View.OnClickListener clickListener;
    Context context;

    public CradUploadAdapter(List<BCradInfo> list, Context context, View.OnClickListener clickListener) {
        this.cards = list;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Only the list reference is replaced; the caller must call notifyDataSetChanged for the list
     * to redraw.
     */
    public void setCards(List<BCradInfo> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // With a null list the count is zero, so no rows are requested.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return cards != null ? cards.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when no recycled row is offered; a recycled row is reused as it is,
            // which is why each status branch below sets the visibility of all three status views.
            view = LayoutInflater.from(context).inflate(R.layout.item_upload_crad, null);
        }
        BCradInfo info = cards.get(i);
        // A fresh listener per bind ties the tap to this row's card, so a recycled row opens the
        // preview of its current card rather than the one it showed before.
        view.setOnClickListener(new CradItemClickListener(this, info));
        SimpleDraweeView cardPic = (SimpleDraweeView) view.findViewById(R.id.card_pic);
        LinearLayout fieldsBk = (LinearLayout) view.findViewById(R.id.field_bk);
        LinearLayout fieldsBka = (LinearLayout) view.findViewById(R.id.field_bka);
        TextView fieldText = (TextView) view.findViewById(R.id.field_text);
        Button fieldBtn = (Button) view.findViewById(R.id.field_btn);
        FontIconWidget delete = (FontIconWidget) view.findViewById(R.id.delete);
        TextView loading = (TextView) view.findViewById(R.id.loading);
        // The row position goes in the tag so the shared clickListener can find which card to act
        // on; the retry button gets the same tag below.
        delete.setTag(i);
        delete.setOnClickListener(clickListener);
        RolodexHelper.loadAvatar(info.getPicPath(), info.getEcid(), "/2/", cardPic);
        // Statuses are compared as strings against the UploadStatus constant names; both
        // in-progress states show only the loading label, each with its own text.
        if (info.getStatus().equals(UploadStatus.upload.toString())) {
            loading.setText(R.string.card_upload);
            loading.setVisibility(View.VISIBLE);
            fieldsBk.setVisibility(View.GONE);
            fieldsBka.setVisibility(View.GONE);
        } else if (info.getStatus().equals(UploadStatus.upload_succeed.toString())) {
            loading.setText(R.string.card_identified);
            loading.setVisibility(View.VISIBLE);
            fieldsBk.setVisibility(View.GONE);
            fieldsBka.setVisibility(View.GONE);
        } else if (info.getStatus().equals(UploadStatus.identified_failed.toString())) {
            // Both failure states show the message bar and a retry button that reuses the shared
            // listener and position tag; only the message and button text differ between re-scan
            // and re-upload.
            fieldText.setText(R.string.card_identified_failed1);
            fieldBtn.setText(R.string.re_scan);
            fieldBtn.setTag(i);
            fieldBtn.setOnClickListener(clickListener);
            loading.setVisibility(View.GONE);
            fieldsBk.setVisibility(View.VISIBLE);
            fieldsBka.setVisibility(View.VISIBLE);
        } else if (info.getStatus().equals(UploadStatus.upload_failed.toString())) {
            fieldText.setText(R.string.card_upload_failed);
            fieldBtn.setText(R.string.crad_re_upload);
            fieldBtn.setTag(i);
            fieldBtn.setOnClickListener(clickListener);
            loading.setVisibility(View.GONE);
            fieldsBk.setVisibility(View.VISIBLE);
            fieldsBka.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void showPreview(Context context, BCradInfo info) {
        // Shows the dialog first, then loads the picture into its cardImage view and attaches the
        // callback that dismisses it on confirm or cancel.
        CardDialog cardDialog = new CardDialog(context, "Preview");
        cardDialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        RolodexHelper.loadAvatar(info.getPicPath(), info.getAccount(), "/0/", cardDialog.cardImage);
        cardDialog.setListener(new CradPreviewCallback(this, cardDialog));
    }
}
