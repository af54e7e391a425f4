/*
 * Builds the card form at runtime. onCreate maps label keys to shown labels in both directions,
 * creates one vertical row container per list with its add button below it, and then fills rows
 * from a saved card or shows an upload's picture. Rows keep only the shown label, so items maps
 * each label back to its key when buildCard reads the card. Saving, layout changes, adding an
 * address, choosing a label and server removal are handled by separate listener and callback
 * classes, each built with this activity as an argument.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.database.manager.DbRolodexManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.rolodex.IRolodexManager;
import com.belrebex.framework.vo.rolodex.RolodexInfoVo;
import com.belrebex.framework.vo.rolodex.RolodexItemVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.model.CardDetail;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.belrebex.qoffice.biz.rolodex.widget.CardDialog;
import com.belrebex.qoffice.biz.rolodex.widget.ObservableScrollView;
import com.dragon.freeza.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manual card entry. It edits a saved card (extra "mId", the card id: result 201 with "card_id"
 * after a save, 200 after a delete), a scanned upload whose picture heads the form (extra "uuid"),
 * or a new card. Each list of the card (CardDetail's codes 1 to 6) has rows of a label and a value;
 * tapping a label picks another label of its list.
 */
public class ActCardEditActivity extends BaseActivity implements ObservableScrollView.ScrollCallbacks {

    /** Item keys of each list, by CardDetail's type code. */
    private static final String[][] GROUP_KEYS = {{}, {"mobile", "tel", "home", "fax"}, {"email"},
            {"org", "dept", "title"}, {"address"}, {"url"}, {"qq", "wechat", "weibo"}};

    /**
     * Card table access; dbManager below is set to this same object, and both names are used.
     */
    DbRolodexManager dbRolodexManager;
    DbRolodexManager dbManager;
    IRolodexManager rolodexService;
    /**
     * The saved card being edited; it stays null for an upload or a new card.
     */
    RolodexInfoVo cardInfo;
    /** The scanned upload the card is entered from, if any. */
    private BCradInfo uploadCard;
    /**
     * True only when a saved card was found by its id; it alone decides whether delete is shown.
     */
    boolean isEdit;
    boolean isUploading;
    /** Cleared once a new card is saved. */
    boolean isModified;
    /** URL of a head picture to upload with the card; null keeps the card's own. */
    String headImage;
    /**
     * The label view whose text onActivityResult replaces with the chosen value.
     */
    View selectTypeView;

    ObservableScrollView scrollView;
    /**
     * Upper bound for handleScroll; while it is 0 the header does not move, because every scroll
     * value is clamped to 0.
     */
    int maxScrollY;
    int headerHeight;
    View headerView;
    View headerPlaceholder;

    private EditText nameEdit;
    private EditText remarkEdit;
    /**
     * Indexed by type code 1 to 6; slot 0 stays null because no list has code 0.
     */
    private final LinearLayout[] groupLayouts = new LinearLayout[7];
    /**
     * Maps a key to its shown label, read pairwise from the rolodex_info_key and
     * rolodex_info_values arrays.
     */
    private final Map<String, String> labels = new HashMap<String, String>();
    /**
     * Maps a shown label back to its key; if two keys share a label, the later key in the array
     * wins.
     */
    private final Map<String, String> keys = new HashMap<String, String>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActCardEditActivity.class));
    }

    /**
     * The uuid names a scanned upload; if none is stored under it, the form opens as a new card.
     */
    public static void start(Context context, String uuid) {
        context.startActivity(new Intent(context, ActCardEditActivity.class).putExtra("uuid", uuid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_card_edit);
        initBackButton();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.card_edit_title);
        dbRolodexManager = DatabaseManager.getInstance().getDbRolodexManager();
        dbManager = dbRolodexManager;
        rolodexService = ServiceManager.getInstance().getRolodexManager();
        String[] keyArray = getResources().getStringArray(R.array.rolodex_info_key);
        String[] valueArray = getResources().getStringArray(R.array.rolodex_info_values);
        // The arrays are paired by index, so the value array must be at least as long as the key
        // array, or this loop throws.
        for (int i = 0; i < keyArray.length; i++) {
            labels.put(keyArray[i], valueArray[i]);
            keys.put(valueArray[i], keyArray[i]);
        }

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        scrollView.setCallbacks(this);
        headerView = findViewById(R.id.header);
        headerPlaceholder = findViewById(R.id.header_placeholder);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new CardEditLayoutListener(this));
        nameEdit = (EditText) findViewById(R.id.card_name);
        remarkEdit = (EditText) findViewById(R.id.card_remark);
        nameEdit.setHint(labels.get("name"));
        remarkEdit.setHint(labels.get("remark"));
        LinearLayout groups = (LinearLayout) findViewById(R.id.card_groups);
        // Each list gets its container followed by its add button, so rows added later appear
        // above that button.
        for (int type = 1; type < GROUP_KEYS.length; type++) {
            groupLayouts[type] = new LinearLayout(this);
            groupLayouts[type].setOrientation(LinearLayout.VERTICAL);
            groups.addView(groupLayouts[type]);
            TextView add = (TextView) LayoutInflater.from(this).inflate(R.layout.card_edit_add, groups, false);
            // The button names the list's first key; for example, type 3 uses the label for org.
            add.setText(getString(R.string.card_edit_add, labels.get(GROUP_KEYS[type][0])));
            // Address (type 4) has its own listener; every other list appends a blank row under
            // its first key.
            add.setOnClickListener(type == 4 ? new CardEditAddressListener(this) : new AddRowListener(type));
            groups.addView(add);
        }
        findViewById(R.id.save).setOnClickListener(new CardEditSaveListener(this));
        findViewById(R.id.delete).setOnClickListener(this);

        SimpleDraweeView picture = (SimpleDraweeView) findViewById(R.id.card_pic);
        String cardId = getIntent().getStringExtra("mId");
        String uuid = getIntent().getStringExtra("uuid");
        // An mId with no stored card leaves cardInfo null and falls through to the upload or empty
        // case.
        if (!TextUtils.isEmpty(cardId)) {
            cardInfo = dbRolodexManager.queryVo(cardId);
        }
        if (cardInfo != null) {
            isEdit = true;
            fill(cardInfo.getRolodexForNet());
            RolodexHelper.showImage(cardInfo.getHeadImagePath(), picture);
        } else if (!TextUtils.isEmpty(uuid) && (uploadCard = dbManager.queryBCardById(uuid)) != null) {
            // The upload's account field serves as the head picture; an empty one is stored as
            // null.
            headImage = TextUtils.isEmpty(uploadCard.getAccount()) ? null : uploadCard.getAccount();
            RolodexHelper.loadAvatar(uploadCard.getPicPath(), uploadCard.getAccount(), "/0/", picture);
        } else {
            picture.setVisibility(View.GONE);
        }
        // Delete appears only for a saved card, which keeps cardInfo non-null when onClick handles
        // it.
        findViewById(R.id.delete).setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds rows in each list's stored order; a list whose items are null gets no rows, and no
     * blank row is added.
     */
    private void fill(CardDetail card) {
        nameEdit.setText(card.getName());
        remarkEdit.setText(card.getRemark());
        for (int type = 1; type < GROUP_KEYS.length; type++) {
            List<RolodexItemVo> items = card.getItems(type);
            if (items != null) {
                for (RolodexItemVo item : items) {
                    addRow(type, item.getKey(), item.getValue());
                }
            }
        }
    }

    /** Appends a row of the list with this type code. */
    final void addRow(int type, String key, String value) {
        View row = LayoutInflater.from(this).inflate(R.layout.card_edit_item, groupLayouts[type], false);
        TextView label = (TextView) row.findViewById(R.id.item_type);
        // A key without a label is shown as the key itself; items maps it back unchanged, so an
        // unknown key survives a save.
        label.setText(labels.containsKey(key) ? labels.get(key) : key);
        ((EditText) row.findViewById(R.id.item_value)).setText(value);
        // Only lists with several keys (types 1, 3 and 6) get a clickable label; email, address
        // and url keep a fixed label.
        if (GROUP_KEYS[type].length > 1) {
            String[] options = new String[GROUP_KEYS[type].length];
            for (int i = 0; i < options.length; i++) {
                options[i] = labels.get(GROUP_KEYS[type][i]);
            }
            label.setOnClickListener(new CardTypeSelectListener(this, options, label));
        }
        groupLayouts[type].addView(row);
    }

    void onAddressClick(Context context) {
        // Appends a blank row under the address key, the same way the add button does for the
        // other lists.
        addRow(4, GROUP_KEYS[4][0], "");
    }

    /** The rows of a list with a value, as key and value items. */
    private List<RolodexItemVo> items(int type) {
        List<RolodexItemVo> items = new ArrayList<RolodexItemVo>();
        for (int i = 0; i < groupLayouts[type].getChildCount(); i++) {
            View row = groupLayouts[type].getChildAt(i);
            String value = ((EditText) row.findViewById(R.id.item_value)).getText().toString().trim();
            // Rows whose value is blank after trimming are dropped, so a row that was added but
            // never filled is not saved.
            if (value.length() > 0) {
                String label = ((TextView) row.findViewById(R.id.item_type)).getText().toString();
                RolodexItemVo item = new RolodexItemVo();
                item.setKey(keys.containsKey(label) ? keys.get(label) : label);
                item.setValue(value);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Reads the form afresh on each call; every list is set, possibly to an empty one.
     */
    CardDetail buildCard() {
        CardDetail card = new CardDetail();
        card.setName(nameEdit.getText().toString().trim());
        card.setRemark(remarkEdit.getText().toString().trim());
        for (int type = 1; type < GROUP_KEYS.length; type++) {
            card.setItems(type, items(type));
        }
        return card;
    }

    /** Every email given must be an address; a wrong one is named in a toast. */
    boolean isInputValid() {
        // Only kept email rows are checked, and the first mismatch returns at once, so only that
        // address is named.
        for (RolodexItemVo item : items(2)) {
            if (!Patterns.EMAIL_ADDRESS.matcher(item.getValue()).matches()) {
                ToastUtils.show(this, getString(R.string.card_edit_email_invalid, item.getValue()));
                return false;
            }
        }
        return true;
    }

    /**
     * Only the name counts: a card with items but no name is empty.
     */
    boolean isContentEmpty() {
        return nameEdit.getText().toString().trim().length() == 0;
    }

    /**
     * Removes the scanned upload the saved card was entered from: on the server when it reached
     * it, else only here.
     */
    void logTopActivity() {
        if (uploadCard == null) {
            return;
        }
        String status = uploadCard.getStatus();
        // Statuses are compared by the enum's string form; a null or unlisted status removes
        // nothing.
        if (UploadStatus.upload_succeed.toString().equals(status) || UploadStatus.identified_failed.toString().equals(status)) {
            rolodexService.removeCard(uploadCard.getUuId(), new CardEditRemoveCallback(this, this, uploadCard));
        } else if (UploadStatus.upload_failed.toString().equals(status)) {
            dbManager.delete(uploadCard);
        }
    }

    /** Moves the header up at half the scroll speed, up to the end of the scroll. */
    void handleScroll(int scrollY) {
        // Example: with maxScrollY 400, scrollY 300 gives -150, scrollY 900 is capped to 400 and
        // gives -200, and an overscroll of -50 gives 0.
        headerView.setTranslationY(-Math.max(0, Math.min(scrollY, maxScrollY)) / 2f);
    }

    @Override
    public void onScrollPositionChanged(int dy) {
        handleScroll(dy);
    }

    @Override
    public void onUpOrCancelMotion() {
    }

    @Override
    public void onDownMotion() {
    }

    @Override
    public void onMoveMotion() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            final CardDialog dialog = new CardDialog(this, CardDialog.MODE_DEL_CARD_PIC);
            dialog.cardName = cardInfo.getName();
            dialog.setListener(new CardDialog.CardDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    // The card is removed by its card id; the callback receives it in
                    // RolodexHelper's info form.
                    rolodexService.removeCard(cardInfo.getCardId(), new CardEditDeleteCallback(ActCardEditActivity.this,
                            ActCardEditActivity.this, RolodexHelper.toRolodexInfo(cardInfo)));
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onDelete() {
                }
            });
            dialog.show();
            return;
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes must both be 11, with data present and the remembered label
        // a TextView; anything else is ignored.
        if (requestCode == 11 && resultCode == 11 && data != null && selectTypeView instanceof TextView) {
            ((TextView) selectTypeView).setText(data.getStringExtra("select"));
        }
    }

    /**
     * Keeps the type code, so one class serves every list except address.
     */
    private class AddRowListener implements View.OnClickListener {
        private final int type;

        AddRowListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            addRow(type, GROUP_KEYS[type][0], "");
        }
    }
}
