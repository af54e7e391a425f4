package com.belrebex.framework.vo.youban;

import com.belrebex.protocol.task.AttenderNet;

public class AttenderListVo {

	public long uid;
	public String name;
	public String mobile;
	
	public AttenderListVo (){
		
	}

	public AttenderListVo(AttenderNet attenderNet) {
		uid = attenderNet.getUid();
		name = attenderNet.getName();
		mobile = attenderNet.getMobile();
	}
	
	/**
	 * Copies the same fields as the AttenderNet constructor; keep the two in step.
	 */
	public void setFromNet(AttenderNet attenderNet) {
		uid = attenderNet.getUid();
		name = attenderNet.getName();
		mobile = attenderNet.getMobile();
	}

}
