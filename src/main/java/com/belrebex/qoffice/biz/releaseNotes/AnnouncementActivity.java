/*
 * Shows one announcement from the ids passed in by start. The title and time come from the locally
 * stored announcement record. Its HTML body goes to a WebView with JavaScript turned off. When no
 * body is stored, the body is requested through the note manager behind a progress dialog, and
 * AnnouncementContentCallback handles the reply. The organisation name is shown only when the
 * account has more than one organisation.
 */
package com.belrebex.qoffice.biz.releaseNotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.youban.INoteManager;
import com.belrebex.framework.service.youban.impl.NoteManager;
import com.belrebex.framework.vo.youban.AnnouncementVo;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

public class AnnouncementActivity extends BaseActivity {
    private INoteManager noteManager;
    private TextView titleView;
    private TextView timeView;
    WebView contentView;

    /**
     * Puts the ids under the keys "announId" and "orgId", which loadData reads back, so the keys
     * here and there must match.
     */
    public static void start(Context context, long announ_id, long org_id) {
        Intent intent = new Intent(context, AnnouncementActivity.class);
        intent.putExtra("announId", announ_id);
        intent.putExtra("orgId", org_id);
        context.startActivity(intent);
    }

    private TextView orgNameView;
    private View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // The manager must exist before loadData, which uses it on the network path.
        noteManager = new NoteManager();
        // initViews must run before loadData, because loadData writes into the views found here.
        initViews();
        loadData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.announ_title);
        timeView = (TextView) findViewById(R.id.announ_time);
        contentView = (WebView) findViewById(R.id.announ_content);
        orgNameView = (TextView) findViewById(R.id.org_name);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(new AnnouncementCloseClickListener(this));
    }

    private void loadData() {
        // A missing extra reads as 0, and that 0 still goes to the database query and to the
        // remote request.
        long announId = getIntent().getLongExtra("announId", 0);
        long orgId = getIntent().getLongExtra("orgId", 0);
        contentView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Scripts embedded in the stored HTML do not run; the body is rendered as static markup.
        contentView.getSettings().setJavaScriptEnabled(false);
        //设置组织名称,如果只有一个org则隐藏
        if (AccountManager.getInstance().getOrgIds() != null && AccountManager.getInstance().getOrgIds().size() > 1) {
            String orgName = AccountManager.getInstance().getOrgNameByOid(orgId);
            if (orgName != null) {
                orgNameView.setText(orgName);
            }
        } else {
            orgNameView.setVisibility(View.GONE);
        }
        //设置标题、时间
        AnnouncementVo announcementVo = DatabaseManager.getInstance().getAnnouncementManager().query(announId);
        // With no stored record, the title and time keep their layout text, and the body falls
        // through to the network request below.
        if (announcementVo != null) {
            if (!TextUtils.isEmpty(announcementVo.title)) {
                titleView.setText(announcementVo.title.trim());
            }
            if (!TextUtils.isEmpty(announcementVo.gmtCreate)) {
                timeView.setText(DateFormatUtils.formatTime(announcementVo.gmtCreate));
            }
        }

        //显示内容
        if (announcementVo != null && announcementVo.content != null && !TextUtils.isEmpty(announcementVo.content)) {
            // The stored content is given to the WebView as UTF-8 HTML.
            contentView.loadDataWithBaseURL(null, announcementVo.content, "text/html", "UTF-8", null);
        } else {
            // When offline, a toast is shown and the method returns before the progress dialog, so
            // the body area stays blank.
            if (!CommonUtils.isNetworkAvailable()) {
                showToast(getString(R.string.no_network));
                return;
            }
            showProgressDialog();
            // The activity is handed over twice, once as context and once as the owner, so the
            // callback can reach both the views and the dialog.
            noteManager.async_getAnnouContent(announId, orgId, new AnnouncementContentCallback(this,this));
        }
    }

}
