/*
 * Wires MainTopMenu's fields to views in its inflated layout. bind looks up each view by resource
 * id through the ButterKnife finder, casts it to the field's declared type and stores it on the
 * target. For the nine tappable controls it also attaches a listener object built from this binder
 * and the target. unbind clears the same seventeen fields, so the fields hold views only between
 * bind and unbind.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class MainTopMenu$$ViewBinder<T extends com.belrebex.qoffice.widget.MainTopMenu> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches. Every lookup here is required, so a layout lacking any
   * of these ids makes the finder throw rather than leave a field null. The quoted string only
   * names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_gv, "field 'indexGv'");
    target.indexGv = finder.castView(view, R.id.index_gv, "field 'indexGv'");
    view = finder.findRequiredView(source, R.id.ll_icon_area, "field 'mIconArea'");
    // No castView is needed because mIconArea is declared as a plain View.
    target.mIconArea = view;
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'onClick'");
    target.btnSwitch = finder.castView(view, R.id.btn_switch, "field 'btnSwitch'");
    // The listener goes on the view just looked up. The next lookup reassigns view, so each
    // setOnClickListener must follow its own findRequiredView.
    view.setOnClickListener(
      new com.belrebex.qoffice.widget.MainTopMenuClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.ll_start_chat, "field 'llStartChat' and method 'onClick'");
    target.llStartChat = finder.castView(view, R.id.ll_start_chat, "field 'llStartChat'");
    view.setOnClickListener(
      new com.belrebex.qoffice.widget.MainTopMenuStartChatClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.ll_send_mail, "field 'llSendMail' and method 'onClick'");
    target.llSendMail = finder.castView(view, R.id.ll_send_mail, "field 'llSendMail'");
    view.setOnClickListener(
      new com.belrebex.qoffice.widget.MainTopMenuSendMailClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.ll_phone_meeting, "field 'llPhoneMeeting' and method 'onClick'");
    target.llPhoneMeeting = finder.castView(view, R.id.ll_phone_meeting, "field 'llPhoneMeeting'");
    view.setOnClickListener(
      new com.belrebex.qoffice.widget.MainTopMenuPhoneMeetingClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.ll_file_storage, "field 'llFileStorage' and method 'onClick'");
    target.llFileStorage = finder.castView(view, R.id.ll_file_storage, "field 'llFileStorage'");
    view.setOnClickListener(
      new com.belrebex.qoffice.widget.MainTopMenuFileStorageClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.ll_jimaoxin, "field 'llJimaoxin' and method 'onClick'");
    target.llJimaoxin = finder.castView(view, R.id.ll_jimaoxin, "field 'llJimaoxin'");
    // The ll_jimaoxin row is paired with MainTopMenuNewNoteClickListener, not a listener named
    // after the field.
    view.setOnClickListener(
      new com.belrebex.qoffice.widget.MainTopMenuNewNoteClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.ll_add_schedule, "field 'llAddSchedule' and method 'onClick'");
    target.llAddSchedule = finder.castView(view, R.id.ll_add_schedule, "field 'llAddSchedule'");
    view.setOnClickListener(
      new com.belrebex.qoffice.widget.MainTopMenuAddScheduleClickListener(
        this,
        target
      )
    );
    // The icon and label inside the card and pedometer rows are bound as fields only; taps are
    // handled by their enclosing ll_card and ll_pedometer rows.
    view = finder.findRequiredView(source, R.id.card_icon, "field 'cardIcon'");
    target.cardIcon = finder.castView(view, R.id.card_icon, "field 'cardIcon'");
    view = finder.findRequiredView(source, R.id.card_name, "field 'cardName'");
    target.cardName = finder.castView(view, R.id.card_name, "field 'cardName'");
    view = finder.findRequiredView(source, R.id.ll_card, "field 'llCard' and method 'onClick'");
    target.llCard = finder.castView(view, R.id.ll_card, "field 'llCard'");
    view.setOnClickListener(
      new com.belrebex.qoffice.widget.MainTopMenuCardClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.pedometer_icon, "field 'pedometerIcon'");
    target.pedometerIcon = finder.castView(view, R.id.pedometer_icon, "field 'pedometerIcon'");
    view = finder.findRequiredView(source, R.id.pedometer_name, "field 'pedometerName'");
    target.pedometerName = finder.castView(view, R.id.pedometer_name, "field 'pedometerName'");
    view = finder.findRequiredView(source, R.id.ll_pedometer, "field 'llPedometer' and method 'onClick'");
    target.llPedometer = finder.castView(view, R.id.ll_pedometer, "field 'llPedometer'");
    view.setOnClickListener(
      new com.belrebex.qoffice.widget.MainTopMenuPedometerClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.icon_area, "field 'iconArea'");
    target.iconArea = finder.castView(view, R.id.icon_area, "field 'iconArea'");
    // rcView and iconArea are the two areas whose visibility MainTopMenu swaps depending on
    // whether customizes exist.
    view = finder.findRequiredView(source, R.id.rc_view, "field 'rcView'");
    target.rcView = finder.castView(view, R.id.rc_view, "field 'rcView'");
  }

  /**
   * Nulls every field that bind set, dropping the target's references to the views; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.indexGv = null;
    target.mIconArea = null;
    target.btnSwitch = null;
    target.llStartChat = null;
    target.llSendMail = null;
    target.llPhoneMeeting = null;
    target.llFileStorage = null;
    target.llJimaoxin = null;
    target.llAddSchedule = null;
    target.cardIcon = null;
    target.cardName = null;
    target.llCard = null;
    target.pedometerIcon = null;
    target.pedometerName = null;
    target.llPedometer = null;
    target.iconArea = null;
    target.rcView = null;
  }
}
