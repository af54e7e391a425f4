/*
 * Single-organisation detail page. Its list comes from setData, or else from the first group of
 * the ContactGroupData given to newInstance. initView builds the whole view once and caches it in
 * rootView; later onCreateView calls reuse it after detaching it from an old parent. The listener
 * classes receive this fragment and call back handlePhoneClick, onWorkPhoneClick or dialPhone,
 * which read the user field set in initView. Scrolling is reported to PersonDetailActivity as an
 * alpha.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.call.CallDialogHelper;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.biz.persondetail.callback.ContactGroupData;
import com.belrebex.uban.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A colleague's entries in one organisation: organisation, departments and titles, then his
 * numbers (each opens the call options) and mail address. A remark holding a JSON object of
 * labelled numbers adds one row per number.
 */
public class SinFragment extends BaseFragment {
    /**
     * Set only through newInstance; without it, getData relies on setData alone.
     */
    private ContactGroupData contactData;
    private List<UserVo> data;
    private View rootView;
    private LinearLayout infoLayout;
    private LayoutInflater inflater;
    private UserVo user;
    /**
     * Package-visible copy of the shown user's mobile, set in initView and null until then.
     */
    String phoneNumber;

    public static SinFragment newInstance(ContactGroupData contactData) {
        SinFragment fragment = new SinFragment();
        fragment.contactData = contactData;
        return fragment;
    }

    public void setData(List<UserVo> data) {
        this.data = data;
    }

    /**
     * The list set, or else the first group of the holder.
     */
    public List<UserVo> getData() {
        // A list given through setData takes priority; otherwise the map's first group is returned
        // in iteration order, and null when the holder or its map is missing or empty.
        if (data == null && contactData != null && contactData.getDataMap() != null
                && !contactData.getDataMap().isEmpty()) {
            return contactData.getDataMap().values().iterator().next();
        }
        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once. On re-creation, the cached view may still be attached to the previous
        // container, and adding a view that has a parent throws IllegalStateException, so it is
        // detached first.
        if (rootView == null) {
            initView(inflater);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public void initView(LayoutInflater inflater) {
        this.inflater = inflater;
        // Inflated with a null parent because the view is cached across containers.
        rootView = inflater.inflate(R.layout.fragment_person_single, null);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.info_layout);
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Checks the host first, since the fragment may be detached or hosted elsewhere
                // when a scroll event arrives.
                if (getActivity() instanceof PersonDetailActivity) {
                    PersonDetailActivity activity = (PersonDetailActivity) getActivity();
                    // Worked example: a height of 900 gives 300; scrollY 150 gives 50; any scrollY
                    // of 300 or more is capped at 100. max(1, …) avoids division by zero while the
                    // height is still 0 before layout.
                    int height = Math.max(1, scrollView.getHeight() / 3);
                    activity.scrollListener.onAlphaChanged(Math.min(100f, scrollView.getScrollY() * 100f / height));
                }
            }
        });
        List<UserVo> users = getData();
        if (users == null || users.isEmpty()) {
            return;
        }
        // The first entry supplies the organisation, phones and email. Every entry adds a
        // department and title row, so a person holding two posts in one organisation shows two
        // such pairs.
        user = users.get(0);
        addRow(inflater, infoLayout, getString(R.string.person_org), user.orgName, null, null);
        for (UserVo entry : users) {
            addRow(inflater, infoLayout, getString(R.string.person_department), entry.departName, null, null);
            addRow(inflater, infoLayout, getString(R.string.person_title), entry.title, null, null);
        }
        phoneNumber = user.mobile;
        addRow(inflater, infoLayout, getString(R.string.person_mobile), user.mobile, new PhoneClickListener(this), null);
        addRow(inflater, infoLayout, getString(R.string.person_work_phone), user.workPhone,
                new WorkPhoneClickListener(this, user), new WorkPhoneDialListener(this, user));
        addRow(inflater, infoLayout, getString(R.string.person_work_phone), user.workPhone2,
                new WorkPhone2ClickListener(this, user), new WorkPhone2DialListener(this, user));
        addRow(inflater, infoLayout, getString(R.string.person_virtual_phone), user.virtualCellPhone,
                new VirtualPhoneClickListener(this, user), new VirtualCellCallListener(this, user));
        addRow(inflater, infoLayout, getString(R.string.person_email), user.email, null, null);
        // The remark is parsed as a JSON object into a TreeMap, so the rows come sorted by key:
        // {"b":"2","a":"1"} gives row a, then row b. Non-JSON text or an array makes Gson throw a
        // RuntimeException, which falls back to one plain remark row.
        if (!TextUtils.isEmpty(user.remark)) {
            try {
                TreeMap<String, String> numbers = new Gson().fromJson(user.remark, new TreeMapTypeToken(this).getType());
                for (Map.Entry<String, String> entry : numbers.entrySet()) {
                    addRow(inflater, infoLayout, entry.getKey(), entry.getValue(), new PhoneEntryClickListener(this, entry), null);
                }
            } catch (RuntimeException e) {
                addRow(inflater, infoLayout, getString(R.string.person_remark), user.remark, null, null);
            }
        }
    }

    /**
     * A mobile (11 characters) gets the options with SMS.
     */
    void handlePhoneClick(String phone, boolean isVirtual, boolean isMobile) {
        if (!TextUtils.isEmpty(phone)) {
            // user is set in initView, and listeners exist only when initView got past its empty
            // check, so user is non-null whenever this runs.
            CallDialogHelper.newInstance().showCallOptions(getActivity(), phone, isVirtual, isMobile, user.name,
                    String.valueOf(user.uid));
        }
    }

    void onWorkPhoneClick(String phone) {
        CallDialogHelper.newInstance().showPhoneOptions(getActivity(), phone, user.name, String.valueOf(user.uid));
    }

    /**
     * direct calls at once; otherwise the dialer opens with the number.
     */
    void dialPhone(String phone, boolean direct) {
        // The direct path goes through call with an empty prefix, which still falls back to the
        // dialer when the call permission is missing.
        if (direct) {
            PersonDetailCallHelper.call(getActivity(), "", phone);
        } else {
            PersonDetailCallHelper.dial(getActivity(), phone);
        }
    }

    /**
     * Adds a label and value row, nothing for an empty value. iconClick shows the call icon.
     */
    static void addRow(LayoutInflater inflater, ViewGroup parent, String label, String value,
                       View.OnClickListener rowClick, View.OnClickListener iconClick) {
        // TextUtils.isEmpty treats null and "" alike, so neither produces a row.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        View row = inflater.inflate(R.layout.item_person_info, parent, false);
        ((TextView) row.findViewById(R.id.tv_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_value)).setText(value);
        if (rowClick != null) {
            row.setOnClickListener(rowClick);
        }
        View icon = row.findViewById(R.id.icon_call);
        // Without iconClick, the icon keeps the layout's default visibility and has no listener.
        if (iconClick != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setOnClickListener(iconClick);
        }
        parent.addView(row);
    }
}
