/*
 * Shows one business card as a page: a rotating background, the holder's name, job and company,
 * and one row per phone, email, company, address, URL, social and remark entry. onCreate reads the
 * card id and page position and builds labelMap. onCreateView then binds views and calls loadInfo,
 * which reads the card from the local database or fetches it through the rolodex service with a
 * callback. showInfo turns the card's lists into rows in contentLayout via addItem, addRemark and
 * addSpace. onClick drives saving to the system contacts or the server, editing, sharing and
 * switching between background and avatar, and a 201 result from editing clears the rows and
 * reloads.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.manager.DbRolodexManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.rolodex.IRolodexManager;
import com.belrebex.framework.vo.rolodex.RolodexInfoVo;
import com.belrebex.framework.vo.rolodex.RolodexItemVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.rolodex.ActCardEditActivity;
import com.belrebex.qoffice.biz.rolodex.model.CardDetail;
import com.belrebex.qoffice.biz.rolodex.cardaction.CardActionClickListener;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.widget.CardDialog;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.framework.prefs.ClipboardHelper;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects to be created through newInstance so that getArguments is non-null in onCreate.
 */
public class RolodexInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_INFO = "INFO";
    private static final String KEY_POSITION = "POSITION";
    /**
     * Card id from the arguments; replaced by the "card_id" extra after an edit returns 201, and
     * an empty value makes loadInfo skip both lookups.
     */
    String infoId = null;
    /**
     * Null until the database lookup succeeds; showInfo, the edit click and saveRemarks
     * dereference it without a check.
     */
    RolodexInfoVo cardInfo;
    /**
     * Page index; only its remainder modulo 5 is used, to pick the background.
     */
    private int position = 0;
    private View rootView;
    private LinearLayout saveLocalLayout;
    private LinearLayout editLayout;
    private LinearLayout shareLayout;
    // 背景与头像切换按钮
    FontIcon changeIcon;
    /**
     * Whether the head image is being shown; loadInfo resets it to false whenever the card has no
     * head image path or address, or is still being fetched.
     */
    boolean imageShown = false;
    SimpleDraweeView avatarView;
    // 背景
    private LinearLayout bgLayout;
    private TextView saveLocalText;
    private TextView nameView;
    private TextView positionView;
    LinearLayout contentLayout;
    /**
     * Maps the raw keys stored on card items to display titles, built in onCreate from two
     * parallel resource arrays.
     */
    private Map<String, String> labelMap;
    /**
     * Set when the card is not in the local database and a network fetch is started; while true,
     * loadInfo keeps the switch icon hidden.
     */
    private boolean fetchingInfo = false;
    DbRolodexManager dbRolodexManager;
    private IRolodexManager rolodexManager;
    /**
     * Replaced by a new ListDialog on every showShareDialog call.
     */
    Dialog shareDialog;

    /**
     * Packs the card id and page position into the arguments bundle, which is the only way
     * onCreate receives them.
     */
    public static RolodexInfoFragment newInstance(String info, int position) {
        RolodexInfoFragment f = new RolodexInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_INFO, info);
        bundle.putInt(KEY_POSITION, position);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared click-listener instance before any row asks for it again through
        // getInstance.
        CardActionClickListener.clearInstance();
        infoId = getArguments().getString(KEY_INFO);
        position = getArguments().getInt(KEY_POSITION);
        // Pairs keys and values by index, so the values array must be at least as long as the keys
        // array or the loop throws; a repeated key keeps its last value.
        String[] labels = getResources().getStringArray(R.array.rolodex_info_key);
        String[] values = getResources().getStringArray(R.array.rolodex_info_values);
        if (labelMap == null) {
            labelMap = new HashMap<>();
        }
        for (int i = 0; i < labels.length; i++) {
            labelMap.put(labels[i], values[i]);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout_ attributes are not applied here.
        rootView = inflater.inflate(R.layout.info_fragment, null);
        initViews(rootView);
        loadInfo();
        return rootView;
    }

    private void initViews(View view) {
        bgLayout = (LinearLayout) view.findViewById(R.id.namely);
        bgLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        Drawable drawable = null;
        // Cycles five backgrounds over the pages, for example position 7 gives 7 % 5 = 2 and
        // rolodex_info_c; a negative position leaves drawable null and clears the background.
        switch (position % 5) {
            case 0:
                drawable = getResources().getDrawable(R.drawable.rolodex_info_a);
                break;
            case 1:
                drawable = getResources().getDrawable(R.drawable.rolodex_info_b);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.rolodex_info_c);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.rolodex_info_d);
                break;
            case 4:
                drawable = getResources().getDrawable(R.drawable.rolodex_info_e);
                break;
        }
        // setBackground only exists from API 16, so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 15) {
            bgLayout.setBackground(drawable);
        } else {
            bgLayout.setBackgroundDrawable(drawable);
        }

        changeIcon = (FontIcon) view.findViewById(R.id.change);
        changeIcon.setOnClickListener(this);
        // Hidden until loadInfo finds both a head image path and an address.
        changeIcon.setVisibility(View.INVISIBLE);
        avatarView = (SimpleDraweeView) view.findViewById(R.id.iv);
        avatarView.setOnClickListener(this);
        saveLocalText = (TextView) view.findViewById(R.id.savelocal_text);
        saveLocalLayout = (LinearLayout) view.findViewById(R.id.savelocal);
        saveLocalLayout.setOnClickListener(this);
        editLayout = (LinearLayout) view.findViewById(R.id.edit);
        editLayout.setOnClickListener(this);
        shareLayout = (LinearLayout) view.findViewById(R.id.share);
        shareLayout.setOnClickListener(this);
        contentLayout = (LinearLayout) view.findViewById(R.id.if_content);
        nameView = (TextView) view.findViewById(R.id.if_name);
        positionView = (TextView) view.findViewById(R.id.if_position);
        positionView.setTag(null);
    }

    /**
     * Returns 0 before the first layout pass and throws if called before onCreateView has set
     * rootView.
     */
    public int getViewHeight() {
        return rootView.getHeight();
    }

    /**
     * Resolves both managers on each call, so it can run again after an edit without relying on
     * earlier state.
     */
    final void loadInfo() {
        dbRolodexManager = DatabaseManager.getInstance().getDbRolodexManager();
        rolodexManager = ServiceManager.getInstance().getRolodexManager();
        // A local hit renders at once as a saved card; a miss shows loading and leaves rendering
        // to InfoLoadCallback when the service answers.
        if (!StringUtils.isEmpty(infoId)) {
            cardInfo = dbRolodexManager.queryVo(infoId);
            if (cardInfo == null) {
                showLoading();
                fetchingInfo = true;
                rolodexManager.getCardById(infoId, new InfoLoadCallback(this, getActivity()));
            } else {
                showInfo(true);
            }
        }

        // A null card is treated as an empty string, so a missing card, a fetch still in progress,
        // or a card without a head image path or address all hide the switch icon.
        if (fetchingInfo || TextUtils.isEmpty(cardInfo == null ? "" : cardInfo.getHeadImagePath()) || TextUtils.isEmpty(cardInfo == null ? "" : cardInfo.getAddress())) {
            changeIcon.setVisibility(View.INVISIBLE);
            imageShown = false;
        } else {
            // When the image was already shown, the icon is enabled and the image is drawn
            // straight away with the avatar view kept invisible; otherwise the load goes through
            // ImageLoadListener.
            if (imageShown) {
                changeIcon.setVisibility(View.VISIBLE);
                RolodexHelper.showImage(cardInfo == null ? "" : cardInfo.getHeadImagePath(), avatarView);
                avatarView.setVisibility(View.INVISIBLE);
            } else {
                RolodexHelper.loadImageWithListener(cardInfo == null ? "" : cardInfo.getHeadImagePath(), avatarView, new ImageLoadListener(this));
            }

            if (TextUtils.isEmpty(cardInfo == null ? "" : cardInfo.getHeadImagePath()) || TextUtils.isEmpty(cardInfo == null ? "" : cardInfo.getAddress())) {
                imageShown = false;
            } else {
                com.lidroid.xutils.util.LogUtils.d("mRolodexInfo.getHeadImagePath():" + cardInfo.getHeadImagePath());
            }
        }
    }

    /**
     * isSave true means the card came from the local store, so the button reads save_local and
     * editing is offered; false shows add_to_rolodex and hides edit.
     */
    void showInfo(boolean isSave) {
        String pcompany = null;
        String job = null;
        nameView.setText(cardInfo.getName());

        // Each section skips null entries and entries with an empty key, and puts a spacer before
        // each row: 16dp for phones and 20dp elsewhere.
        if (null != cardInfo.getPhoneList() && cardInfo.getPhoneList().size() > 0) {
            for (int i = 0; i < cardInfo.getPhoneList().size(); i++) {
                if (cardInfo.getPhoneList().get(i) != null) {
                    String keyValue = cardInfo.getPhoneList().get(i).getKey();
                    String value = cardInfo.getPhoneList().get(i).getValue();
                    if (!StringUtils.isEmpty(keyValue)) {
                        // Phone rows pass both icon strings, icon_font_xiaoxi and
                        // icon_font_dianhua; addItem decides from the title which of them to show.
                        addSpace(16);
                        addItem(labelMap.get(keyValue), value, getString(R.string.icon_font_xiaoxi), getString(R.string.icon_font_dianhua));
                    }
                }
            }
        }
        if (null != cardInfo.getEmailList() && cardInfo.getEmailList().size() > 0) {
            for (int i = 0; i < cardInfo.getEmailList().size(); i++) {
                if (cardInfo.getEmailList().get(i) != null) {
                    String keyValue = cardInfo.getEmailList().get(i).getKey();
                    String value = cardInfo.getEmailList().get(i).getValue();
                    if (!StringUtils.isEmpty(keyValue)) {
                        addSpace(20);
                        addItem(labelMap.get(keyValue), value, null, getString(R.string.icon_font_fayoujian));
                    }
                }
            }
        }
        if (null != cardInfo.getCompanyList() && cardInfo.getCompanyList().size() > 0) {
            for (int i = 0; i < cardInfo.getCompanyList().size(); i++) {
                if (cardInfo.getCompanyList().get(i) != null) {
                    String keyValue = cardInfo.getCompanyList().get(i).getKey();
                    String value = cardInfo.getCompanyList().get(i).getValue();
                    if (!StringUtils.isEmpty(keyValue)) {
                        // Only the first entry titled as company and the first titled as job feed
                        // the header line; every company entry still gets its own row.
                        if (labelMap.get(keyValue).equals(getString(R.string.company)) && pcompany == null) {
                            pcompany = value;
                        }
                        if (labelMap.get(keyValue).equals(getString(R.string.job)) && job == null) {
                            job = value;
                        }
                        addSpace(20);
                        addItem(labelMap.get(keyValue), value, null, null);
                    }
                }
            }
        }

        // The header joins job then company with four spaces, for example job "Engineer" and
        // company "Acme" give "Engineer    Acme", and it is hidden when both are empty.
        if (StringUtils.isEmpty(pcompany) && StringUtils.isEmpty(job)) {
            positionView.setVisibility(View.GONE);
        } else {
            StringBuilder jobAndCompany = new StringBuilder();
            if (!StringUtils.isEmpty(job)) {
                jobAndCompany.append(job);
            }
            if (!StringUtils.isEmpty(pcompany)) {
                if (jobAndCompany.length() > 0) {
                    jobAndCompany.append("    ");
                }
                jobAndCompany.append(pcompany);
            }
            positionView.setVisibility(View.VISIBLE);
            positionView.setText(jobAndCompany.toString());
        }
        // Address, URL and social rows pass no icons, so addItem gives them the copy behaviour.
        if (null != cardInfo.getAddressList() && cardInfo.getAddressList().size() > 0) {
            for (int i = 0; i < cardInfo.getAddressList().size(); i++) {
                if (cardInfo.getAddressList().get(i) != null) {
                    String keyValue = cardInfo.getAddressList().get(i).getKey();
                    String adds = cardInfo.getAddressList().get(i).getValue();
                    if (!StringUtils.isEmpty(keyValue)) {
                        addSpace(20);
                        addItem(labelMap.get(keyValue), adds, null, null);
                    }
                }
            }
        }
        if (null != cardInfo.getUrlList() && cardInfo.getUrlList().size() > 0) {
            for (int i = 0; i < cardInfo.getUrlList().size(); i++) {
                if (cardInfo.getUrlList().get(i) != null) {
                    String keyValue = cardInfo.getUrlList().get(i).getKey();
                    String url = cardInfo.getUrlList().get(i).getValue();
                    if (!StringUtils.isEmpty(keyValue)) {
                        addSpace(20);
                        addItem(labelMap.get(keyValue), url, null, null);
                    }
                }
            }
        }
        if (null != cardInfo.getSocialList() && cardInfo.getSocialList().size() > 0) {
            for (int i = 0; i < cardInfo.getSocialList().size(); i++) {
                if (cardInfo.getSocialList().get(i) != null) {
                    String keyValue = cardInfo.getSocialList().get(i).getKey();
                    String social = cardInfo.getSocialList().get(i).getValue();
                    if (!StringUtils.isEmpty(keyValue)) {
                        addSpace(20);
                        addItem(labelMap.get(keyValue), social, null, null);
                    }
                }
            }
        }
        // Remarks use their own layout and have no title.
        if (!StringUtils.isEmpty(cardInfo.getRemarks())) {
            addSpace(20);
            addRemark(cardInfo.getRemarks());
        }
        // The final 100dp spacer leaves room below the last row.
        addSpace(100);
        if (!isSave) {
            saveLocalText.setText(R.string.add_to_rolodex);
            editLayout.setVisibility(View.GONE);
            saveLocalLayout.setVisibility(View.VISIBLE);
        } else {
            saveLocalText.setText(R.string.save_local);
            editLayout.setVisibility(View.VISIBLE);
            saveLocalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The third argument is the icon text for img_msn and the fourth for img_mobile; which icons
     * show and what tag the row gets depend on the literal title after padding.
     */
    private void addItem(String title, String content, String message, String email) {
        RelativeLayout item = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.info_item, null);
        if (!StringUtils.isEmpty(title)) {
            StringBuilder builder = new StringBuilder();
            if (title.length() == 2) {
                boolean flag = title.equals("QQ") ? true : false;

                if (flag) {
                    // The padding changes the title, so a padded two-character title never matches
                    // the four-character literals tested below.
                    title = builder.append(title.substring(0, 1)).append("　　  ").append(title.substring(1, 2)).toString();
                } else {
                    title = builder.append(title.substring(0, 1)).append("　　").append(title.substring(1, 2)).toString();
                }

            }
            ((TextView) item.findViewById(R.id.title)).setText(title);
            // For this title the row and both icons carry the plain number and the shared
            // listener, and the two icons show the two icon strings passed in.
            if (title.equals("工作手机")) {
                CardActionClickListener cl = CardActionClickListener.getInstance(getActivity());
                cl.setContactName(cardInfo.getName());
                item.findViewById(R.id.if_item).setTag(content);
                item.findViewById(R.id.if_item).setOnClickListener(cl);
                ((FontIcon) item.findViewById(R.id.img_msn)).setText(message);
                item.findViewById(R.id.img_msn).setTag(content);
                item.findViewById(R.id.img_msn).setOnClickListener(CardActionClickListener.getInstance(getActivity()));
                item.findViewById(R.id.img_msn).setVisibility(View.VISIBLE);
                item.findViewById(R.id.img_mobile).setVisibility(View.VISIBLE);
                item.findViewById(R.id.img_mobile).setTag(content);
                ((FontIcon) item.findViewById(R.id.img_mobile)).setText(email);
                item.findViewById(R.id.img_mobile).setOnClickListener(CardActionClickListener.getInstance(getActivity()));
            } else if (title.equals("办公电话") || title.equals("私人电话")) {
                // These two titles show only img_mobile, with the call icon text, and hide
                // img_msn.
                CardActionClickListener cl = CardActionClickListener.getInstance(getActivity());
                cl.setContactName(cardInfo.getName());
                item.findViewById(R.id.if_item).setTag(content);
                item.findViewById(R.id.if_item).setOnClickListener(cl);
                item.findViewById(R.id.img_mobile).setVisibility(View.VISIBLE);
                item.findViewById(R.id.img_mobile).setTag(content);
                ((FontIcon) item.findViewById(R.id.img_mobile)).setText(email);
                item.findViewById(R.id.img_mobile).setOnClickListener(CardActionClickListener.getInstance(getActivity()));
                item.findViewById(R.id.img_msn).setVisibility(View.GONE);
            } else if (title.equals("住宅电话") || title.equals("其他电话")) {
                // These two titles show no icons, and the row tag gets a "nomsn*" prefix before
                // the number.
                item.findViewById(R.id.img_mobile).setVisibility(View.INVISIBLE);
                item.findViewById(R.id.img_msn).setVisibility(View.GONE);
                CardActionClickListener cl = CardActionClickListener.getInstance(getActivity());
                cl.setContactName(cardInfo.getName());
                item.findViewById(R.id.if_item).setTag("nomsn*" + content);
                item.findViewById(R.id.if_item).setOnClickListener(cl);
            } else {
                // Every other titled row is tagged with a "copy*" prefix, and only email rows,
                // detected by their icon string, get a mail icon wired to MailClickListener.
                CardActionClickListener cl = CardActionClickListener.getInstance(getActivity());
                cl.setContactName(cardInfo.getName());
                item.findViewById(R.id.if_item).setTag("copy*" + content);
                item.findViewById(R.id.if_item).setOnClickListener(cl);
                item.findViewById(R.id.img_msn).setVisibility(View.GONE);
                // The comparison is made against the icon text passed by the email section, so
                // other rows with a null fourth argument skip it.
                if (getString(R.string.icon_font_fayoujian).equals(email)) {
                    item.findViewById(R.id.img_mobile).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.img_mobile).setTag(content);
                    ((FontIcon) item.findViewById(R.id.img_mobile)).setText(email);
                    item.findViewById(R.id.img_mobile).setOnClickListener(new MailClickListener(this));
                } else {
                    item.findViewById(R.id.img_mobile).setVisibility(View.INVISIBLE);
                }
            }
        } else {
            ((TextView) item.findViewById(R.id.title)).setText("　　　　");
            // Untitled rows use four full-width spaces as the title, show no icons and get the
            // copy tag.
            item.findViewById(R.id.img_msn).setVisibility(View.GONE);
            item.findViewById(R.id.img_mobile).setVisibility(View.INVISIBLE);
            CardActionClickListener cl = CardActionClickListener.getInstance(getActivity());
            cl.setContactName(cardInfo.getName());
            item.findViewById(R.id.if_item).setTag("copy*" + content);
            item.findViewById(R.id.if_item).setOnClickListener(cl);
        }
        // Empty content leaves the layout's default text in place.
        if (!StringUtils.isEmpty(content)) {
            ((TextView) item.findViewById(R.id.content)).setText(content);
        }
        contentLayout.addView(item);
    }

    private void addRemark(String content) {
        LinearLayout item = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.info_beizhu_item, null);
        ((TextView) item.findViewById(R.id.content)).setText(content);
        contentLayout.addView(item);
    }

    /**
     * The height is in dp and converted to pixels; the spacer is a full-width white view added
     * after whatever rows are already there.
     */
    private void addSpace(int height) {
        int h = RolodexHelper.dpToPx(getActivity(), height);
        View v = new View(getActivity());
        v.setBackgroundColor(Color.WHITE);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        contentLayout.addView(v);
    }

    /**
     * The remark field is updated first, so if the stored content is not valid JSON the field
     * changes but the content string does not.
     */
    public void saveRemarks(String remarks) {
        cardInfo.setRemarks(remarks);
        String[] infoSorts = getResources().getStringArray(R.array.rolodex_info_sort);
        try {
            JSONObject jsonObject = new JSONObject(cardInfo.getContent());
            // Remarks are stored under the last key of rolodex_info_sort, which this code treats
            // as the remark key.
            jsonObject.put(infoSorts[infoSorts.length - 1], remarks);
            cardInfo.setContent(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between the background card and the avatar image; the two are never shown at
            // the same time by this switch.
            case R.id.change:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "namecarddetail_switch_click");
                if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                } else {
                    bgLayout.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv:
                // The preview opens only while the avatar side is showing and the card is loaded.
                if (bgLayout.getVisibility() != View.VISIBLE) {
                    if (cardInfo != null) {
                        CardDialog cardDialog = new CardDialog(getActivity(), "Preview");
                        cardDialog.show();
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                        // Loads the head image into the dialog's image view using the "/0/" path
                        // segment.
                        RolodexHelper.loadAvatar("", cardInfo.getHeadImagePath(), "/0/", cardDialog.cardImage);
                        cardDialog.setListener(new DialogCloseListener(this, cardDialog));
                    }
                }
                break;

            case R.id.savelocal:
                // The button text set by showInfo selects the mode: save_local sends the card to
                // the system contacts, and any other text saves it to the server.
                if (saveLocalText.getText().equals(getString(R.string.save_local))) {
                    DataClick.onEvent(429);
                    com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "namecard_detail_save");
                    if (cardInfo == null) {
                        ToastUtils.show(getActivity(), getString(R.string.RET_ERROR));
                        return;
                    }

                    // Opens the system contact insert screen pre-filled with the name, the first
                    // phone and the company; the user confirms there.
                    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                    intent.setType("vnd.android.cursor.dir/person");
                    intent.setType("vnd.android.cursor.dir/contact");
                    intent.setType("vnd.android.cursor.dir/raw_contact");

                    intent.putExtra(ContactsContract.Intents.Insert.NAME, cardInfo.getName());
                    // Only the first value of type 1 from the card's JSON content is passed, and
                    // only when it is non-empty.
                    ArrayList<String> phonelist = RolodexHelper.getSortedValues(getActivity(), 1, cardInfo.getContent());
                    if (phonelist.size() > 0 && !TextUtils.isEmpty(phonelist.get(0))) {
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, getString(R.string.phone));
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phonelist.get(0));
                    }

                    intent.putExtra(ContactsContract.Intents.Insert.COMPANY, cardInfo.getOrg());
                    startActivity(intent);
                } else {
                    // Converts the card to its network form and saves it with the head image
                    // address; AvatarUploadCallback gets the same CardDetail for handling the
                    // result.
                    CardDetail card = cardInfo.getRolodexForNet();
                    rolodexManager.asyncSaveCard("", cardInfo
                            .getHeadAddress(), card, new AvatarUploadCallback(this, card));
                }
                break;
            case R.id.edit:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "namecard_detail_share_edit");
                // Request code 100 is matched in onActivityResult.
                Intent intent = new Intent(getActivity(), ActCardEditActivity.class);
                intent.putExtra("mId", cardInfo.getCardId());
                startActivityForResult(intent, 100);
                break;
            case R.id.share:
                showShareDialog();
                break;
        }
    }

    public void showShareDialog() {
        // Without a loaded card only an error toast is shown.
        if (cardInfo == null) {
            ToastUtils.show(getActivity(), getString(R.string.RET_ERROR));
        } else {
            // The list items come from the share_roldoex array, and choices go to
            // ShareItemClickListener.
            shareDialog = new ListDialog(getActivity(), getResources().getStringArray(R.array.share_roldoex),
                    new ShareItemClickListener(this));
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }

        }
    }

    public void shareInfo(RolodexInfoVo cardInfo) {
        StringBuffer sb = new StringBuffer();
        // Each line has the form "[label]value", for example "[Name]Ann"; a key missing from
        // labelMap prints as "null".
        sb.append(String.format("[%s]%s\n", labelMap.get("name"), cardInfo.getName()));
        sb.append(String.format("[%s]%s\n", labelMap.get("org"), cardInfo.getOrg()));
        String[] infoSorts = getResources().getStringArray(R.array.rolodex_info_sort);
        // The phone list is iterated without a null check, so the card must have a non-null phone
        // list here.
        for (RolodexItemVo item : cardInfo.getPhoneList()) {
            sb.append(String.format("[%s]%s\n", labelMap.get(item.getKey()), item.getValue()));
        }
        String content = sb.toString();
        // The text goes to the clipboard and is not sent anywhere else.
        ClipboardHelper.copy(getActivity(), content);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit request, code 100, is handled.
        switch (requestCode) {
            case 100:
                // 200 closes the host activity.
                if (resultCode == 200) {
                    getActivity().finish();
                } else if (resultCode == 201) {
                    // 201 must come with a "card_id" extra, since data is read without a null
                    // check.
                    infoId = data.getStringExtra("card_id");
                    // Existing rows are removed first because showInfo only appends, and reloading
                    // without clearing would duplicate every row.
                    contentLayout.removeAllViews();
                    loadInfo();
                }
                break;

        }
    }
}
