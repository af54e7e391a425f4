/*
 * Bottom sheet view built entirely in code: a full-size mask holding a white panel with a cancel
 * and confirm bar over a PickerView. setData fills both the local items list and the picker from
 * an option count. onClick maps the picker's current position back into items to find the label it
 * reports. items and the picker must hold the same list in the same order, and setData is the only
 * place in this class that fills either.
 */
package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.qoffice.widget.timepicker.PickerView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel over a mask offering how many options a voter may pick: single choice, "at most i+1"
 * for each middle count and multiple choice (all). Confirm hands the label to the listener and
 * hides the view; cancel or a tap on the mask only hides it.
 */
public class ChooseType extends RelativeLayout implements View.OnClickListener {

    private final PickerView picker;
    private final TextView confirm;
    /**
     * Labels in picker order; onClick indexes it with the picker's position, so it must match what
     * was passed to picker.setData.
     */
    private final List<String> items = new ArrayList<String>();
    /**
     * Null until setPickerListener is called; confirming without a listener only hides the view.
     */
    private ChooseTypePickerListener pickerListener;

    public ChooseType(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The whole view acts as the mask: it is clickable, and a click on it that isn't on
        // confirm only hides it.
        setBackgroundResource(R.color.widget_dialog_mask);
        setOnClickListener(this);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // A clickable panel takes taps on its empty areas, so they don't reach the mask's listener
        // and close the sheet.
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, R.string.widget_cancel);
        confirm = button(context, R.string.widget_confirm);
        // Only confirm gets an explicit text color; cancel keeps the default one.
        confirm.setTextColor(0xfffa565a);
        // Width 0 with weight 1 splits the bar equally between the two buttons, each 48 dp high.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, dp(48), 1));
        panel.addView(bar);
        picker = new PickerView(context);
        panel.addView(picker, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The panel is pinned to the bottom of the mask and sized to its content.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(panel, lp);
    }

    /**
     * Both buttons send their clicks to this view's onClick, which tells them apart by identity
     * with confirm.
     */
    private TextView button(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Converts dp to pixels by truncation, e.g. 48 dp at density 1.33 gives 63.84 and so 63.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setPickerListener(ChooseTypePickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    /**
     * Rebuilds the labels for this many options, e.g. 4 gives single, at most 2, at most 3,
     * multiple.
     */
    public void setData(int optionCount) {
        items.clear();
        items.add(getContext().getString(R.string.vote_single_choice));
        // For 4 options the loop runs with i = 1 and 2, adding the at-most-2 and at-most-3 labels;
        // for 2 or fewer it never runs.
        for (int i = 1; i < optionCount - 1; i++) {
            items.add(getContext().getString(R.string.vote_multiple_choice, i + 1));
        }
        // With one option or none, only the single-choice label exists, e.g. 2 gives single and
        // multiple, 1 gives single alone.
        if (optionCount > 1) {
            items.add(getContext().getString(R.string.vote_multiple_choice2));
        }
        // The picker gets a copy, so a later items.clear() doesn't touch its list; setData must
        // run again to keep the two in step.
        picker.setData(new ArrayList<String>(items));
    }

    /**
     * The position indexes the same order that setData built.
     */
    public void setSelected(int position) {
        picker.setSelected(position);
    }

    /**
     * The label must be one of the texts setData produced, e.g. one that was passed to
     * onChooseTypeChanged earlier.
     */
    public void setSelected(String label) {
        picker.setSelected(label);
    }

    @Override
    public void onClick(View v) {
        // The empty check keeps items.get from running before setData; the listener receives the
        // label text, not the position.
        if (v == confirm && pickerListener != null && !items.isEmpty()) {
            pickerListener.onChooseTypeChanged(items.get(picker.getCurrentPosition()));
        }
        // Every click hides the view, so cancel and taps on the mask fall through to this line
        // too.
        setVisibility(GONE);
    }
}
