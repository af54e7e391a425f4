/*
 * Shows the signed-in user's profile header (avatar, name, phone, and remaining call minutes and
 * SMS counts), a banner carousel and a grid of app-center entries, all inside one DragGridView
 * that has a header and a footer added. onCreate loads the app list and registers on EventBus.
 * onCreateView builds the views, starts an app-list sync and may request the account balance.
 * onResume refreshes the user info and the red dot, and the EventBus handlers refresh the user
 * info, banner or grid when events arrive. An avatar change goes picker (request 123), then crop
 * (result 10003), then compress to 800x600, then upload, with photoUri carrying the crop target
 * between the two results.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.CropUtils;
import com.dragon.freeza.util.FileUtils;
import com.dragon.freeza.util.ImageUtils;
import com.belrebex.framework.event.CustomizeUpdatedEvent;
import com.belrebex.framework.event.AppCenterEvent;
import com.belrebex.framework.event.UserInfoEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.customize.model.Customize;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.upgrade.UpgradeUtil;
import com.belrebex.framework.vo.appcenter.AppInfo;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.clouddisk.MBaseFragment;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.main.adapter.AppGridAdapter;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;
import com.belrebex.qoffice.biz.main.view.DragGridView;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.qoffice.widget.rollviewpager.RollPagerView;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CenterFragment extends MBaseFragment implements OnClickListener,
        OnItemClickListener, BaseActivity.ActivityResultCallback {

    AvatarImageView avatarView;

    TextView nameView;

    TextView mobileView;

    DragGridView gridView;

    View organizationView;

    View singleLayout;

    TextView phoneCountView;

    TextView msmCountView;

    View dividerView;

    View phoneLayout;

    TextView monthPhoneCountView;

    private AppGridAdapter appAdapter;

    /**
     * Crop destination kept between the picker result and the crop result; it is set to null once
     * consumed, so a later 10003 result with no new crop does nothing.
     */
    private Uri photoUri;
    /**
     * Refilled on every refreshUserInfo; onClick reads userId to decide whether the profile detail
     * can be opened.
     */
    String userId, userName;
    /**
     * The same list object is handed to AppGridAdapter and indexed by openAppAt, so grid positions
     * and lookups refer to one list.
     */
    private List<AppInfo> appInfoList;
    private View moreView;
    private ImageView redDot;

    private RollPagerView bannerView;
    private LinearLayout bannerLayout;
    private BannerLoopPagerAdapter bannerAdapter;

    ConfirmDialog contentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment creation and never reassigned; later AppCenterEvent handling only
        // calls notifyDataSetChanged on the adapter built around this list.
        appInfoList = ServiceManager.getInstance().getAppCenterManager().getAppInfo();
        // Replaces the field's initial false with the stored flag, defaulting to false;
        // refreshUserInfo uses it to choose between the name-based avatar and the grey
        // placeholder.
        firstAvatar = AppPrefs.getInstance().getBoolean("firstAvatar", false);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers can
        // fire before onCreateView has built any views.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_center, null);
        moreView = view.findViewById(R.id.more);
        redDot = (ImageView) view.findViewById(R.id.red_dot);
        // The click listener is constructed with this fragment rather than as an anonymous class.
        moreView.setOnClickListener(new MoreClickListener(this));

        initViews(view);
        // Runs after initViews, so the count views exist by the time balance results are shown.
        loadAccountInfo();

        return view;
    }

    private void loadAccountInfo() {
        ServiceManager.getInstance().getAppCenterManager().syncAppList(false);
        // Skips the balance request for Masheng company users and for Caiyun users; for example, a
        // Masheng personal user or a XiaoWo user still gets the request.
        if (!(AccountManager.getInstance().isMasheng() && AccountManager.getInstance()
                .isCompanyeUser()) && !AccountManager.getInstance().isCaiyun()) {
            ServiceManager.getInstance().getLoginManager().getAccountLeft(new AccountLeftCallback(this,
                    getActivity()));
        }
    }

    /**
     * Converts the stored call balance from seconds to whole minutes by integer division, so 150 s
     * shows "2" and 59 s shows "0", and any negative value shows "0". Caiyun users have only the
     * monthly minutes view filled; all other users get the call minutes and the SMS count.
     */
    final void updateLeftCounts() {
        int leftCallSeconds = AccountManager.getInstance().getLeftCall();

        if (AccountManager.getInstance().isCaiyun()) {
            if (leftCallSeconds >= 0) {
                monthPhoneCountView.setText(String.valueOf((leftCallSeconds / 60)));
            } else {
                monthPhoneCountView.setText("0");
            }
        } else {
            if (leftCallSeconds >= 0) {
                phoneCountView.setText(String.valueOf((leftCallSeconds / 60)));
            } else {
                phoneCountView.setText("0");
            }

            int msmCount = AccountManager.getInstance().getLeftMsm();
            if (msmCount >= 0) {
                msmCountView.setText(String.valueOf(msmCount));
            } else {
                msmCountView.setText("0");
            }
        }
    }

    private void updateRedDot() {
        // The dot is shown when either new contacts exist or an upgrade notice applies, and hidden
        // otherwise.
        if (ServiceManager.getInstance().getContactManager().hasNew() || UpgradeUtil.showUpgradeRedDot()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * One listener instance, created at field initialization and holding this fragment, is shared
     * by the avatar view.
     */
    private OnClickListener avatarClickListener = new AvatarClickListener(this);

    /**
     * Builds a confirm dialog that previews the default avatar drawn from userName with a null id,
     * so only the name affects the preview.
     */
    final void showDefaultAvatarDialog() {
        LayoutInflater factory = getActivity().getLayoutInflater();
        View textEntryView = factory.inflate(R.layout.dialog_default_avatar, null);
        AvatarImageView photoImage = (AvatarImageView) textEntryView.findViewById(R.id.default_avatar_pic);
        photoImage.setAvatar(userName, null);

        contentDialog = new ConfirmDialog(getActivity(), new NetworkCheckConfirmListener(this));
        contentDialog.setCustomView(textEntryView);
        contentDialog.show();
    }

    final void openAvatarPicker() {
        MobclickAgent.onEvent(getActivity(), "userselfpic_click");
        DataClick.onEvent(401);
        // Request code 123 must match the first case in onActivityResult, where the picked photo
        // is sent to cropping.
        MultiPictureSelectorActivity.start(getActivity(), 123);
    }

    final void resetAvatar() {
        // The progress dialog is shown before deleteAvatar starts; the callback is constructed
        // with this fragment.
        showProgressDialog(getString(R.string.set_default_avatar));
        MobclickAgent.onEvent(getActivity(), "userselfpicreset_click");
        ServiceManager.getInstance().getFileManager().deleteAvatar(new AvatarUploadCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that name, phone, avatar and account-type layout reflect changes
        // made on other screens.
        refreshUserInfo();
        updateRedDot();
    }


    private void refreshUserInfo() {
        userId = AccountManager.getInstance().getUserId();
        userName = AccountManager.getInstance().getName();
        String phoneNumber = AccountManager.getInstance().getPhone();
        nameView.setText(userName);
        mobileView.setText(phoneNumber);
        if (firstAvatar) {
            avatarView.setAvatar(userName, userId);
        } else {
            avatarView.setAvatarPlaceholder(getResources().getColor(R.color.text_grey_e0e0e0), R.drawable.app_pg, userId);
        }
        // The three account-type checks are separate ifs, not else-ifs, so when several flags are
        // true the later blocks override the visibility set by earlier ones.
        if (AccountManager.getInstance().isMasheng()) {
            phoneLayout.setVisibility(View.GONE);
            // Company users see no personal balance rows, divider or organization entry and get
            // the business badge; personal users see them, get the personal badge and have their
            // counts refreshed.
            if (AccountManager.getInstance().isCompanyeUser()) {
                singleLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                organizationView.setVisibility(View.GONE);
                appAdapter.notifyDataSetChanged();
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable
                        (R.drawable.application_business), null);
            } else {
                singleLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                organizationView.setVisibility(View.VISIBLE);
                appAdapter.notifyDataSetChanged();
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable
                        (R.drawable.application_personal), null);
                updateLeftCounts();
            }
        }

        // XiaoWo users see the personal counts but neither the organization entry nor the monthly
        // phone row.
        if (AccountManager.getInstance().isXiaoWo()) {
            organizationView.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            singleLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            appAdapter.notifyDataSetChanged();
            updateLeftCounts();
        }

        // Caiyun users have all four header sections hidden.
        if (AccountManager.getInstance().isCaiyun()) {
            organizationView.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            singleLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

    }

    ListDialog listDialog;

    /**
     * Caiyun users pick from a list of service numbers loaded from a string array resource; all
     * other users confirm a single number shown in a text view.
     */
    private void showCallDialog() {
        if (AccountManager.getInstance().isCaiyun()) {
            String[] kefulist = getResources().getStringArray(R.array.caiyun_kefu);
            ListDialog kefuDialog = new ListDialog(getActivity(), getString(R.string.phone_to_caiyun), kefulist);
            kefuDialog.setItemClickListener(new DialogItemClickListener(this, kefuDialog, kefulist));
            kefuDialog.show();
        } else {
            ConfirmDialog phoneDialog = new ConfirmDialog(getActivity());
            phoneDialog.setConfirmListener(new PhoneNumberConfirmListener(this, phoneDialog));
            phoneDialog.setTitleText(getString(R.string.dialog_call_title));
            TextView text = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_view, null);
            text.setText(getString(R.string.phone_num));
            phoneDialog.setCustomView(text);
            phoneDialog.show();
        }

    }

    private void openAppAt(int position) {
        // Ignores positions outside the list, such as -1 or any index of at least size().
        if (position < 0 || position >= appInfoList.size()) {
            return;
        }
        AppInfo info = appInfoList.get(position);
        if (null != info) {
            // Reports the click for this app id to the manager, then redraws the grid so the
            // change can show.
            ServiceManager.getInstance().getAppCenterManager().clickAppNew(info.getAppId());
            appAdapter.notifyDataSetChanged();
            // App id "16" opens the mail login with its user guide and logs the email analytics
            // events instead of going through the generic app-center opener.
            if (info.getAppId().equals("16")) {
                LoginForMailActivity.startWithUserGuide(getActivity(), true, true);
                DataClick.onEvent(701);
                MobclickAgent.onEvent(getActivity(), "email_click");
            } else {
                CommonUtils.openAppCenterItem(getActivity(), info.getAppId(), "", "");
            }
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View view) {
        gridView = (DragGridView) view.findViewById(R.id.list_view);
        gridView.setOnItemClickListener(this);

        // The header is inflated with no parent and then attached with addHeaderView, so the
        // header scrolls together with the app grid.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_center_header, null);
        phoneLayout = contentView.findViewById(R.id.left_month_phone_layout);
        monthPhoneCountView = (TextView) contentView.findViewById(R.id.left_month_phone_count);
        singleLayout = contentView.findViewById(R.id.singler_layout);
        organizationView = contentView.findViewById(R.id.tv_orgnization);
        organizationView.setOnClickListener(this);
        mobileView = (TextView) contentView.findViewById(R.id.tv_mobile);
        phoneCountView = (TextView) contentView.findViewById(R.id.left_phone_count);
        msmCountView = (TextView) contentView.findViewById(R.id.left_msm_count);
        dividerView = contentView.findViewById(R.id.left_devide);
        LinearLayout arrowLayout = (LinearLayout) contentView.findViewById(R.id.arrow_press);
        arrowLayout.setOnClickListener(this);

        avatarView = (AvatarImageView) contentView.findViewById(R.id.head_image);
        avatarView.setOnClickListener(avatarClickListener);

        nameView = (TextView) contentView.findViewById(R.id.tv_name);

        bannerLayout = (LinearLayout) contentView.findViewById(R.id.banner_layout);
        bannerView = (RollPagerView) contentView.findViewById(R.id.bannerView);
        bannerAdapter = new BannerLoopPagerAdapter(bannerView, getActivity());
        bannerView.setAdapter(bannerAdapter);

        gridView.addHeaderView(contentView);

        View footerView = View.inflate(getActivity(), R.layout.tab_center_footer, null);
        footerView.findViewById(R.id.assistant_layout).setOnClickListener(this);
        gridView.addFooterView(footerView);

        // The adapter is set only after the header and footer have been added.
        appAdapter = new AppGridAdapter(getActivity(), appInfoList);
        gridView.setAdapter(appAdapter);

        // Called last because refreshBanner calls appAdapter.notifyDataSetChanged, and appAdapter
        // is assigned just above.
        refreshBanner();
    }


    private void refreshBanner() {
        // A null or empty banner list hides the whole banner layout, but the list is still passed
        // to the adapter in either case.
        ArrayList<Customize> customizes = ServiceManager.getInstance().getCustomizeManager().queryLocalCustomizes(1);
        if (customizes == null || customizes.size() == 0) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        bannerAdapter.setCustomizes(customizes);
        appAdapter.notifyDataSetChanged();
    }


    /**
     * Initial value only; onCreate overwrites it from preferences.
     */
    boolean firstAvatar = false;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as a cancelled pick or crop, are ignored, and photoUri keeps
        // whatever value it had.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 123:
                    // Only the first selected photo is used; it is cropped into a new temp image
                    // file whose uri is kept for the crop result.
                    String[] selectedPhotos = data.getStringArrayExtra("bitmapUrls");
                    Uri srcUri = Uri.fromFile(new File(selectedPhotos[0]));
                    photoUri = Uri.fromFile(FileUtils.createTempImageFile(getActivity()));
                    CropUtils.cropImage(getActivity(), srcUri, photoUri);
                    break;
                // result of the crop started above
                case 10003:
                    // Guards against a crop result arriving when no crop target is pending.
                    if (photoUri != null) {
                        // Compresses with 800 and 600 as the size arguments; a null file means
                        // nothing is uploaded.
                        File avatarFile = ImageUtils.compressImage(getActivity(), photoUri,
                                800, 600);
                        // Cleared before the upload starts, so the same crop output is never
                        // processed twice.
                        photoUri = null;
                        if (avatarFile != null) {
                            uploadAvatar2(avatarFile.getPath());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows progress and logs the change event, then uploads the file; the callback receives the
     * fragment, the activity and the same path.
     */
    private void uploadAvatar2(String filePath) {
        showProgressDialog(getString(R.string.uploading));
        MobclickAgent.onEvent(getActivity(), "userselfpicchange_click");
        ServiceManager.getInstance().getFileManager().uploadAvatar(filePath, new AvatarSetCallback(this, getActivity(), filePath));
    }


    /**
     * Only events that have changed set trigger a refresh; other UserInfoEvents are dropped.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (event.changed)
            refreshUserInfo();
    }

    public void onEventMainThread(CustomizeUpdatedEvent event) {
        refreshBanner();
    }

    /**
     * The null check covers events that arrive after registration in onCreate but before initViews
     * has created the adapter.
     */
    public void onEventMainThread(AppCenterEvent event) {
        if (appAdapter != null) {
            appAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The raw adapter position is forwarded unchanged, and openAppAt does the range check.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openAppAt(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assistant_layout:
                MobclickAgent.onEvent(getActivity(), "myapp_servicephone_click");
                showCallDialog();
                break;
            case R.id.arrow_press:
                // The profile detail opens only when a user id has been loaded; it is passed as a
                // string built by concatenation with "".
                if (!TextUtils.isEmpty(userId)) {
                    PersonDetailActivity.start(getActivity(), userName, "" + userId, "", SourceEnum.SOURCE_NULL);
                }
                break;

            case R.id.tv_orgnization:
                // The organization entry opens the rights page from AppConfig in the shared web
                // view screen.
                CommonWebViewActivity.open(getActivity(), AppConfig.authRightsUrl);
                break;
            default:
                break;
        }
    }
}
