/*
 * Shows one of four dialog layouts, chosen by the mode string passed to the constructor. Clicks on
 * the wired buttons go back to a single CardDialogListener. The layout is built in onCreate, which
 * Dialog runs on the first show. So cardName, and anything that reads the views such as setTip,
 * depend on that timing. The delete and confirm layouts use 80% of the screen width, and preview
 * uses the full width and full screen size for its image.
 */
package com.belrebex.qoffice.biz.rolodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class CardDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for inflating layouts, strings and display metrics. It is separate from the Dialog's
     * own context.
     */
    private Context context;

    /**
     * Expected to equal one of the MODE_ constants. An unmatched value sets no content view.
     */
    private String mode;
    private TextView tipView;

    /**
     * Read only by the delete-card-picture layout in onCreate, so it must be set before the dialog
     * is first shown.
     */
    public String cardName;

    /**
     * Assigned only in preview mode during onCreate, and null until then. Callers load the image
     * into it after showing.
     */
    public SimpleDraweeView cardImage;

    private CardDialogListener listener;

    @Override
    public void onClick(View v) {
        // The listener must be set before any click, because it is called without a null check.
        // Any other id, such as the preview image, counts as a cancel.
        switch (v.getId()) {
            case R.id.confirm:
                listener.onConfirm();
                break;
            case R.id.cancel:
                listener.onCancel();
                break;
            case R.id.del_rolodex:
                listener.onDelete();
                break;
            default:
                listener.onCancel();
                break;
        }
    }

    public static final String MODE_DEL = "del";
    public static final String MODE_PREVIEW = "Preview";
    public static final String MODE_DEL_CARD_PIC = "DELCARDPIC";
    public static final String MODE_DEL_CARD = "DELCARD";

    public CardDialog(Context context, String mode) {
        super(context, R.style.MyDialog2);
        this.context = context;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Default width is 80% of the screen. For example, a 1080 px wide screen gives 864 px.
        // Preview mode overrides this below.
        wl.width = (int) (metrics.widthPixels * 0.8);

        if (mode.equals(MODE_DEL)) {
            showUploadDelLayout();
        } else if (mode.equals(MODE_PREVIEW)) {
            wl.width = metrics.widthPixels;
            showPreviewLayout();
        } else if (mode.equals(MODE_DEL_CARD_PIC)) {
            showDelCardPicLayout();
        } else if (mode.equals(MODE_DEL_CARD)) {
            showDelCardLayout();
        }
        // Applied after the mode branch, so the preview override of the width takes effect.
        window.setAttributes(wl);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Delete mode wires only the delete item, which maps to onDelete.
     */
    private void showUploadDelLayout() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.del_upload_card_dialog, null);
        ((TextView) contentView.findViewById(R.id.del_rolodex)).setOnClickListener(this);
        setContentView(contentView);
    }

    private void showDelCardPicLayout() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.del_card_pic_dialog, null);
        ((TextView) contentView.findViewById(R.id.tv_tip)).setText(context.getString(R.string.del_card_pic_dialog, cardName));
        ((TextView) contentView.findViewById(R.id.confirm)).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.cancel)).setOnClickListener(this);
        setContentView(contentView);
    }

    private void showPreviewLayout() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_act_card_preview, null);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        cardImage = (SimpleDraweeView) contentView.findViewById(R.id.card_pic);
        // Sizes the image to the full screen in pixels, so the card fills the window.
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        cardImage.setLayoutParams(imageParam);
        cardImage.setOnClickListener(this);

        setContentView(contentView);
    }

    private void showDelCardLayout() {
        // Reuses the same layout as the picture-delete mode but leaves the tip text for setTip to
        // fill.
        View contentView = LayoutInflater.from(context).inflate(R.layout.del_card_pic_dialog, null);
        ((TextView) contentView.findViewById(R.id.confirm)).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.cancel)).setOnClickListener(this);
        // Kept only in DELCARD mode, so setTip works only after this dialog, in that mode, has
        // been shown.
        tipView = ((TextView) contentView.findViewById(R.id.tv_tip));
        setContentView(contentView);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setListener(CardDialogListener listener1) {
        this.listener = listener1;
    }

    /**
     * onConfirm and onCancel come from the confirm and picture-delete layouts, and onDelete from
     * delete mode. A click on the preview image also arrives as onCancel.
     */
    public interface CardDialogListener {
        public void onConfirm();

        public void onCancel();

        public void onDelete();
    }
}
