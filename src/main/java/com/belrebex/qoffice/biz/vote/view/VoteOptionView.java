/*
 * Vertical layout holding a nested rows container of option fields with an add button below it.
 * Each row is a horizontal layout whose first child is the EditText, and text(i) relies on that
 * shape to read fields by index. This view is the TextWatcher of every field. It forwards edits,
 * additions and removals to the OptionListener, which may be null.
 */
package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.vote.listener.OptionListener;
import com.belrebex.uban.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The option fields of a new vote: two at first, more through the add row at the bottom. Every
 * field past the first two has a delete button.
 */
public class VoteOptionView extends LinearLayout implements TextWatcher {

    /**
     * The rows built in the constructor have no delete button, and rows added later do.
     */
    private static final int MIN_OPTIONS = 2;

    /**
     * Only option rows live here, so its child count is the option count and the add button is
     * never counted.
     */
    private final LinearLayout rows;
    /**
     * May be null; every notification checks for null first.
     */
    private OptionListener optionListener;

    public VoteOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
        // These rows are made before any listener can be set, so they notify nothing.
        for (int i = 0; i < MIN_OPTIONS; i++) {
            addRow();
        }
        TextView add = new TextView(context);
        add.setText(R.string.vote_add_option);
        // The padding is in raw pixels, not dp.
        add.setPadding(0, 24, 0, 24);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is already in place when onOptionAdded runs, so getCount includes it
                // there.
                addRow();
                if (optionListener != null) {
                    optionListener.onOptionAdded();
                }
            }
        });
        addView(add);
    }

    private void addRow() {
        final LinearLayout row = new LinearLayout(getContext());
        EditText edit = new EditText(getContext());
        edit.setHint(R.string.vote_option_hint);
        edit.addTextChangedListener(this);
        // Width 0 with weight 1 lets the field fill whatever the delete button leaves of the row.
        row.addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // This is checked before the row is added: the first two calls see 0 and 1 children and
        // get no delete button. Those two can never be removed, so the count never falls below 2
        // again and every later row gets one.
        if (rows.getChildCount() >= MIN_OPTIONS) {
            TextView delete = new TextView(getContext());
            delete.setText(R.string.delete);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed wherever it now sits, so later rows shift down one
                    // position and getoptionsMapValue keys are renumbered from 0.
                    rows.removeView(row);
                    if (optionListener != null) {
                        // A removal doesn't call updateFinishState; the listener learns of it only
                        // through onChoiceModeChanged.
                        optionListener.onChoiceModeChanged();
                    }
                }
            });
            row.addView(delete);
        }
        rows.addView(row);
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * Counts every field, empty ones included.
     */
    public int getCount() {
        return rows.getChildCount();
    }

    /** Each field's text by its position, from 0. */
    public Map<Integer, String> getoptionsMapValue() {
        // Keys are current positions, so they always run 0 to count-1 with no gaps; values are
        // trimmed and may be empty.
        Map<Integer, String> map = new HashMap<Integer, String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            map.put(i, text(i));
        }
        return map;
    }

    public int getNotEmptyOptionsSize() {
        int size = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Trimmed text is tested, so a field of only spaces counts as empty, e.g. "a", "  ",
            // "b" gives 2.
            if (!TextUtils.isEmpty(text(i))) {
                size++;
            }
        }
        return size;
    }

    private String text(int i) {
        // Relies on the row layout from addRow: child 0 is always the EditText, and the delete
        // button, when present, is child 1.
        return ((EditText) ((LinearLayout) rows.getChildAt(i)).getChildAt(0)).getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every change in any field, even one that only adds spaces.
        if (optionListener != null) {
            optionListener.updateFinishState();
        }
    }
}
