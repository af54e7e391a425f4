/*
 * Declares the mail operations the manager offers. These cover looking up server configuration,
 * binding organizations to a mail address, a login-style action with user name and password,
 * listing, reading and fetching messages and their parts, and changing flags. They also cover
 * deleting messages, checking accounts and configuration, refreshing, and syncing or clearing
 * folders. Callback-taking methods report results through ApiCallback or TaskCallback instead of
 * return values. Most of the others return directly and may throw MessagingException from the K-9
 * mail library.
 */
package com.belrebex.mail.manager;

import android.app.Activity;
import android.content.Context;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.mail.Account;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.mail.vo.MailConfigResult;

import java.util.ArrayList;
import java.util.List;

public interface MailApi {

	void loadMailConfig(String userMail, Context mContext, ApiCallback<MailConfigResult> callback);
	
	void queryOrgs(String mail, ApiCallback<List<OrgAndBranchVO>> callback);
	
	void doAction(String userName, String password, int id, 
			Activity mContext, ApiCallback<Void> callback);

	void rename(long orgId, String mail) throws MessagingException;
	
	void loadOrgEmails(ApiCallback<List<String>> callback);
	
	void updateOrgEmails(ArrayList<Long> orgIds, String mail,
			ApiCallback<Void> callback);
	
	void setFlag(Account account, Message message, Flag flag,
			boolean newState) throws MessagingException;

	/**
	 * Returns a raw List, so callers must cast the elements; this signature does not fix their
	 * type.
	 */
	List listMessages(Account account,
			String folderName, int limit, String lastUid);
	
	Message getMessage(Account account,
			Message message, long messagelocal);
	
	MailMessage getMessage(Account account, String folderName, String uid) throws MessagingException;
	
	void fetchPart(Account account, MailMessage localMessage, Part part, TaskCallback callback) throws MessagingException;
	
	void fetchMessages(Account account,
			String folderName, boolean refreshHeaderOnly, TaskCallback callback)
			throws MessagingException;
	
	void fetchMessages(Account account,
			String folderName, boolean refreshHeaderOnly, TaskCallback callback,
			MailManager.MailManagerCallback listener)
			throws MessagingException;
	
	boolean checkAccount(Account account) throws MessagingException;
	
	boolean checkMessage(Account account, Message message, List<String> uids, String sourceFolderName) throws MessagingException;
	
	void deleteMessages(List<MailMessage> localMessages)
			throws MessagingException;
	
	/**
	 * 检查邮箱配置是否正确
	 */
	boolean checkConfig(Account account) throws MessagingException;

	void refresh();
	
	void syncAccount(Account account) throws MessagingException;

	/**
	 * 清空目录
	 */
	void clearFolder(Account account, String folderName) throws MessagingException;
}
