package com.belrebex.framework.vo.youban;

import com.belrebex.protocol.task.TaskAttender;

import java.io.Serializable;

public class AttenderListVo implements Serializable {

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
