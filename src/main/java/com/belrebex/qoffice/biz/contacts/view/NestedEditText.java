/*
 * Reports every backspace to one listener by two paths: key events reach onKeyDown, and
 * soft-keyboard deletes on an empty box reach a wrapped input connection. Both paths read the same
 * listener field, so it can be set or cleared at any time. With no listener set, both paths just
 * pass the event on.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * Search box that reports every backspace press, also when the box is already empty (soft
 * keyboards send no key event for that unless asked through the input connection).
 */
public class NestedEditText extends EditText {
    private NestedEditTextListener listener;

    public NestedEditText(Context context) {
        super(context);
    }

    public NestedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This replaces any earlier listener; passing null turns reporting off.
     */
    public void setKeyCodeDelListenner(NestedEditTextListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && listener != null) {
            listener.onBackspace();
        }
        // The listener is told first, and the event still goes to the default handling, so the
        // text is edited as usual.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // When the base class offers no connection there is nothing to wrap, so null is returned
        // unchanged.
        if (connection == null) {
            return null;
        }
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // An empty box gets no key event from a soft keyboard's delete; report it here.
                if (beforeLength == 1 && afterLength == 0 && getText().length() == 0 && listener != null) {
                    listener.onBackspace();
                }
                // The delete is still forwarded, so on an empty box the call only serves as a
                // notice. A one-before, zero-after request is a single delete before the cursor.
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    public interface NestedEditTextListener {
        void onBackspace();
    }
}
