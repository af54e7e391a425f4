/*
 * Holds one reply author's uid and name for a note's latest-replies preview, kept as strings so
 * they serialise straight to JSON.
 */
package com.belrebex.framework.vo.youban;

import com.belrebex.protocol.task.ReplyNet;

import java.io.Serializable;

public class LatestReplyVo implements Serializable {

	public String uid;
	public String name;

	public LatestReplyVo() {
	}
	
	public LatestReplyVo(String uid, String name) {
		this.uid = uid;
		this.name = name;
	}

	public LatestReplyVo(ReplyNet bean) {
		// Concatenating with an empty string turns the uid into its text form.
		this.uid = bean.getUid() + "";
		this.name = bean.getName();
	}
}
