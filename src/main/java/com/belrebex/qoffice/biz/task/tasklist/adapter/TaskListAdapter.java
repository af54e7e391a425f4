/*
 * Feeds a RecyclerView a list of tasks plus one trailing footer row. getItemCount reports
 * tasks.size() + 1, and bindItem draws position tasks.size() as the load-more footer and every
 * other position as a task row, both from the same inflated layout with the unused half hidden.
 * Taps on a row go through small listener objects (item, long-press, check, prompt, load-more) to
 * a single TaskActionListener, which bindItem also casts to TaskListFragment. The loading and
 * noMore flags decide what the footer shows; they are set by callers and by LoadMoreClickListener.
 * CheckClickListener stores a row's position in its task so removeTask can animate that row away.
 */
package com.belrebex.qoffice.biz.task.tasklist.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.filter.TaskRemindUtils;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter {
    /**
     * The listener classes in this package read this list directly. A null or empty list means no
     * rows at all, not even the footer.
     */
    List<TaskVO> tasks;
    private Context context;
    private View emptyView;
    /**
     * This field is package-visible so the click listeners can check it for null before
     * forwarding; each callback is skipped when it is null.
     */
    TaskActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row, the footer included, uses MyViewHolder, so this cast holds for every holder
        // this adapter creates.
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Cached once in the constructor and used for drawables and colors in bindItem and
     * bindDeadline.
     */
    private Resources resources;

    public TaskListAdapter(Context context, List<TaskVO> tasks, View emptyView, TaskActionListener listener) {
        this.tasks = tasks;
        this.context = context;
        this.emptyView = emptyView;
        this.resources = this.context.getResources();
        this.listener = listener;
    }

    public TaskVO getItem(int i) {
        // Returns null for a null or empty list. On a non-empty list, an index outside 0..size-1
        // still throws, and the footer position size is such an index.
        if (tasks != null && tasks.size() != 0) {
            return tasks.get(i);
        } else {
            return null;
        }
    }

    /**
     * True while a load-more request is pending. The footer then shows its spinner instead of its
     * text, and LoadMoreClickListener ignores taps.
     */
    boolean loading = false;


    public void setTasks(boolean fromHead, List<TaskVO> tasks) {
        // Passing fromHead true leaves the footer in its spinner state after the redraw; passing
        // false shows the tap-to-load text again.
        loading = fromHead;
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public void removeTask(TaskVO data) {
        // getItemCount returns 0 for a null list, so this guard also keeps remove from running on
        // null. It also updates the empty view as a side effect.
        if (getItemCount() > 0) {
            tasks.remove(data);
            // The last task takes the footer row with it, so two rows go: redraw all.
            if (tasks.isEmpty()) {
                notifyDataSetChanged();
            } else {
                // The row animated away is the one at the position last stored in
                // data.listPosition, which CheckClickListener writes just before onCheck.
                notifyItemRemoved(data.listPosition);
            }
        }
    }

    private int pageSize = 20;

    public boolean isNoMore() {
        return noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    /**
     * Starts true, so the footer stays hidden until setNoMore(false) is called.
     */
    private boolean noMore = true;

    public void bindItem(MyViewHolder holder, int position) {
        // With 20 tasks, getItemCount returns 21, so positions 0..19 are task rows and position 20
        // is the footer.
        if (position == tasks.size()) {
            // The listener must be a TaskListFragment or this cast throws. When isUndone is true
            // the footer is hidden entirely, so that list never offers load more.
            if (((TaskListFragment) listener).isUndone()) {
                holder.rootLayout.setVisibility(View.GONE);
                holder.loadMore.setVisibility(View.GONE);
            } else {
                // The task half of the shared layout is hidden so only the load-more part can
                // show.
                holder.rootLayout.setVisibility(View.GONE);

                if (noMore) {
                    holder.loadMore.setVisibility(View.GONE);
                } else {
                    holder.loadMore.setVisibility(View.VISIBLE);
                    if (loading) {
                        holder.loadProgressBar.setVisibility(View.VISIBLE);
                        holder.moreText.setVisibility(View.GONE);
                    } else {
                        holder.loadProgressBar.setVisibility(View.GONE);
                        holder.moreText.setVisibility(View.VISIBLE);
                    }
                    // A new listener is attached on each bind so it refers to this holder's
                    // spinner and text views.
                    holder.loadMore.setOnClickListener(new LoadMoreClickListener(this, holder));
                }
            }
        } else {
            // A recycled holder may have shown the footer before, so both halves are reset
            // explicitly here.
            holder.loadMore.setVisibility(View.GONE);
            holder.rootLayout.setVisibility(View.VISIBLE);

            final TaskVO taskVO = tasks.get(position);

            // Level 0 hides the star; any other level shows it.
            if (taskVO.getLevel() == 0) {
                holder.ivStar.setVisibility(View.GONE);
            } else {
                holder.ivStar.setVisibility(View.VISIBLE);
            }

            holder.itemLayout.setOnClickListener(new ItemClickListener(this, taskVO));

            holder.itemLayout.setOnLongClickListener(new ItemLongClickListener(this, taskVO));
            // Unread tasks get the yellowish click background and read tasks the white one. Both
            // branches set it, so a recycled row never keeps the other background.
            if (!taskVO.isRead()) {
                holder.itemLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.yellowish_item_click));
            } else {
                holder.itemLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.white_item_click));
            }

            // Status 0 is the not-done state (see isDone): the content is plain and the progress
            // bar and percentage are shown. For example, progress 40 shows as 40%.
            if (taskVO.getStatus() == 0) {
                holder.tvContent.setText(taskVO.getContent());
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(taskVO.getProgress());
                holder.progressTv.setText(taskVO.getProgress() + "%");
            } else {
                String str = taskVO.getContent();
                // For a done task the span runs from index 0 to the content's length, so every
                // character is struck through.
                Spannable spannable = new SpannableString(str);
                StrikethroughSpan span = new StrikethroughSpan();
                spannable.setSpan(span, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvContent.setText(spannable);
                holder.progressLayout.setVisibility(View.GONE);
            }

            TaskUserVO user = taskVO.getCharger();
            holder.tvName.setText(TaskRemindUtils.ellipsize(user.getName()));
            // The avatar is built from the charger's name and uid, and its text size is set to 10
            // on each bind.
            holder.imgAvatar.setAvatar(user.getName(), user.getUid());
            holder.imgAvatar.setTextSize(10);

            final ColorStateList blue_csl = context.getResources().getColorStateList(R.color.appinfo_order_selector);
            // This variable holds isDone's result, status != 0, and decides which check glyph and
            // color the icon shows.
            boolean isCreator = isDone(taskVO);
            bindCheckIcon(isCreator, holder);

            // The listeners are set to null, not just left alone, because a recycled holder would
            // otherwise keep the clickable listeners of the task it showed before.
            if (TaskRemindUtils.isNeitherCreatorNorCharger(taskVO)) {
                holder.checkIcon.setOnClickListener(null);
                holder.promoteTv.setOnClickListener(null);
                holder.checkIcon.setTextColor(resources.getColor(R.color.task_list_cant_click));
                holder.promoteTv.setBackgroundResource(R.drawable.subscribe_disable);
            } else {
                // Only here, when the task's creator or charger is viewing, do the check box and
                // prompt get listeners; the prompt view also gets the blue selector color and the
                // enabled background.
                bindCheckClick(taskVO, holder);
                holder.promoteTv.setTextColor(blue_csl);
                holder.promoteTv.setOnClickListener(new PromptClickListener(taskVO));
                holder.promoteTv.setBackgroundResource(R.drawable.appinfo_order);
            }

            //显示子任务按钮
            if (taskVO.getSubTaskCounts() > 0) {
                holder.childSizeLayout.setVisibility(View.VISIBLE);
                // Shows finished subtasks over total subtasks; for example, 3 finished of 5 gives
                // 3/5.
                holder.childSizeTv.setText(taskVO.getFinishedSubTaskCounts() + "/" + taskVO.getSubTaskCounts());
            } else {
                holder.childSizeLayout.setVisibility(View.GONE);
            }

            //显示评论按钮
            if (taskVO.getCommentCounts() > 0) {
                holder.commentCountLayout.setVisibility(View.VISIBLE);
                // The red dot can only appear inside a visible comment layout, so it needs at
                // least one comment as well as a new one.
                if (taskVO.isHaveNewComment()) {
                    holder.msgRedCricle.setVisibility(View.VISIBLE);
                } else {
                    holder.msgRedCricle.setVisibility(View.GONE);
                }
            } else {
                holder.commentCountLayout.setVisibility(View.GONE);
            }

            bindDeadline(taskVO, holder);

        }
    }

    private void bindDeadline(final TaskVO taskVO, MyViewHolder holder) {
        // A deadline of 0 means there is none, and the date view is hidden.
        long deadline = taskVO.getDeadline();
        String dateStr;
        if (deadline != 0) {
            // The default color is set first so a recycled row does not keep the overdue color of
            // a previous task.
            holder.dateTv.setTextColor(resources.getColor(R.color.task_done));
            holder.dateTv.setVisibility(View.VISIBLE);
            dateStr = DateUtils.formatDateAuto(taskVO.getDeadline());

            holder.dateTv.setText(dateStr);
            // Overdue coloring applies only to not-done tasks (status 0) whose deadline is before
            // now. Done tasks keep the default color even when they finished late.
            if (taskVO.getStatus() == 0 && DateUtils.isBeforeNow(deadline)) {
                holder.dateTv.setTextColor(resources.getColor(R.color.task_extension));
            }
        } else {
            holder.dateTv.setVisibility(View.GONE);
        }


    }

    private void bindCheckClick(TaskVO taskVO, MyViewHolder holder) {
        holder.checkIcon.setOnClickListener(new CheckClickListener(this, taskVO, holder));
    }


    /**
     * The parameter is the done flag. True gives the filled-box glyph with the selected color;
     * false gives the empty box with the unselected color.
     */
    private void bindCheckIcon(boolean isDone, MyViewHolder holder) {
        final Resources resources = context.getResources();

        if (isDone) {
            holder.checkIcon.setText(R.string.icon_font_fangxuanzhong);
            holder.checkIcon.setTextColor(resources.getColor(R.color.task_box_selected));
        } else {
            holder.checkIcon.setText(R.string.icon_font_fangxuankuang);
            holder.checkIcon.setTextColor(resources.getColor(R.color.task_box_unselected));
        }
    }

    private boolean isDone(TaskVO item) {
        return item.getStatus() != 0;
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. viewType is ignored
        // because one layout holds both the task row and the footer.
        View localView = LayoutInflater.from(context).inflate(
                R.layout.task_list_item, parent, false);
        return new MyViewHolder(localView);
    }

    @Override
    public int getItemCount() {
        // Returns tasks.size() + 1 for a non-empty list, the extra row being the footer, and 0
        // otherwise. Each call also sets the empty view's visibility.
        int i = 0;
        if (tasks != null && tasks.size() != 0) {
            emptyView.setVisibility(View.GONE);
            i = tasks.size() + 1;
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        return i;
    }

    public List<TaskVO> getTasks() {
        return tasks;
    }

    public TaskVO getLastTask() {
        // Returns null for a null or empty list; otherwise it returns the same task
        // LoadMoreClickListener passes to onLoadMore.
        if (tasks != null && tasks.size() != 0) {
            return tasks.get(tasks.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * The fields are package-visible so the ViewBinder and the listener classes can assign and
     * read them. ButterKnife.bind in the constructor fills all of them from the inflated row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.check_icon)
        FontIcon checkIcon;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.iv_star)
        ImageView ivStar;
        @Bind(R.id.img_avatar)
        AvatarImageView imgAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.header_layout)
        View headerLayout;
        @Bind(R.id.promote_tv)
        TextView promoteTv;
        @Bind(R.id.progress_tv)
        TextView progressTv;
        @Bind(R.id.child_size_tv)
        TextView childSizeTv;
        @Bind(R.id.date_tv)
        TextView dateTv;
        @Bind(R.id.msg_icon)
        TextView msgIcon;
        @Bind(R.id.msg_red_cricle)
        TextView msgRedCricle;
        @Bind(R.id.load_more_text)
        TextView moreText;
        @Bind(R.id.progressbar)
        ProgressBar progressBar;
        @Bind(R.id.comment_count_layout)
        RelativeLayout commentCountLayout;
        @Bind(R.id.child_size_layout)
        LinearLayout childSizeLayout;
        @Bind(R.id.progress_layout)
        LinearLayout progressLayout;
        @Bind(R.id.item_layout)
        LinearLayout itemLayout;
        @Bind(R.id.load_more)
        RelativeLayout loadMore;
        @Bind(R.id.root_layout)
        LinearLayout rootLayout;
        @Bind(R.id.load_progressBar)
        ProgressBar loadProgressBar;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Each row callback receives the task its row was bound to; onLoadMore receives the last task
     * in the list.
     */
    public interface TaskActionListener {
        void onCheck(TaskVO taskVO);

        void onPrompt(TaskVO taskVO);

        void onItemClick(TaskVO taskVO);

        void onItemLongClick(TaskVO taskVO);


        void onLoadMore(TaskVO vo);
    }

    /**
     * This is an inner class so it can reach the adapter's context and listener.
     */
    class PromptClickListener implements View.OnClickListener {
        private TaskVO vo;

        public PromptClickListener(TaskVO vo) {
            this.vo = vo;
        }

        @Override
        public void onClick(View v) {
            // Reads the value stored for this task under sendPrompt_ followed by its task id, or
            // -1 when none is stored.
            long timeTask = AppPrefs.getInstance().getLong("sendPrompt_" + vo.getTaskId(), -1L);
            // If the stored value equals the start of today in milliseconds, only a tip toast is
            // shown and onPrompt is not called; any other value, including the -1 default, goes on
            // to onPrompt.
            if (timeTask == DateUtils.todayStartMillis()) {
                ToastUtils.showToast(context, R.string.task_send_prompt_tip);
            } else {
                if (listener != null) {
                    listener.onPrompt(vo);
                }
            }
        }
    }
}
