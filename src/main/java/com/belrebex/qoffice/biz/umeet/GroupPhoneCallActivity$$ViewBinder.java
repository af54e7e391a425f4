/*
 * Fills GroupPhoneCallActivity's view fields from its inflated layout through ButterKnife's
 * Finder. bind looks up each id in the source, casts the view into the matching field, and
 * attaches click listeners to the close, minimize and host-avatar views. unbind clears the fields
 * again.
 */
package com.belrebex.qoffice.biz.umeet;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.ImageDotView;
import com.belrebex.qoffice.widget.RingProgressView;
import com.belrebex.uban.R;

/**
 * Typed on T, so the same binder also serves subclasses of the activity, whose inherited fields it
 * fills.
 */
public class GroupPhoneCallActivity$$ViewBinder<T extends GroupPhoneCallActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, because each view is needed only until
        // it has been cast and, where needed, given a listener.
        View view;
        // findRequiredView fails when the id is absent from the source, and its error uses the
        // description string. So every id listed here must exist in the activity's layout, or
        // binding stops at the first one missing.
        view = finder.findRequiredView(source, R.id.ringProgressView, "field 'ringProgressView'");
        target.ringProgressView = finder.castView(
                view, R.id.ringProgressView, "field 'ringProgressView'"
        );
        view = finder.findRequiredView(source, R.id.host_avatar_view, "field 'hostAvatarView'");
        target.hostAvatarView = finder.castView(
                view, R.id.host_avatar_view, "field 'hostAvatarView'"
        );
        view = finder.findRequiredView(source, R.id.host_phone_state_tv, "field 'hostPhoneStateTv'");
        target.hostPhoneStateTv = finder.castView(
                view, R.id.host_phone_state_tv, "field 'hostPhoneStateTv'"
        );
        view = finder.findRequiredView(source, R.id.host_role_iv, "field 'hostRoleIv'");
        target.hostRoleIv = finder.castView(view, R.id.host_role_iv, "field 'hostRoleIv'");
        view = finder.findRequiredView(source, R.id.host_name_tv, "field 'hostNameTv'");
        target.hostNameTv = finder.castView(view, R.id.host_name_tv, "field 'hostNameTv'");
        view = finder.findRequiredView(source, R.id.chronometer, "field 'chronometer'");
        target.chronometer = finder.castView(view, R.id.chronometer, "field 'chronometer'");
        view = finder.findRequiredView(source, R.id.prompt_tv, "field 'promptTv'");
        target.promptTv = finder.castView(view, R.id.prompt_tv, "field 'promptTv'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.image_dot_view, "field 'imageDotView'");
        target.imageDotView = finder.castView(view, R.id.image_dot_view, "field 'imageDotView'");
        // This view gets both a field and a click listener, so the description names both the
        // field and the method in any lookup error.
        view = finder.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onClick'");
        target.closeIv = finder.castView(view, R.id.close_iv, "field 'closeIv'");
        // The listener is built from this binder and the target, so it keeps a reference to the
        // activity for as long as the view holds it.
        view.setOnClickListener(
                new ButterKnifeClickListener(this, target)
        );
        view = finder.findRequiredView(source, R.id.minimize_iv, "field 'minimizeIv' and method 'onClick'");
        target.minimizeIv = finder.castView(view, R.id.minimize_iv, "field 'minimizeIv'");
        view.setOnClickListener(
                new ViewBinderClickListener(this, target)
        );
        view = finder.findRequiredView(source, R.id.connecting_tip_tv, "field 'connectingTipTv'");
        target.connectingTipTv = finder.castView(
                view, R.id.connecting_tip_tv, "field 'connectingTipTv'"
        );
        // The host avatar layout only gets a listener and has no field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.host_avatar_layout, "method 'onClick'");
        view.setOnClickListener(
                new HostAvatarClickListener(this, target)
        );
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared. Listeners set in bind stay on the views
        // themselves.
        target.ringProgressView = null;
        target.hostAvatarView = null;
        target.hostPhoneStateTv = null;
        target.hostRoleIv = null;
        target.hostNameTv = null;
        target.chronometer = null;
        target.promptTv = null;
        target.viewpager = null;
        target.imageDotView = null;
        target.closeIv = null;
        target.minimizeIv = null;
        target.connectingTipTv = null;
    }
}
