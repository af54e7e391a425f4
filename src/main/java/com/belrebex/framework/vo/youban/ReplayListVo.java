/*
 * Holds one reply (author uid, name, reply time and text), copied from a ReplayNet.
 * NoteVo.setEventDetailFromNet builds its reply list from these.
 */
package com.belrebex.framework.vo.youban;

import com.belrebex.protocol.task.ReplayNet;

import java.io.Serializable;

public class ReplayListVo implements Serializable {

	public long uid = 0;
	public String attenderName = "";
	public String gmtReply = "";
	public String content = "";

	public void setFromNet(ReplayNet net) {
		uid = net.getUid();
		attenderName = net.getAttenderName();
		gmtReply = net.getGmtReply();
		content = net.getContent();
	}

}
