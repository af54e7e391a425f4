/*
 * Holds one page of bonus records and whether it is the last page; any non-zero byte flag becomes
 * true.
 */
package com.belrebex.framework.vo.flowenvelope;

import com.belrebex.protocol.flowenvelope.BonusRecord;

import java.util.List;

public class BonusRecordsVo {

	public List<BonusRecord> records;

	public boolean isLast;

	public BonusRecordsVo(List<BonusRecord> records, byte isLast) {
		this.records = records;
		this.isLast = isLast == 0 ? false : true;
	}
}
