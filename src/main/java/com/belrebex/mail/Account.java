/*
 * Keeps the settings for one mail account and hands them to the mail library through StoreConfig.
 * These cover the store and transport URIs, folder names, per-network compression and the
 * signature, and the class also creates the remote and local stores. Several StoreConfig methods
 * return fixed values, which turns off remote search and push polling. The constructor reads the
 * default signature from application resources, so the application must exist first. The uuid
 * names the database file that delDBFile removes.
 */
package com.belrebex.mail;

import android.content.Context;

import com.dragon.freeza.BaseApplication;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.NetworkType;
import com.fsck.k9.mail.Store;
import com.fsck.k9.mail.store.RemoteStore;
import com.fsck.k9.mail.store.StoreConfig;
import com.belrebex.mail.store.LocalStore;
import com.belrebex.mail.manager.SignatureManager;
import com.belrebex.mail.vo.MailConfig;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.uban.R;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Account stores the settings for a single mail account. Each account is
 * identified by a UUID.
 */
public class Account implements StoreConfig, Serializable {

	private String mStoreUri;

	private String mTransportUri;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	private String email;
	/**
	 * Starts at DEFAULT_VISIBLE_LIMIT, which is 20.
	 */
	private int currentSize = DEFAULT_VISIBLE_LIMIT;
	private int maximumAutoDownloadMessageSize = 32768;
	private String mSignature = null;

	private boolean haveLoginSMTP = true;

	public boolean isImap() {
		String str = getStoreUri().toLowerCase();
		if (str.contains("pop3"))
			return false;
		return str.contains("imap");
	}

	public boolean isHaveLoginSMTP() {
		return this.haveLoginSMTP;
	}

	public void setHaveLoginSMTP(boolean haveLoginSMTP) {
		this.haveLoginSMTP = haveLoginSMTP;
	}

	@Override
	public synchronized String getStoreUri() {
		return mStoreUri;
	}

	@Override
	public synchronized String getTransportUri() {
		return mTransportUri;
	}

	public synchronized void setStoreUri(String storeUri) {
		this.mStoreUri = storeUri;
	}

	public synchronized void setTransportUri(String transportUri) {
		this.mTransportUri = transportUri;
	}

	private boolean subscribedFoldersOnly;

	@Override
	public synchronized boolean subscribedFoldersOnly() {
		return subscribedFoldersOnly;
	}

	public synchronized void setSubscribedFoldersOnly(
			boolean subscribedFoldersOnly) {
		this.subscribedFoldersOnly = subscribedFoldersOnly;
	}

	/** Whether compression is used, per network type; absent means enabled. */
	private final Map<NetworkType, Boolean> compressionMap = new ConcurrentHashMap<NetworkType, Boolean>();

	public synchronized void setCompression(NetworkType networkType,
			boolean useCompression) {
		compressionMap.put(networkType, useCompression);
	}

	@Override
	public synchronized boolean useCompression(NetworkType type) {
		// A network type never passed to setCompression reads as true.
		Boolean useCompression = compressionMap.get(type);
		return (useCompression == null) ? true : useCompression;
	}

	/**
	 * Always returns INBOX, whatever setInboxFolderName stored. isSpecialFolder compares against
	 * it ignoring case.
	 */
	@Override
	public String getInboxFolderName() {

		return "INBOX";
	}

	@Override
	public void setInboxFolderName(String value) {
		mInboxFolderName = value;
	}

	private String mInboxFolderName;

	/**
	 * The outbox name is the fixed constant and has no setter.
	 */
	@Override
	public String getOutboxFolderName() {
		return OutboxFolderName;
	}

	@Override
	public String getDraftsFolderName() {
		return mDraftsFolderName;
	}

	@Override
	public void setArchiveFolderName(String value) {
		mArchiveFolderName = value;
	}

	public String getArchiveFolderName() {
		return mArchiveFolderName;
	}

	private String mArchiveFolderName;

	@Override
	public void setDraftsFolderName(String value) {
		mDraftsFolderName = value;
	}

	@Override
	public void setTrashFolderName(String value) {
		mTrashFolderName = value;
	}

	public String getTrashFolderName() {
		return mTrashFolderName;
	}

	private String mTrashFolderName;

	@Override
	public void setSpamFolderName(String value) {
		mSpamFolderName = value;
	}

	public String getSpamFolderName() {
		return mSpamFolderName;
	}

	private String mSpamFolderName;

	@Override
	public void setSentFolderName(String value) {
		mSentFolderName = value;
	}

	public String getSentFolderName() {
		return mSentFolderName;

	}

	private String mSentFolderName;

	@Override
	public void setAutoExpandFolderName(String value) {
		mAutoExpandFolderName = value;
	}

	private String mAutoExpandFolderName;

	private String mDraftsFolderName;

	@Override
	public int getMaximumAutoDownloadMessageSize() {

		return maximumAutoDownloadMessageSize;
	}

	private boolean isDefault;

	/** Folder name for the outbox */
	public static final String OutboxFolderName = "Outbox";

	public static final int DEFAULT_VISIBLE_LIMIT = 20;

	/**
	 * Reads the default signature from the mail_from string, so BaseApplication must already be
	 * initialised.
	 */
	public Account() {

		mSignature = BaseApplication.getApplication().getResources()
				.getString(R.string.mail_from);
	}

	@Override
	public boolean allowRemoteSearch() {
		return false;
	}

	@Override
	public boolean isRemoteSearchFullText() {
		return false;
	}

	@Override
	public boolean isPushPollOnConnect() {
		return false;
	}

	@Override
	public int getDisplayCount() {
		return 0;
	}

	@Override
	public int getIdleRefreshMinutes() {
		return 0;
	}

	/**
	 * Delegates to RemoteStore.getInstance, passing the application and this account as its
	 * configuration.
	 */
	public Store getRemoteStore() throws MessagingException {
		return RemoteStore
				.getInstance(YbApplication.getApplication(), this);
	}

	/** 保存配置信息 */
	public MailConfig config = null;

	/**
	 * Each new instance gets a random UUID unless setUuid replaces it.
	 */
	private String mUuid = UUID.randomUUID().toString();

	public String getUuid() {

		return mUuid;
	}

	public void setUuid(String mUuid) {
		this.mUuid = mUuid;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public LocalStore getLocalStore() throws MessagingException {
		return LocalStore.getInstance(this);
	}

	public String getDeletedFolderName() {
		return mDeletedFolderName;
	}

	public void setDeletedFolderName(String value) {
		mDeletedFolderName = value;
	}

	private String mDeletedFolderName;

	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	/**
	 * A null name gives false. Inbox is matched ignoring case and every other folder exactly. For
	 * example, "inbox" gives true, but "trash" against "Trash" gives false. A folder whose name
	 * was never set is null and matches nothing.
	 */
	public boolean isSpecialFolder(String folderName) {
		if (folderName == null) {
			return false;
		}
		return (folderName.equalsIgnoreCase(getInboxFolderName())
				|| folderName.equals(getTrashFolderName())
				|| folderName.equals(getDraftsFolderName())
				|| folderName.equals(getArchiveFolderName())
				|| folderName.equals(getSpamFolderName())
				|| folderName.equals(getOutboxFolderName()) || folderName
					.equals(getSentFolderName()));
	}

	/**
	 * When called for the body card, it uses SignatureManager's text if that is enabled and
	 * otherwise falls back to the account signature. Other callers always get the account
	 * signature.
	 */
	public String getSignature(boolean fromBodyCard) {
		if (fromBodyCard) {
			if (SignatureManager.isSignatureEnabled())
				return SignatureManager.getSignatureText();
			else
				return mSignature;
		} else {
			return this.mSignature;
		}
	}

	public void setSignature(String mSignature) {
		this.mSignature = mSignature;
	}

	/**
	 * 删除数据库文件
	 */
	public void delDBFile(Context context) {

		// The -journal file beside the database is deleted too, but only when the main file
		// existed. Exceptions are printed and not rethrown, so callers get no sign of failure.
		try {
			File file = context.getDatabasePath(this.getUuid());
			if (file != null && file.exists()) {
				file.delete();
				file = new File(file.getAbsolutePath() + "-journal");
				if (file != null && file.exists())
					file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
