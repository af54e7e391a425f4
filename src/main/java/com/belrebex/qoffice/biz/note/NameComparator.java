/*
 * Orders attenders by name for display. Names that start with a non-Chinese character come before
 * names that start with a Chinese one, and names within each group are ordered by the
 * default-locale Collator.
 */
package com.belrebex.qoffice.biz.note;

import com.belrebex.framework.vo.youban.AttenderListVo;
import com.belrebex.qoffice.util.CommonUtils;

import java.text.Collator;
import java.util.Comparator;

final class NameComparator implements Comparator {
	private final Collator collator;

	public NameComparator() {
		super();
		collator = Collator.getInstance();
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		AttenderListVo str1 = (AttenderListVo) arg0;
		AttenderListVo str2 = (AttenderListVo) arg1;
		return this.compareNames(str1, str2);
	}

	public int compareNames(AttenderListVo name1, AttenderListVo name2) {
		// Null or empty names are overwritten on the object itself with a single space, so sorting
		// changes the data and the later charAt(0) always has a character.
		if (name1.name == null || name1.name.equals("")) {
			name1.name = " ";
		}

		if (name2.name == null || name2.name.equals("")) {
			name2.name = " ";
		}

		boolean name1isZH = true; //中文
		boolean name2isZH = true;//中文

		// Only the first character decides the group: "Bob" against "张" returns -1, while two
		// Chinese names, or two non-Chinese ones, fall through to the collator.
		char c1 = name1.name.charAt(0);
		if (!CommonUtils.isChineseChar(c1)) {
			name1isZH = false;
		}
		char c2 = name2.name.charAt(0);
		if (!CommonUtils.isChineseChar(c2)) {
			name2isZH = false;
		}

		// Names starting with a non-Chinese character come before Chinese ones
		if (name1isZH == false && name2isZH == true) {
			return -1;
		} else if (name1isZH == true && name2isZH == false) {
			return 1;
		}

		return collator.compare(name1.name, name2.name);
	}
}
