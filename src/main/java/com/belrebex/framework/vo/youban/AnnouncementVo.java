/*
 * Holds one announcement and moves it between three forms: the server's AnnouncementInfo, these
 * public fields, and the AnnouncementList database row. setFromNet fills the fields from the
 * server, getDbEntity builds a row from the fields, and setFromDb reads a row back. The creation
 * time is text here and a number in the row, converted both ways through DateUtils.
 */
package com.belrebex.framework.vo.youban;

import com.belrebex.protocol.youban.AnnouncementInfo;
import com.belrebex.framework.database.generator.AnnouncementList;
import com.belrebex.qoffice.util.DateUtils;

public class AnnouncementVo {

	public long id;
	public long orgId;
	public String gmtCreate = "";
	public String title = "";
	public String content = "";
	public String contentIntro = "";
	public int type;
	public Boolean hasRead;
	public int attachmentCount = 0;
	
	/**
	 * Does not copy content or type, so an instance filled only from the network saves an empty
	 * content and type 0.
	 */
	public void setFromNet(AnnouncementInfo net) {
		id = net.getId();
		orgId = net.getOrgId();
		gmtCreate = net.getGmtCreate();
		title = net.getTitle();
		hasRead = net.getHasRead();
		contentIntro = net.getContentIntro();
		attachmentCount = net.getAttachmentCount();
	}
	
	public AnnouncementList getDbEntity() {
		AnnouncementList announce = new AnnouncementList();
		announce.setAnnouncementId(id);
		announce.setOrgId(orgId);
		announce.setReleaseTime(DateUtils.parseSecondsOrZero(gmtCreate));
		announce.setContent(content);
		announce.setTitle(title);
		announce.setType(type);
		announce.setHasRead(hasRead);
		announce.setContentIntro(contentIntro);
		announce.setAttachCount(attachmentCount);
		return announce;
	}
	
	public void setFromDb(AnnouncementList dbEntity) {
		id = dbEntity.getAnnouncementId();
		orgId = dbEntity.getOrgId();
		gmtCreate = DateUtils.formatSeconds(dbEntity.getReleaseTime());
		content = dbEntity.getContent();
		title = dbEntity.getTitle();
		type = dbEntity.getType();
		hasRead = dbEntity.getHasRead();
		contentIntro = dbEntity.getContentIntro();
		attachmentCount = dbEntity.getAttachCount();
	}


}
