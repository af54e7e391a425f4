package com.belrebex.framework.vo.youban;

import com.belrebex.protocol.task.TaskAttender;

public class AttenderListVo {

	public long uid;
	public String name;
	public String mobile;
	
	public AttenderListVo (){
		
	}

	public AttenderListVo(TaskAttender attenderNet) {
		uid = attenderNet.getUid();
		name = attenderNet.getName();
		mobile = attenderNet.getMobile();
	}
	
	/**
	 * Copies the same fields as the TaskAttender constructor; keep the two in step.
	 */
	public void setFromNet(TaskAttender attenderNet) {
		uid = attenderNet.getUid();
		name = attenderNet.getName();
		mobile = attenderNet.getMobile();
	}

}
