/*
 * Keeps a static, insertion-ordered registry of emoticons keyed by alias and uses it to turn plain
 * text into a SpannableString with ImageSpans. The registry methods and format share the class
 * lock, so registering and formatting can't run at the same time. insertSmile goes through format,
 * so an inserted alias is drawn at once.
 */
package com.belrebex.qoffice.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Chat text with emoticons. An emoticon stands in the text as its alias; format shows each known
 * alias as the emoticon's picture over the alias, so the text keeps its length and cursor
 * positions stay valid. The emoticon panel registers the emoticons it offers.
 */
public class DraftFormatter {

    /**
     * One emoticon: the alias as it stands in text, an md5 that getEmoticonByMd5 matches, and the
     * drawable resource drawn over the alias.
     */
    public static class EmoticonInfo {
        public final String alias;
        public final String md5;
        public final int resourceId;
        public final int placeholder;

        public EmoticonInfo(String alias, String md5, int resourceId, int placeholder) {
            this.alias = alias;
            this.md5 = md5;
            this.resourceId = resourceId;
            this.placeholder = placeholder;
        }
    }

    /**
     * LinkedHashMap keeps registration order, which is the order format applies spans in and
     * getEmoticonByMd5 searches. Registering an alias again replaces the entry but keeps its first
     * position.
     */
    private static final Map<String, EmoticonInfo> emoticons = new LinkedHashMap<String, EmoticonInfo>();

    public static synchronized void register(EmoticonInfo emoticon) {
        emoticons.put(emoticon.alias, emoticon);
    }

    public static synchronized EmoticonInfo getEmoticon(String alias) {
        return emoticons.get(alias);
    }

    public static synchronized EmoticonInfo getEmoticonByMd5(String md5) {
        // Linear search: the first emoticon in registration order with an equal md5 wins, and a
        // null md5 on either side never matches.
        for (EmoticonInfo emoticon : emoticons.values()) {
            if (emoticon.md5 != null && emoticon.md5.equals(md5)) {
                return emoticon;
            }
        }
        return null;
    }

    public static synchronized CharSequence format(Context context, String text) {
        // Null or empty text gives an empty string, not null.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        for (EmoticonInfo emoticon : emoticons.values()) {
            // Each search starts after the last match, so overlapping matches aren't counted, e.g.
            // alias "aa" in "aaa" matches only at 0.
            for (int i = text.indexOf(emoticon.alias); i >= 0; i = text.indexOf(emoticon.alias, i + emoticon.alias.length())) {
                // Each match needs its own span object, since setting the same object again would
                // move it instead of adding a second one.
                spannable.setSpan(newSpan(context, emoticon), i, i + emoticon.alias.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Puts the alias, shown as its emoticon, in place of the selection of the edit field.
     */
    public static void insertSmile(String alias, EditText edit) {
        Editable text = edit.getText();
        // getSelectionStart is -1 when there is no selection, so both ends are clamped to 0.
        int start = Math.max(edit.getSelectionStart(), 0);
        int end = Math.max(edit.getSelectionEnd(), 0);
        // min and max put the ends in order even if the selection runs backwards; an empty
        // selection becomes an insert at the cursor.
        text.replace(Math.min(start, end), Math.max(start, end), format(edit.getContext(), alias));
    }

    private static ImageSpan newSpan(Context context, EmoticonInfo emoticon) {
        Drawable drawable = context.getResources().getDrawable(emoticon.resourceId);
        // Every emoticon is drawn 20 dp square, e.g. 40 px at density 2, whatever the resource's
        // own size.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        // ALIGN_BOTTOM lines the picture up with the bottom of the line rather than with the text
        // baseline.
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
