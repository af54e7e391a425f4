/*
 * Wires the header layout's views into a HeaderViewHolder and later drops those references. bind
 * looks up each view by id through the ButterKnife Finder, casts it to the field's declared type
 * and stores it on the target. For the seven clickable views it also attaches a listener object
 * built from this binder and the target. unbind nulls the same fields, so the holder's view fields
 * are only usable between a bind and the matching unbind.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup passes a description naming the field and, for clickable views, the click
     * method. findRequiredView reports that text when the id is missing from source, so a layout
     * that lacks any of these ids fails here instead of leaving a null field behind.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup feeds both the field and the click listener, so the listener must be attached
        // before the shared view variable is reassigned by the next lookup.
        view = finder.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'onClick'");
        target.btnSwitch = finder.castView(view, R.id.btn_switch, "field 'btnSwitch'");
        view.setOnClickListener(new DetailSwitchClickListener(this,target));
        // There is no castView here because llContainer is declared as a plain View, so the found
        // view is assigned as it is.
        view = finder.findRequiredView(source, R.id.ll_detail_container, "field 'llContainer'");
        target.llContainer = view;
        view = finder.findRequiredView(source, R.id.checkbox, "field 'mCheckbox' and method 'onClick'");
        target.mCheckbox = finder.castView(view, R.id.checkbox, "field 'mCheckbox'");
        view.setOnClickListener(new TaskCheckboxClickListener(this,target));
        view = finder.findRequiredView(source, R.id.contentEdit, "field 'mContentEdit'");
        target.mContentEdit = finder.castView(view, R.id.contentEdit, "field 'mContentEdit'");
        view = finder.findRequiredView(source, R.id.txt_creator_prompt, "field 'mTxtCreatorPrompt'");
        target.mTxtCreatorPrompt = finder.castView(view, R.id.txt_creator_prompt, "field 'mTxtCreatorPrompt'");
        view = finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
        target.rlProgress = finder.castView(view, R.id.rl_progress, "field 'rlProgress'");
        // The holder's constructor calls ButterKnife.bind and then calls setListener on mProgress,
        // so this lookup must have filled the field by the time bind returns.
        view = finder.findRequiredView(source, R.id.ssb_progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.ssb_progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.txt_progress, "field 'mTxtProgress'");
        target.mTxtProgress = finder.castView(view, R.id.txt_progress, "field 'mTxtProgress'");
        view = finder.findRequiredView(source, R.id.txt_end_time, "field 'mTxtEndTime'");
        target.mTxtEndTime = finder.castView(view, R.id.txt_end_time, "field 'mTxtEndTime'");
        view = finder.findRequiredView(source, R.id.sdv_charge, "field 'mSdvCharge'");
        target.mSdvCharge = finder.castView(view, R.id.sdv_charge, "field 'mSdvCharge'");
        view = finder.findRequiredView(source, R.id.sdv_member_1, "field 'mSdvMember1'");
        target.mSdvMember1 = finder.castView(view, R.id.sdv_member_1, "field 'mSdvMember1'");
        view = finder.findRequiredView(source, R.id.sdv_member_2, "field 'mSdvMember2'");
        target.mSdvMember2 = finder.castView(view, R.id.sdv_member_2, "field 'mSdvMember2'");
        view = finder.findRequiredView(source, R.id.sdv_member_3, "field 'mSdvMember3'");
        target.mSdvMember3 = finder.castView(view, R.id.sdv_member_3, "field 'mSdvMember3'");
        view = finder.findRequiredView(source, R.id.txt_members, "field 'mTxtMembers'");
        target.mTxtMembers = finder.castView(view, R.id.txt_members, "field 'mTxtMembers'");
        view = finder.findRequiredView(source, R.id.fi_star, "field 'mFiStar'");
        target.mFiStar = finder.castView(view, R.id.fi_star, "field 'mFiStar'");
        view = finder.findRequiredView(source, R.id.ll_sub_task_list, "field 'mLlSubTaskList'");
        target.mLlSubTaskList = finder.castView(view, R.id.ll_sub_task_list, "field 'mLlSubTaskList'");
        view = finder.findRequiredView(source, R.id.ll_remind_time, "field 'mLlRemindTime'");
        target.mLlRemindTime = finder.castView(view, R.id.ll_remind_time, "field 'mLlRemindTime'");
        view = finder.findRequiredView(source, R.id.tv_remind_time, "field 'mTvRemindTime'");
        target.mTvRemindTime = finder.castView(view, R.id.tv_remind_time, "field 'mTvRemindTime'");
        // Unlike the other clickable rows, this one is described as routing to onSelectRemindTime
        // rather than onClick.
        view = finder.findRequiredView(source, R.id.rl_remind_time, "field 'mRlRemindTime' and method 'onSelectRemindTime'");
        target.mRlRemindTime = finder.castView(view, R.id.rl_remind_time, "field 'mRlRemindTime'");
        view.setOnClickListener(new RemindTimeRowClickListener(this,target));
        view = finder.findRequiredView(source, R.id.ll_deadline, "field 'llDeadline' and method 'onClick'");
        target.llDeadline = finder.castView(view, R.id.ll_deadline, "field 'llDeadline'");
        view.setOnClickListener(new DeadlineRowClickListener(this,target));
        view = finder.findRequiredView(source, R.id.ll_charger, "field 'llCharger' and method 'onClick'");
        target.llCharger = finder.castView(view, R.id.ll_charger, "field 'llCharger'");
        view.setOnClickListener(new ChargerRowClickListener(this,target));
        view = finder.findRequiredView(source, R.id.ll_members, "field 'llMembers' and method 'onClick'");
        target.llMembers = finder.castView(view, R.id.ll_members, "field 'llMembers'");
        view.setOnClickListener(new MembersRowClickListener(this,target));
        view = finder.findRequiredView(source, R.id.ll_star, "field 'llStar' and method 'onClick'");
        target.llStar = finder.castView(view, R.id.ll_star, "field 'llStar'");
        view.setOnClickListener(new StarRowClickListener(this,target));
        view = finder.findRequiredView(source, R.id.tv_parent_task, "field 'txtParentTask'");
        target.txtParentTask = finder.castView(view, R.id.tv_parent_task, "field 'txtParentTask'");
        view = finder.findRequiredView(source, R.id.text_count, "field 'mTextCount'");
        target.mTextCount = finder.castView(view, R.id.text_count, "field 'mTextCount'");
        // This is the last bound field. A field added to the holder with a binding needs a lookup
        // here and a matching null in unbind.
        view = finder.findRequiredView(source, R.id.ll_sub_task_divider, "field 'llSubTaskDivider'");
        target.llSubTaskDivider = finder.castView(view, R.id.ll_sub_task_divider, "field 'llSubTaskDivider'");
    }

    /**
     * Clears every field that bind sets, one for one. The click listeners attached in bind stay on
     * the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.btnSwitch = null;
        target.llContainer = null;
        target.mCheckbox = null;
        target.mContentEdit = null;
        target.mTxtCreatorPrompt = null;
        target.rlProgress = null;
        target.mProgress = null;
        target.mTxtProgress = null;
        target.mTxtEndTime = null;
        target.mSdvCharge = null;
        target.mSdvMember1 = null;
        target.mSdvMember2 = null;
        target.mSdvMember3 = null;
        target.mTxtMembers = null;
        target.mFiStar = null;
        target.mLlSubTaskList = null;
        target.mLlRemindTime = null;
        target.mTvRemindTime = null;
        target.mRlRemindTime = null;
        target.llDeadline = null;
        target.llCharger = null;
        target.llMembers = null;
        target.llStar = null;
        target.txtParentTask = null;
        target.mTextCount = null;
        target.llSubTaskDivider = null;
    }
}
