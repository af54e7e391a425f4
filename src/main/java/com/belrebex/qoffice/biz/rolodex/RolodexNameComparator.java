/*
 * Orders RolodexInfo records by the first letter that RolodexHelper derives from each name; a
 * record with an empty letter sorts before one with a letter, and two empty letters compare equal.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.util.StringUtils;

import java.text.Collator;
import java.util.Comparator;

class RolodexNameComparator implements Comparator<RolodexInfo> {
	final RolodexInfoActivity activity;

	RolodexNameComparator(RolodexInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(RolodexInfo lhs, RolodexInfo rhs) {
		return compareByName(lhs, rhs);
	}

	public int compareByName(RolodexInfo lhs, RolodexInfo rhs) {
		Collator collator = Collator.getInstance();
		String l = lhs.getName();
		String r = rhs.getName();
		// If getFirstLetter throws, the letter stays "#", which is not empty and is compared with
		// String.compareTo, so "#" sorts before "A".
		String firstLetterl = "#";
		try {
			firstLetterl = RolodexHelper.getFirstLetter(l);
		} catch (Exception e) {
		}
		String firstLetterr = "#";
		try {
			firstLetterr = RolodexHelper.getFirstLetter(r);
		} catch (Exception e) {
		}
		// Example: an empty letter against "B" returns -1, and "C" against "B" returns a positive
		// value.
		if (StringUtils.isEmpty(firstLetterl)
				&& StringUtils.isEmpty(firstLetterr))
			return 0;
		else if (StringUtils.isEmpty(firstLetterl))
			return -1;
		else if (StringUtils
				.isEmpty(firstLetterr))
			return 1;
		else
			return firstLetterl.compareTo(firstLetterr);
	}

}
