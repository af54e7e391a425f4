/*
 * An EditText that installs an EmojiTextWatcher on itself in every constructor, plus a static
 * check that reports whether a string holds any character outside the accepted set.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class NoneEmojiEditText extends EditText {

	String lastText;
	boolean changed;

	public NoneEmojiEditText(Context context) {
		super(context);
		installWatcher();
	}

	public NoneEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		installWatcher();
	}

	public NoneEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		installWatcher();
	}

	private void installWatcher() {

		this.addTextChangedListener(new EmojiTextWatcher(this));
	}

	/**
	 * 判断是否含有非法字符，只允许文本、ASCII中除控制字符、Unicode中的东亚文字。
	 * 
	 * @param cs
	 * @return true-有非法表情，false-没有非法表情
	 */
	public static boolean containsEmoji(String cs) {
		boolean isEmoji = false;
		for (int i = 0, len = cs.length(); i < len; i++) {
			// The check works per UTF-16 char. Characters above 0xFFFF, emoji among them, arrive
			// as two surrogate chars in 0xD800–0xDFFF, and the first of the two already fails.
			char c = cs.charAt(i);
			// Stops at the first rejected char. An empty string returns false, and a null one
			// throws.
			if (!isValidChar(c)) {
				isEmoji = true;
				break;
			}
		}
		return isEmoji;
	}

	/**
	 * 
	 * 是否合法字符。有效,<br/>
	 * true－数字、字母、CJK文字（中文、日文、朝鲜文等）、特殊字符等， false－表情（代理区字符）及部分控制字符。
	 * 
	 * @param c
	 * @return true-有效，false-无效
	 */
	private static boolean isValidChar(char c) {
		// 合法：0x0000、Tab、换行、回车，以及代理区（0xD800-0xDFFF）和 0xFFFE、0xFFFF 以外的非控制字符
		return (c == 0x0000)
				|| (c == 0x0009)
				|| (c == 0x000A)
				|| (c == 0x000D)
				|| ((c >= 0x0020) && (c <= 0xD7FF))
				|| ((c >= 0xE000) && (c <= 0xFFFD))
				|| ((c >= 0x10000) && (c <= 0x10FFFF));
	}

}
