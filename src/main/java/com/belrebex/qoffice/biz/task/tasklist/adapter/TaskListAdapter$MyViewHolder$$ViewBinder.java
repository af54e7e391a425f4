/*
 * Fills each view field of a TaskListAdapter.MyViewHolder from the row view it is given, and
 * clears them again on unbind. ButterKnife.bind, called from the MyViewHolder constructor, locates
 * this binder and runs bind. Each field is looked up by its resource id, checked to exist and cast
 * to the field's declared type. The fields must all be set before onBindViewHolder runs, since
 * bindItem uses them without null checks.
 */
package com.belrebex.qoffice.biz.task.tasklist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

/**
 * The class is generic over subclasses of MyViewHolder, so the same binder serves any of them.
 * ButterKnife locates it by its name, which is the holder's name followed by $$ViewBinder.
 */
public class TaskListAdapter$MyViewHolder$$ViewBinder<T extends TaskListAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
        /**
         * source is the inflated row view, and the finder searches it for each id in turn. The
         * first id missing from the layout stops binding with an exception and leaves the later
         * fields unset.
         */
        @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
          // One local is reused for every lookup; it only carries each found view from
          // findRequiredView to castView.
          View view;
          // The quoted text names the field and goes into the error message when the id is not
          // found in the layout.
          view = (View) finder.findRequiredView(source, R.id.check_icon, "field 'checkIcon'");
          // castView fails with an error naming the field if the view it found is not a FontIcon.
          target.checkIcon = (FontIcon) finder.castView(view, R.id.check_icon, "field 'checkIcon'");
          view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
          target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
          view = (View) finder.findRequiredView(source, R.id.iv_star, "field 'ivStar'");
          target.ivStar = (ImageView) finder.castView(view, R.id.iv_star, "field 'ivStar'");
          view = (View) finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
          target.imgAvatar = (AvatarImageView) finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
          view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
          target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
          // headerLayout is declared as a plain View, so the found view is assigned without a
          // cast.
          view = (View) finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
          target.headerLayout = view;
          view = (View) finder.findRequiredView(source, R.id.promote_tv, "field 'promoteTv'");
          target.promoteTv = (TextView) finder.castView(view, R.id.promote_tv, "field 'promoteTv'");
          view = (View) finder.findRequiredView(source, R.id.progress_tv, "field 'progressTv'");
          target.progressTv = (TextView) finder.castView(view, R.id.progress_tv, "field 'progressTv'");
          view = (View) finder.findRequiredView(source, R.id.child_size_tv, "field 'childSizeTv'");
          target.childSizeTv = (TextView) finder.castView(view, R.id.child_size_tv, "field 'childSizeTv'");
          view = (View) finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
          target.dateTv = (TextView) finder.castView(view, R.id.date_tv, "field 'dateTv'");
          view = (View) finder.findRequiredView(source, R.id.msg_icon, "field 'msgIcon'");
          target.msgIcon = (TextView) finder.castView(view, R.id.msg_icon, "field 'msgIcon'");
          view = (View) finder.findRequiredView(source, R.id.msg_red_cricle, "field 'msgRedCricle'");
          target.msgRedCricle = (TextView) finder.castView(view, R.id.msg_red_cricle, "field 'msgRedCricle'");
          // Here the field name differs from the id; the description string uses the field name
          // moreText, and that is what an error would report.
          view = (View) finder.findRequiredView(source, R.id.load_more_text, "field 'moreText'");
          target.moreText = (TextView) finder.castView(view, R.id.load_more_text, "field 'moreText'");
          // Two progress bars are bound: progressbar shows a task's progress percentage, and
          // load_progressBar is the footer's spinner.
          view = (View) finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
          target.progressBar = (ProgressBar) finder.castView(view, R.id.progressbar, "field 'progressBar'");
          view = (View) finder.findRequiredView(source, R.id.comment_count_layout, "field 'commentCountLayout'");
          target.commentCountLayout = (RelativeLayout) finder.castView(view, R.id.comment_count_layout, "field 'commentCountLayout'");
          view = (View) finder.findRequiredView(source, R.id.child_size_layout, "field 'childSizeLayout'");
          target.childSizeLayout = (LinearLayout) finder.castView(view, R.id.child_size_layout, "field 'childSizeLayout'");
          view = (View) finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
          target.progressLayout = (LinearLayout) finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
          // In the adapter, itemLayout receives a task row's click, long-click and background.
          view = (View) finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
          target.itemLayout = (LinearLayout) finder.castView(view, R.id.item_layout, "field 'itemLayout'");
          // loadMore and rootLayout are the footer half and the task half of the same row;
          // bindItem shows one and hides the other.
          view = (View) finder.findRequiredView(source, R.id.load_more, "field 'loadMore'");
          target.loadMore = (RelativeLayout) finder.castView(view, R.id.load_more, "field 'loadMore'");
          view = (View) finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
          target.rootLayout = (LinearLayout) finder.castView(view, R.id.root_layout, "field 'rootLayout'");
          view = (View) finder.findRequiredView(source, R.id.load_progressBar, "field 'loadProgressBar'");
          target.loadProgressBar = (ProgressBar) finder.castView(view, R.id.load_progressBar, "field 'loadProgressBar'");
        }

        /**
         * Sets every field back to null, in the order bind assigned them, so the holder no longer
         * references the row's views.
         */
        @Override public void unbind(T target) {
          target.checkIcon = null;
          target.tvContent = null;
          target.ivStar = null;
          target.imgAvatar = null;
          target.tvName = null;
          target.headerLayout = null;
          target.promoteTv = null;
          target.progressTv = null;
          target.childSizeTv = null;
          target.dateTv = null;
          target.msgIcon = null;
          target.msgRedCricle = null;
          target.moreText = null;
          target.progressBar = null;
          target.commentCountLayout = null;
          target.childSizeLayout = null;
          target.progressLayout = null;
          target.itemLayout = null;
          target.loadMore = null;
          target.rootLayout = null;
          target.loadProgressBar = null;
        }
      }
