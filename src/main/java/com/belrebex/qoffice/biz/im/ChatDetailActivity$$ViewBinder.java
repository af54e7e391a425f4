/*
 * Connects ChatDetailActivity's annotated fields and click handlers to its inflated layout. bind
 * runs once per layout. For each id it looks up the view, casts it to the field's type and stores
 * it on the target. For clickable ids it also attaches a listener that forwards to the matching
 * target method. unbind sets the same fields back to null. The string given with each lookup names
 * the field or method, and ButterKnife puts it in the error it raises when a view is absent or of
 * the wrong type.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.uban.R;

/**
 * T extends ChatDetailActivity, so the binder can also bind subclasses. It writes their inherited
 * package-visible fields directly.
 */
public class ChatDetailActivity$$ViewBinder<T extends ChatDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each view is stored in its field before the next
        // lookup overwrites it.
        View view;
        // findRequiredView throws instead of returning null. A layout missing any of these ids
        // fails here rather than leaving a null field for later code to hit.
        view = finder.findRequiredView(source, R.id.chat_detail_title, "field 'mTitleView'");
        // castView checks the found view against the declared field type. Its generic return lets
        // the same call serve TextView, RelativeLayout, GridView and the other field types.
        target.mTitleView = finder.castView(view, R.id.chat_detail_title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.chat_detail_title_layout, "field 'titleRelativeLayout'");
        target.titleRelativeLayout = finder.castView(view, R.id.chat_detail_title_layout, "field 'titleRelativeLayout'");
        view = finder.findRequiredView(source, R.id.chat_detail_gridview, "field 'mAddGridView'");
        target.mAddGridView = finder.castView(view, R.id.chat_detail_gridview, "field 'mAddGridView'");
        view = finder.findRequiredView(source, R.id.chat_smile_layout, "field 'mFaceLayout'");
        // mFaceLayout is declared as a plain View, so the found view is stored without castView.
        target.mFaceLayout = view;
        view = finder.findRequiredView(source, R.id.chat_smile_viewpage, "field 'mFaceViewPage'");
        target.mFaceViewPage = finder.castView(view, R.id.chat_smile_viewpage, "field 'mFaceViewPage'");
        view = finder.findRequiredView(source, R.id.chat_smile_dot, "field 'mFaceDotView'");
        target.mFaceDotView = finder.castView(view, R.id.chat_smile_dot, "field 'mFaceDotView'");
        view = finder.findRequiredView(source, R.id.audio, "field 'audioView'");
        target.audioView = finder.castView(view, R.id.audio, "field 'audioView'");
        view = finder.findRequiredView(source, R.id.ll_chat_detail_pic_shortcut, "field 'll_pic_shortcut'");
        target.ll_pic_shortcut = finder.castView(view, R.id.ll_chat_detail_pic_shortcut, "field 'll_pic_shortcut'");
        view = finder.findRequiredView(source, R.id.im_chat_detail_pic_shortcut, "field 'im_pic_shortcut'");
        target.im_pic_shortcut = finder.castView(view, R.id.im_chat_detail_pic_shortcut, "field 'im_pic_shortcut'");
        view = finder.findRequiredView(source, R.id.cd_switchlayout, "field 'mPanelLy'");
        target.mPanelLy = finder.castView(view, R.id.cd_switchlayout, "field 'mPanelLy'");
        view = finder.findRequiredView(source, R.id.chat_list, "field 'mPullRefreshListView'");
        target.mPullRefreshListView = finder.castView(view, R.id.chat_list, "field 'mPullRefreshListView'");
        // Ids bound to both a field and a click method get a description naming both. The same
        // view receives the field assignment and the listener.
        view = finder.findRequiredView(source, R.id.chat_detail_right, "field 'mDetailView' and method 'clickRight'");
        target.mDetailView = finder.castView(view, R.id.chat_detail_right, "field 'mDetailView'");
        // DebouncingOnClickListener ignores further clicks on any bound view until a re-enable
        // message, posted on the first click, has run. A quick double tap therefore calls
        // clickRight once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRight();
            }
        });
        view = finder.findRequiredView(source, R.id.chat_detail_phone, "field 'mPhoneView' and method 'clickPhone'");
        target.mPhoneView = finder.castView(view, R.id.chat_detail_phone, "field 'mPhoneView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPhone();
            }
        });
        view = finder.findRequiredView(source, R.id.chat_detail_security, "field 'mSecurityView' and method 'clickSecurity'");
        target.mSecurityView = finder.castView(view, R.id.chat_detail_security, "field 'mSecurityView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSecurity();
            }
        });
        view = finder.findRequiredView(source, R.id.chat_detail_backgroud, "field 'mBackgroudView'");
        target.mBackgroudView = finder.castView(view, R.id.chat_detail_backgroud, "field 'mBackgroudView'");
        view = finder.findRequiredView(source, R.id.smileBar, "field 'mSmileBar'");
        target.mSmileBar = finder.castView(view, R.id.smileBar, "field 'mSmileBar'");
        view = finder.findRequiredView(source, R.id.unread_select, "field 'mNewChatTextView' and method 'clickUnread'");
        target.mNewChatTextView = finder.castView(view, R.id.unread_select, "field 'mNewChatTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUnread();
            }
        });
        view = finder.findRequiredView(source, R.id.chat_refer, "field 'mChatRefer' and method 'clickUnActive'");
        // mChatRefer is also a plain View. It is stored uncast and given the listener that calls
        // clickUnActive.
        target.mChatRefer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUnActive();
            }
        });
        view = finder.findRequiredView(source, R.id.mail_layout, "field 'mailLayout'");
        target.mailLayout = view;
        view = finder.findRequiredView(source, R.id.tv_mail_subject, "field 'mailSubjectTV'");
        target.mailSubjectTV = finder.castView(view, R.id.tv_mail_subject, "field 'mailSubjectTV'");
        view = finder.findRequiredView(source, R.id.tv_mail_content, "field 'mailContentTV'");
        target.mailContentTV = finder.castView(view, R.id.tv_mail_content, "field 'mailContentTV'");
        // tv_send_mail, tv_share_cancel and back have no field. They are looked up only to attach
        // listeners, which is why unbind does not mention them.
        view = finder.findRequiredView(source, R.id.tv_send_mail, "method 'sendMail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendMail();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_share_cancel, "method 'cancleShareMail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancleShareMail();
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'clickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    /**
     * Clears every field that bind set, in the same order, so the activity holds no bound view
     * references after unbinding.
     */
    @Override public void unbind(T target) {
        target.mTitleView = null;
        target.titleRelativeLayout = null;
        target.mAddGridView = null;
        target.mFaceLayout = null;
        target.mFaceViewPage = null;
        target.mFaceDotView = null;
        target.audioView = null;
        target.ll_pic_shortcut = null;
        target.im_pic_shortcut = null;
        target.mPanelLy = null;
        target.mPullRefreshListView = null;
        target.mDetailView = null;
        target.mPhoneView = null;
        target.mSecurityView = null;
        target.mBackgroudView = null;
        target.mSmileBar = null;
        target.mNewChatTextView = null;
        target.mChatRefer = null;
        target.mailLayout = null;
        target.mailSubjectTV = null;
        target.mailContentTV = null;
      }
}
