/*
 * Drives the task detail screen's RecyclerView from one flat list of CommentListVo rows, where
 * each row's type picks its holder: 0 is a task header, 1 a comment, 2 an empty placeholder, and 3
 * or 4 a load-more footer. The header holder is kept in a field so that callers can push edits,
 * members, a charger and reminders into it through this adapter. Most of those calls assume the
 * header has already been created. Comment rows read the task from row 0 through getTaskVO2 to
 * decide whether delete is shown and whether actions are enabled.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.task.model.AttachmentVO;
import com.belrebex.framework.service.task.model.CommentListVo;
import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.framework.service.task.model.EditTaskType;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.contacts.view.FlowLayout;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.task.filter.TaskRemindUtils;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailContract;
import com.belrebex.qoffice.biz.task.taskdetail.TaskPermissionHelper;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row 0 is expected to carry the TaskVO, because getTaskVO2 reads it there and removeComment
     * never removes index 0 or the last row.
     */
    List<CommentListVo> commentList;
    /**
     * Handed to the header holder when it is created.
     */
    TaskDetailContract.TaskDetailPresenter listener;
    Activity activity;
    /**
     * Set when a type-0 holder is created. updateTaskType, addTaskUser, setTaskUsers, updateHeader
     * and isHeaderEditable use it without a null check, so they need a header to exist first; only
     * refreshHeader checks for null.
     */
    private HeaderViewHolder headerViewHolder;
    ConfirmDialog dialog;

    public TaskDetailAdapter(List<CommentListVo> commentList, TaskDetailContract.TaskDetailPresenter l, Activity activity) {
        this.commentList = commentList;
        this.listener = l;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case 0 : {
                // Each new header replaces the stored reference, so the forwarding methods below
                // always reach the most recently created header.
                headerViewHolder = new HeaderViewHolder(inflater.inflate(R.layout.header_task_detail, parent,
                    false), listener);
                holder = headerViewHolder;
            }
            break;
            case 1: {
                holder = new CommentViewHolder(inflater.inflate(R.layout.task_comment_list_item, parent,
                    false));
            }
            break;
            case 2: {
                holder = new EmptyViewHolder(inflater.inflate(R.layout.empty_comment_item, parent,
                        false));
            }
            break;
            case 3:
            case 4:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.item_task_detail_foot, parent, false));
                break;
            default: {
                holder = new CommentViewHolder(inflater.inflate(R.layout.task_comment_list_item, parent,
                    false));
            }
            break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentListVo commentListVo = commentList.get(position);
        if (holder instanceof HeaderViewHolder) {
            TaskVO taskVO = commentListVo.getTaskVO();
            if (taskVO != null) {
                ((HeaderViewHolder) holder).bind(taskVO);
            }
        } else if (holder instanceof CommentViewHolder) {
            CommentVO commentVO = commentListVo.getCommentVO();
            if (commentVO != null) {
                ((CommentViewHolder) holder).bind(commentVO);
            }
        } else if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).updateState(commentListVo);
        }
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return commentList.get(position).getType();
    }

    /**
     * Requests a square crop 80dp on each side by appending imageView2 query parameters to the
     * url. At a density of 3.0 the width is 240, which gives the suffix ?imageView2/1/w/240/h/240.
     * Because the suffix starts with '?', the url must not already carry a query string.
     */
    protected void loadThumbnail(String url, SimpleDraweeView imageView) {
        int width = (int) (80 * imageView.getResources().getDisplayMetrics().density);

        Uri uri = Uri.parse(url + String.format("?imageView2/1/w/%s/h/%s", width, width));

        // The placeholder shows until the request completes, and animated images play
        // automatically once loaded.
        imageView.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setAutoPlayAnimations(true)
                .build());

    }

    /**
     * Replaces the list reference without copying it, then redraws every row.
     */
    public void setCommentList(List<CommentListVo> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    /**
     * The header handles the edit first. The whole list is redrawn only when the edit result is 0,
     * so any other result leaves the comment rows as they were.
     */
    public void updateTaskType(EditTaskType editTaskType) {
        headerViewHolder.onTaskEdited(editTaskType);
        if (editTaskType.getResult() == 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * A non-static inner class, so it can reach the enclosing adapter's activity, loadThumbnail
     * and getTaskVO2.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_sender_avatar)
        AvatarImageView avatar;

        @Bind(R.id.tv_sender_name)
        TextView txtSenderName;

        @Bind(R.id.tv_prompt)
        TextView txtPrompt;

        @Bind(R.id.tv_receiver_name)
        TextView txtReceiverName;

        @Bind(R.id.tv_content)
        TextView txtContent;

        @Bind(R.id.fl_image_list)
        FlowLayout mImageList;

        @Bind(R.id.fl_file_list)
        FlowLayout mFileList;

        @Bind(R.id.tv_date)
        TextView txtDate;

        @Bind(R.id.fi_comment)
        FontIcon fiComment;

        @Bind(R.id.tv_comment)
        TextView txtComment;

        @Bind(R.id.fi_delete)
        FontIcon fiDelete;

        @Bind(R.id.tv_delete)
        TextView txtDelete;


        /**
         * Gives the listener classes that receive this holder access to the enclosing adapter.
         */
        final TaskDetailAdapter adapter = TaskDetailAdapter.this;
        View.OnClickListener commentClickListener;
        View.OnClickListener deleteClickListener;

        /**
         * ButterKnife.bind must run first, because the listeners are set on fields it fills.
         * Listeners are attached once per holder rather than in bind, so the same two listener
         * objects serve every comment this holder later shows. Each icon and its label share one
         * listener, so tapping either one does the same thing.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            commentClickListener = new CommentClickListener(this);
            deleteClickListener = new CommentDeleteClickListener(this);
            fiComment.setOnClickListener(commentClickListener);
            txtComment.setOnClickListener(commentClickListener);
            fiDelete.setOnClickListener(deleteClickListener);
            txtDelete.setOnClickListener(deleteClickListener);

        }

        /**
         * Fills the row from one comment in this order: sender, highlighted content, date, reply
         * target and attachments. It then sets delete visibility and the enabled state from the
         * task at row 0.
         */
        public void bind(CommentVO commentVO) {
            Resources res = txtSenderName.getResources();
            TaskUserVO fromUserVO = commentVO.getFromUser();
            avatar.setAvatar(fromUserVO.getName(), fromUserVO.getUid());
            avatar.setTextSize(10);
            txtSenderName.setText(TaskRemindUtils.ellipsize(fromUserVO.getName()));
            // Null content is treated as empty, which also hides the content view below.
            String content = commentVO.getContent() != null ? commentVO.getContent() : "";
            List<TaskUserVO> at = commentVO.getAtMembers();
            SpannableString ss = new SpannableString(content);
            if (at != null) {
                // highlight every "@name " whose name belongs to an @-mentioned member
                int start = 0;
                // Each pass treats the text between an '@' and the next space as a name. For "hi
                // @Ann ok", start is 3, end is 7 and the name is "Ann", so the span covers indices
                // 3 to 7 and colours "@Ann" when Ann is in the at list. A mention at the very end
                // with no trailing space stops the loop and is not coloured.
                while (true) {
                    start = content.indexOf("@", start);
                    if (start == -1) break;
                    int end = content.indexOf(" ", start);
                    if (end == -1)  break;

                    if (end-start < 1) break;
                    String name = content.substring(start+1, end);
                    // A name that matches no member gets no span; several members with the same
                    // name add identical spans.
                    for (TaskUserVO atId: at) {
                        if (atId.getName().equals(name)) ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.task_gou)), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Resumes the search at the space, so the next '@' found comes after this
                    // mention.
                    start = end;
                }
            }
            txtContent.setText(ss);
            if (TextUtils.isEmpty(content)) txtContent.setVisibility(View.GONE);
            else txtContent.setVisibility(View.VISIBLE);

            txtDate.setText(com.belrebex.qoffice.util.DateUtils.formatSlash(commentVO.getCreateTime()));

            TaskUserVO toUserVO = commentVO.getToUser();
            // A missing reply target or a blank name shows the publish wording and hides the
            // receiver. Otherwise the row reads as a reply to that user.
            if (toUserVO == null || TextUtils.isEmpty(toUserVO.getName())) {
                txtPrompt.setText(txtPrompt.getResources().getString(R.string.comment_publish));
                txtReceiverName.setVisibility(View.GONE);
            } else {
                txtPrompt.setText(txtPrompt.getResources().getString(R.string.comment_reply));
                txtReceiverName.setText(TaskRemindUtils.ellipsize(toUserVO.getName()));
                txtReceiverName.setVisibility(View.VISIBLE);
            }

            // Clearing both containers is needed because holders are recycled; without it,
            // attachments from an earlier comment would remain.
            mImageList.removeAllViews();
            mFileList.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);

            // When files is null, both containers stay empty from the step above and keep their
            // previous visibility.
            List<AttachmentVO> files = commentVO.getFiles();
            if (files != null) {
                ArrayList<AttachmentVO> imgFiles = new ArrayList<AttachmentVO>();
                ArrayList<AttachmentVO> docFiles = new ArrayList<AttachmentVO>();
                for (AttachmentVO vo : files) {
                    // Source 1 goes to the image grid and source 2 to the file list; any other
                    // source value is not shown.
                    if (vo.getSource() == 1) imgFiles.add(vo);
                    else if (vo.getSource() == 2) docFiles.add(vo);
                }

                if (imgFiles.size() == 0) {
                    mImageList.setVisibility(View.GONE);
                } else {
                    mImageList.setVisibility(View.VISIBLE);
                }

                if (docFiles.size() == 0) {
                    mFileList.setVisibility(View.GONE);
                } else {
                    mFileList.setVisibility(View.VISIBLE);
                }

                // i is the image's index within imgFiles, handed to each click listener together
                // with the whole image list.
                int i = 0;
                for (AttachmentVO vo : imgFiles) {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) inflater.inflate(R.layout.item_attachment_view, mImageList, false);
                    loadThumbnail(vo.getOriginalUrl(), simpleDraweeView);
                    mImageList.addView(simpleDraweeView);

                    View.OnClickListener l = new ImageClickListener(this, imgFiles, i);
                    simpleDraweeView.setOnClickListener(l);
                    i++;
                }

                for (AttachmentVO vo : docFiles) {
                    View attachmentView = inflater.inflate(R.layout.item_attachment_file_view, mFileList, false);
                    ImageView iconView = (ImageView) attachmentView.findViewById(R.id.iv_file_type);
                    TextView txtfileName = (TextView) attachmentView.findViewById(R.id.tv_file_name);
                    // The file-type icon is chosen from the file name alone.
                    int resId = FileIconResolver.getIconResId(vo.getName());
                    iconView.setImageResource(resId);
                    txtfileName.setText(vo.getName());
                    mFileList.addView(attachmentView);
                    View.OnClickListener l = new AttachmentClickListener(this, vo, attachmentView);
                    attachmentView.setOnClickListener(l);
                }
            }

            // Delete is offered when the permission check with code 12 passes for the task at row
            // 0, or when the current user wrote the comment.
            if (TaskPermissionHelper.checkPermission(12, getTaskVO2(),
                    false) || commentVO.getFromUser().getUid().equals(AccountManager.getInstance().getUserId())) {
                fiDelete.setVisibility(View.VISIBLE);
                txtDelete.setVisibility(View.VISIBLE);
            } else {
                fiDelete.setVisibility(View.GONE);
                txtDelete.setVisibility(View.GONE);
            }

            // When the task status is 1, the buttons stay visible but cannot be tapped.
            if (getTaskVO2().getStatus() == 1) {
                setActionsEnabled(false);
            } else {
                setActionsEnabled(true);
            }
        }

        /**
         * Toggles both icon-and-label pairs together, so the comment and delete actions always
         * share one enabled state.
         */
        private void setActionsEnabled(boolean enabled) {
            fiComment.setEnabled(enabled);
            txtComment.setEnabled(enabled);
            fiDelete.setEnabled(enabled);
            txtDelete.setEnabled(enabled);
        }
    }

    /**
     * Holds the empty-comment placeholder; onBindViewHolder binds nothing to it.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Footer holder created for types 3 and 4. Its click listener is attached once and receives
     * both this holder and the adapter.
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.progressBar)
        ProgressBar mProgressBar;
        @Bind(R.id.load_more)
        TextView mTextView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mTextView.setOnClickListener(new LoadMoreClickListener(this, TaskDetailAdapter.this));
        }

        /**
         * Type 3 shows the clickable load-more prompt in blue. Type 4, the only other type that
         * creates this holder, shows the no-more text and is not clickable.
         */
        public void updateState(CommentListVo commentListVo) {
            if (commentListVo.getType() == 3) {
                mTextView.setText(mTextView.getResources().getString(R.string.mail_load_more));
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.text_blue_2268dc));
                mTextView.setClickable(true);
            } else {
                mTextView.setText(mTextView.getResources().getString(R.string.comment_no_more));
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.task_load_more_text_color));
                mTextView.setClickable(false);
            }
        }
    }

    /**
     * Removes only indices strictly between row 0 and the last row. With 5 rows, positions 1 to 3
     * can be removed, while 0 and 4 are ignored.
     */
    public void removeComment(int position) {
        if (position > 0 && position < commentList.size() - 1) {
            commentList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Forwards the user to the header as its charger.
     */
    public void addTaskUser(TaskUserVO userVO) {
        headerViewHolder.setCharger(userVO);
    }

    /**
     * Reads row 0, so it needs a non-empty list whose first row holds the task. Comment binding
     * calls it twice on every bind.
     */
    public TaskVO getTaskVO2() {
        return commentList.get(0).getTaskVO();
    }

    public void setTaskUsers(List<TaskUserVO> members) {
        headerViewHolder.setMembers(members);
    }

    /**
     * The only header-forwarding method here that tolerates a header not yet created.
     */
    public void refreshHeader() {
        if (headerViewHolder != null) {
            headerViewHolder.saveContent();
        }
    }

    /**
     * Passes the index and text straight to the header's updateRemind.
     */
    public void updateHeader(int i, String content) {
        headerViewHolder.updateRemind(i, content);
    }

    /**
     * Returns the header's isContentInvalid result unchanged.
     */
    public boolean isHeaderEditable() {
        return headerViewHolder.isContentInvalid();
    }
}
