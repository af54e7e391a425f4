/*
 * Holds a list of envelope items and a converted count, both public fields set directly by the
 * constructor.
 */
package com.belrebex.framework.vo.envelope;

import com.belrebex.protocol.envelope.EnvelopeItem;

import java.util.List;

public class MyEnvelopeVo {

	public List<EnvelopeItem> list;
	public long convertedCount;

	public MyEnvelopeVo(List<EnvelopeItem> list, long convertedCount) {
		this.list = list;
		this.convertedCount = convertedCount;
	}
}
