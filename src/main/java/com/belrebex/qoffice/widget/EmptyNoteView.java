/*
 * Inflates its layout and wires its two links; it keeps no state of its own.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belrebex.uban.R;

/**
 * Empty note list: a link to the guide on sending notes and a button to write the first one.
 */
public class EmptyNoteView extends LinearLayout {

    public EmptyNoteView(Context context) {
        this(context, null);
    }

    public EmptyNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.empty_note_view, this);
        // Both listeners get this view and the context; the layout must contain both ids, or
        // findViewById returns null and this line throws.
        findViewById(R.id.empty_note_how_to_send).setOnClickListener(new HowToSendClickListener(this, context));
        findViewById(R.id.empty_note_try).setOnClickListener(new TryNewNoteClickListener(this, context));
    }
}
