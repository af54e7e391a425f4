/*
 * Colors every occurrence of a keyword in a TextView's current text by building a
 * SpannableStringBuilder with red foreground spans and setting it back on the view.
 */
package com.belrebex.qoffice.biz.openaccount.highlight;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.belrebex.uban.R;

public class KeywordHighlighter {

    public static void highlight(Context context, TextView textView, String keyWord) {
        if (null == textView || null == textView.getText() || null == keyWord || keyWord.length() < 1) {
            return;
        }


        // The builder is made from a plain String, so any spans the text already carried are
        // dropped before the new ones are added.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        String text = textView.getText().toString();
        // Tests every start index where the keyword still fits; for text of length 10 and a
        // keyword of length 3, i runs from 0 to 7. Matching is case-sensitive, overlapping matches
        // each get a span, and a keyword longer than the text gives no iterations.
        for (int i = 0; i < text.length() - keyWord.length() + 1; i++) {
            if (keyWord.equals(text.substring(i, i + keyWord.length()))) {
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.s_red_color)), i, i
                        + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(builder);
    }
}
