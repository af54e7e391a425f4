/*
 * Lets the user write a task comment or a reply, mention members, and attach up to 9 local
 * pictures and up to 5 cloud-disk files before sending. createIntent builds the launch extras,
 * onCreate reads them and binds the views, and onActivityResult fills atMembers and attachments
 * from the pickers. submitComment turns that state into a CommentVO for CommentPresenterImpl. The
 * CommentView callbacks at the end show or dismiss progress and show messages, and
 * checkGestureOnStop returns RESULT_OK and closes the screen.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.prefs.CloudFileUrlUtil;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.task.model.AttachmentVO;
import com.belrebex.framework.service.task.model.CloudFile;
import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.vo.im.DiskVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.clouddisk.SelectFileForIMActivity;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeUtil;
import com.belrebex.qoffice.biz.im.model.AtMemberEntry;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 任务评论
 *
 */
public class CommentActivity extends BaseActivity implements CommentContract.CommentView{
    private static final String EXTRA_TASK_ID = "taskId";
    private static final String EXTRA_TASK_FIRST_ID = "taskFirstId";
    private static final String EXTRA_TO_USER = "toUser";
    private static final String EXTRA_MEMBERS = "members";
    /**
     * These request codes are matched in onActivityResult; the picture picker uses the literal
     * 10001 rather than a constant.
     */
    private static final int REQUEST_AT_MEMBERS = 100;
    private static final int REQUEST_DISK_FILE = 101;
    /**
     * submitComment rejects text longer than MAX_COMMENT_LENGTH; exactly 1000 characters still
     * passes.
     */
    private static final int MAX_COMMENT_LENGTH = 1000;
    private static final int NEAR_LIMIT_COUNT = 990;

    CommentPresenterImpl presenter;
    @Bind(R.id.contentEdit)
    EditText mEdtContent;
    @Bind(R.id.ll_attachment)
    LinearLayout mLlAttachment;
    @Bind(R.id.rl_count_hint)
    View mRlCountHint;
    @Bind(R.id.text_count)
    TextView mTextCount;
    @Bind(R.id.divider_attach)
    View mDividerAttach;

    private long taskId;
    private long taskFirstId;
    private TaskUserVO toUser;         //回复的人
    ArrayList<TaskUserVO> members;                //当前任务的参与人
    ArrayList<AtMemberEntry> atMembers = new ArrayList<>(); //@的人
    /**
     * Local pictures get source 1 and disk files source 2; the per-source limits and duplicate
     * checks below all key on this value.
     */
    ArrayList<AttachmentVO> attachments = new ArrayList<>();

    /**
     * Records whether handleKeyboard last showed the keyboard; onClick resets it because every
     * button path hides the keyboard.
     */
    private boolean keyboardShown = false;

    //添加评论
    public static Intent createIntent(Context context, long taskId, long taskFirstId, ArrayList<TaskUserVO> members) {
        // No toUser extra is written here, so onCreate reads null for it and the comment is sent
        // without a reply target.
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.putExtra(EXTRA_MEMBERS, members);
        intent.putExtra(EXTRA_TASK_FIRST_ID, taskFirstId);
        return intent;
    }

    //回复
    public static Intent createIntent(Context context, long taskId, long taskFirstId, TaskUserVO toUser, ArrayList<TaskUserVO> members) {
        // Reply variant: the same extras plus the member being replied to, which submitComment
        // copies into the CommentVO.
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.putExtra(EXTRA_TO_USER, toUser);
        intent.putExtra(EXTRA_MEMBERS, members);
        intent.putExtra(EXTRA_TASK_FIRST_ID, taskFirstId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        presenter = new CommentPresenterImpl(this);
        // Missing ids default to 0.
        taskId = getIntent().getLongExtra(EXTRA_TASK_ID, 0);
        toUser = (TaskUserVO) getIntent().getSerializableExtra(EXTRA_TO_USER);
        members = (ArrayList<TaskUserVO>) getIntent().getSerializableExtra(EXTRA_MEMBERS);
        String uid =  AccountManager.getInstance().getUserId();
        TaskUserVO currentUser = new TaskUserVO();
        currentUser.setUid(uid);
        // Removes the current user by equality against a TaskUserVO holding only the uid, so this
        // depends on TaskUserVO.equals. The members extra must be present, because remove is
        // called on it unconditionally.
        members.remove(currentUser);
        taskFirstId = getIntent().getLongExtra(EXTRA_TASK_FIRST_ID,0);
        mEdtContent.addTextChangedListener(new CommentTextWatcher(this));
    }

    @OnClick({R.id.back, R.id.btn_complete, R.id.btn_picture, R.id.btn_disk})
    @Override
    public void onClick(View v){
        // Each handled button hides the keyboard and clears keyboardShown, so the next tap on the
        // input row shows the keyboard again.
        keyboardShown = false;
        CommonUtils.hideKeyboard(this, mEdtContent);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_complete:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_comment_attachment_delete_click");
                submitComment();
                break;
            case R.id.btn_picture:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_comment_finish_click");
                // With 7 pictures already attached, remain is 2, and that is passed to the
                // selector as the most it may return; at 9 attached the selector is not opened.
                int localCount = countAttachmentsBySource(1);
                int remain = 9 - localCount;
                if (remain > 0) {
                    // 10001 is the request code that onActivityResult handles for picture results.
                    MultiPictureSelectorActivity.startForResult(this, 0, 10001, remain);
                }  else {
                    ToastUtils.show(this, R.string.attachment_pic_invalid_count);
                }
                break;
            case R.id.btn_disk:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_comment_ucloud_click");
                int diskCount = countAttachmentsBySource(2);
                remain = 5 - diskCount;
                if (remain > 0) {
                    // The disk picker opens only once the firstasyncsuccess preference is true;
                    // otherwise a preparing message is shown.
                    if (AppPrefs.getInstance().getBoolean("firstasyncsuccess")) {
                        SelectFileForIMActivity.startForResult(this, REQUEST_DISK_FILE);
                    } else {
                        showToast(getResources().getString(R.string.disk_is_preparing));
                    }
                } else {
                    ToastUtils.show(this, R.string.attachment_yc_invalid_count);
                }
                break;
        }
    }

    @OnClick(R.id.second_rela)
    public void handleKeyboard() {
        com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_comment_input_click");
        // Toggles using the local flag rather than asking the system whether the keyboard is
        // visible.
        if (!keyboardShown) {
            keyboardShown = true;
            CommonUtils.showKeyboard(this, mEdtContent);
        } else {
            keyboardShown = false;
            CommonUtils.hideKeyboard(this, mEdtContent);
        }
    }

    /**
     * Counts attachments with the given source value: 1 for local pictures and 2 for disk files,
     * as set in addLocalAttachments and addDiskAttachment.
     */
    private int countAttachmentsBySource(int source) {
        int count = 0;
        for (AttachmentVO v : attachments) {
            if (v.getSource() == source) {
                ++count;
            }
        }
        return count;
    }

    private void submitComment(){
        // Length is checked before emptiness, so over-long text is reported with its own message.
        if (mEdtContent.getText().length() > MAX_COMMENT_LENGTH) {
            showToast(getString(R.string.error_comment_content_exceed));
        } else {
            String content = mEdtContent.getText().toString();
            // A comment needs text or at least one attachment; attachments with empty text are
            // accepted.
            if (content.length() == 0 && attachments.size() == 0){
                showMessage(R.string.comment_content_not_null);
            } else {
                CommentVO vo = new CommentVO();
                vo.setContent(content);
                vo.setToUser(toUser);
                TaskUserVO fromUser = new TaskUserVO();
                fromUser.setUid(AccountManager.getInstance().getUserId());
                fromUser.setName(AccountManager.getInstance().getName());
                vo.setFromUser(fromUser);
                vo.setCreateTime(System.currentTimeMillis());
                vo.setTaskId(taskId);
                ArrayList<TaskUserVO> atUsers = new ArrayList<>();
                for (AtMemberEntry m : atMembers){
                    TaskUserVO taskUserVO = new TaskUserVO();
                    String name = m.text;
                    // Strips the leading '@' and the trailing space added in onActivityResult, so
                    // "@Bob " becomes "Bob"; texts shorter than 2 characters are used unchanged.
                    if (name.length() >= 2) {
                        name = m.text.substring(1, m.text.length() - 1);
                    }
                    taskUserVO.setName(name);
                    taskUserVO.setUid(m.uid);
                    atUsers.add(taskUserVO);
                }
                vo.setAtMembers(atUsers);
                // The attachments list itself is handed over, not a copy.
                vo.setFiles(attachments);
                presenter.createComment(vo,taskFirstId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.hideKeyboard(this, mEdtContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_AT_MEMBERS:
                    String content = mEdtContent.getText().toString();
                    ArrayList<TaskUserVO> atMembers = (ArrayList<TaskUserVO>) data.getSerializableExtra("data");
                    // Drops the last character of the current text, and the new mentions are
                    // appended at the end regardless of cursor position.
                    StringBuilder builder = new StringBuilder(content.substring(0, content.length() - 1));
                    ArrayList<AtMemberEntry> entries = new ArrayList<>();
                    for (TaskUserVO vo : atMembers) {
                        boolean hasExist = false;
                        AtMemberEntry e = new AtMemberEntry();
                        e.uid = vo.getUid();
                        e.text = "@" + vo.getName() + " ";
                        // A member whose uid is already in this.atMembers is skipped, so picking
                        // the same person twice adds no second mention.
                        for(AtMemberEntry oe:this.atMembers){
                            if(oe.uid.equals(e.uid)){
                                hasExist = true;
                            }
                        }
                        if(!hasExist) {
                            entries.add(e);
                        }
                    }
                    // Worked offsets: "Hi @" becomes "Hi ", then "@Bob " is appended with start 3
                    // and end 7, the index of its trailing space; the next mention would start at
                    // 8.
                    for (AtMemberEntry e:entries){
                        e.start = builder.length();
                        builder.append(e.text);
                        e.end = builder.length() - 1;
                    }
                    this.atMembers.addAll(entries);
                    mEdtContent.setText(builder.toString());
                    mEdtContent.setSelection(builder.length());
                    break;
                case REQUEST_DISK_FILE:
                    // The disk picker returns the file info under "info" and the display name
                    // under "content".
                    DiskVo diskVo = data.getParcelableExtra("info");
                    String fileName = data.getStringExtra("content");
                    addDiskAttachment(diskVo, fileName);
                    break;
                case 10001:
                    String[] resultUrls = data.getStringArrayExtra("bitmapUrls");
                    // Null or empty picker results add nothing.
                    if (resultUrls != null && resultUrls.length > 0) {
                        addLocalAttachments(resultUrls);
                    }
                    break;
            }
        }
    }

    /**
     * A disk file counts as a duplicate when a source-2 entry already has the same name; in that
     * case the method returns without adding a row.
     */
    private void addDiskAttachment(DiskVo diskVo, String fileName) {
        for (AttachmentVO v : attachments) {
            if (v.getSource() == 2 &&
                    v.getName().equals(fileName)) {
                return;
            }
        }

        AttachmentVO attach = new AttachmentVO();
        attach.setName(fileName);
        attach.setFileSize(diskVo.getFileSize());
        // The type is the text after the last dot, so "report.pdf" gives "pdf"; a name without a
        // dot yields the whole name because lastIndexOf returns -1.
        attach.setFileType(fileName.substring(fileName.lastIndexOf(".") + 1));
        attach.setSource(2);
        CloudFile cfile = new CloudFile();
        cfile.setFid(diskVo.getFileId());
        cfile.setUid(diskVo.getUserId());
        // Disk files carry no local path; their URL is built from the file id and the owner's user
        // id.
        attach.setOriginalUrl(CloudFileUrlUtil.buildUrl(cfile));

        attachments.add(attach);
        addAttachmentView(attach);
    }

    private void addLocalAttachments(String[] fileUris) {
        for (String path : fileUris) {
            String fileName = FileIconResolver.getFileName(path);
            boolean exist = false;
            // A picture is skipped when a source-1 attachment with the same file name exists, even
            // if the path differs.
            for (AttachmentVO v : attachments) {
                if (v.getSource() == 1 &&
                        v.getName().equals(fileName)) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                AttachmentVO attach = new AttachmentVO();
                attach.setName(fileName);
                // The size is read from the file on disk; File.length returns 0 for a path that
                // does not exist.
                long length = new File(path).length();
                attach.setFileSize(length);
                attach.setFileType(fileName.substring(fileName.lastIndexOf(".") + 1));
                attach.setSource(1);
                attach.setLocalPath(path);

                attachments.add(attach);
                addAttachmentView(attach);
            }
        }
    }

    private void addAttachmentView(AttachmentVO vo) {
        // The row is inflated with the container's layout params but without attaching it, then
        // added explicitly below.
        View view = LayoutInflater.from(this).inflate(R.layout.item_comment_attachment, mLlAttachment, false);
        ImageView fileType = (ImageView) view.findViewById(R.id.fileType);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        TextView sizeText = (TextView) view.findViewById(R.id.tv_size);
        View deleteBtn = view.findViewById(R.id.fi_delete);

        fileType.setImageResource(FileIconResolver.getIconResId(vo.getName()));
        titleText.setText(vo.getName());
        sizeText.setText(FileSizeUtil.formatFileSize(vo.getFileSize()));

        mLlAttachment.addView(view);
        // The delete listener receives the activity, the row and the attachment, so it can act on
        // both the view and the list.
        deleteBtn.setOnClickListener(new AttachmentRemoveListener(this, view, vo));
        // Callers add to attachments before calling this, so the divider becomes visible with the
        // first row; nothing here hides it again.
        if (attachments.size() > 0) {
            mDividerAttach.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void logTopActivity() {
        // Passes false to BaseActivity's showLoadingCancelable.
        showLoadingCancelable(false);
    }

    @Override
    public void checkGestureLock() {
        dismissProgress();
    }

    @Override
    public void showMessage(int resId) {
        ToastUtils.show(this, resId);
    }

    @Override
    public void checkGestureOnStop() {
        // Reports RESULT_OK to the launching screen before closing this one.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Any progress shown through logTopActivity is dismissed before the activity is torn down.
        dismissProgress();
        super.onDestroy();
    }
}
