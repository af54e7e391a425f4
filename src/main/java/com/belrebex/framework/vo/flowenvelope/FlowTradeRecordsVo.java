/*
 * Holds one page of flow trade records plus a last-page flag; any non-zero byte flag becomes true.
 */
package com.belrebex.framework.vo.flowenvelope;

import com.belrebex.protocol.flowenvelope.FlowTradeRecord;

import java.util.List;

public class FlowTradeRecordsVo {

	public List<FlowTradeRecord> records;

	public boolean isLast;

	public FlowTradeRecordsVo(List<FlowTradeRecord> records, byte isLast) {
		this.records = records;
		this.isLast = isLast == 0 ? false : true;
	}
}
