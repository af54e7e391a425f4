/*
 * Keeps the local database's copies of accounts and their conversations in step with
 * AccountService, and offers lookup, search, subscription and settings to callers. The class has
 * no fields; all shared state lives in DatabaseManager, the conversation manager and the AppPrefs
 * key last_openaccount_time, which feeds the next pullAccountIdList call. search, addOpenAccount,
 * deleteOpenAccount, updateAccount and getDetailFromNet let ResponseChecker.check decide whether
 * to go on, then post their work to the UI thread through UiThreadPoster. Local reads run on
 * Task.executeNow, and changes are announced on the EventBus as OpenAccountEvent or
 * ConversationChangeEvent.
 */
package com.belrebex.framework.service.openaccount.impl;

import android.text.TextUtils;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.client.im.message.MessageSender;
import com.belrebex.client.im.message.SendCallback;
import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.account.protocol.AccountInfo;
import com.belrebex.account.protocol.AccountService;
import com.belrebex.account.protocol.DelAccountCallback;
import com.belrebex.account.protocol.MuteCallback;
import com.belrebex.account.protocol.AccountIdList;
import com.belrebex.account.protocol.QueryAccountCallback;
import com.belrebex.account.protocol.SearchAccountCallback;
import com.belrebex.account.protocol.SearchAccountRequest;
import com.belrebex.account.protocol.SubscribeAccountCallback;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.event.OpenAccountEvent;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.impl.ConversationImpl;
import com.belrebex.framework.service.im.impl.ConversationManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.openaccount.IOpenAccount;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.openaccount.AccountMenu;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.contacts.addressbook.library.pinyin.PinyinConverter;
import com.belrebex.uban.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OpenAccountManager implements IOpenAccount {

	@Override
	public void sycOpenAccounts() {
        // The whole sync runs inside one Task. pullAccountIdList fills result in place, so
        // everything after it reads what the server returned.
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                AccountIdList result = new AccountIdList();
                long updateTime = AppPrefs.getInstance().getLong("last_openaccount_time");
                AccountService.getInstance().pullAccountIdList(AppConfig.appType, updateTime, result);
                // A zero update time is not stored, so the saved value stays as it was and the
                // next sync sends the same time again.
                if (result.getUpdateTime() != 0) {
                    AppPrefs.getInstance().putLong("last_openaccount_time", result.getUpdateTime());
                }
                if (result.getOpenIds() != null) {
                    // Remove local accounts that the server no longer lists
                    List<String> openIds = result.getOpenIds();
                    List<OpenAccountVo> accountVos = DatabaseManager.getInstance().getOpenAccountManager().query();
                    List<String> deleteAccounts = new ArrayList<>();
                    if (null != accountVos && accountVos.size() > 0) {
                        for (OpenAccountVo vo : accountVos) {
                            // Collects each local account whose openId the server list lacks. For
                            // example, local a, b, c against server list a, c gives deleteAccounts
                            // [b].
                            if (!openIds.contains(vo.openId)) {
                                deleteAccounts.add(vo.openId);
                            }
                        }
                    }

                    // Stale accounts and their conversations are removed in one batch each, and
                    // only when at least one is stale.
                    if (deleteAccounts.size() > 0) {
                        DatabaseManager.getInstance().getOpenAccountManager().delete(deleteAccounts);
                        ServiceManager.getInstance().getConversationManager().deleteConversation(deleteAccounts);
                    }
                }

                // The account details list is handled separately from the id list. Ids with a null
                // details list only prune; details with a null id list only update.
                if (result.getAccounts() != null) {
                    List<OpenAccountVo> accountVos = new ArrayList<>();
                    List<ConversationImpl> conversationImpls = new ArrayList<>();
                    for (AccountInfo info : result.getAccounts()) {
                        OpenAccountVo vo = new OpenAccountVo();
                        vo.setFromNet(info);
                        // Fills pinyin from the name when setFromNet left it empty, so the stored
                        // row always has one when a name converts.
                        if (TextUtils.isEmpty(vo.pinyin)) {
                            vo.pinyin = PinyinConverter.toPinyin(vo.name);
                        }
                        // Only conversations that already exist are updated. No conversation is
                        // created here for a newly listed account.
                        ConversationImpl conversation = (ConversationImpl) ServiceManager.getInstance()
                                .getConversationManager().getConversation(vo.openId);
                        if (conversation != null) {
                            conversation.setFromOpenAccount(vo);
                            conversationImpls.add(conversation);
                        }
                        accountVos.add(vo);
                    }
                    if (accountVos.size() > 0) {
                        DatabaseManager.getInstance().getOpenAccountManager().refresh(accountVos);
                    }
                    if (conversationImpls.size() > 0) {
                        // Changed conversations are saved first, then a single
                        // ConversationChangeEvent is sent for the whole batch rather than one per
                        // conversation.
                        DatabaseManager.getInstance().getConversationManager().refresh(conversationImpls);
                        ConversationManager manager = (ConversationManager) ServiceManager.getInstance()
                                .getConversationManager();
                        manager.refresh(new ConversationChangeEvent(""));
                    }
                }
            }
        });

	}
	
	@Override
	public void getFromLocal(ApiCallback<List<OpenAccountVo>> callback){
		
		// The query runs on a Task and the list is posted to the UI thread. When callback is null
		// the query still runs and its result is dropped.
		Task.executeNow(new Runnable() {
            @Override
            public void run() {

            	final List<OpenAccountVo> list = DatabaseManager.getInstance().getOpenAccountManager().query();
                if (callback != null) {
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(list);
                        }
                    });
                }
            }
        });
		
	}
	
	@Override
	public void search(String keyword,int start,final ApiCallback<List<OpenAccountVo>> callback) {

		SearchAccountRequest request = new SearchAccountRequest();
		request.setAppType(AppConfig.appType);
		request.setKeyword(keyword);
		request.setStart(start);
		// Each request asks for at most 20 results starting at start; the caller moves start
		// itself to page.
		request.setLimit(20);
		AccountService.getInstance().searchAccountAsync(request, new SearchAccountCallback() {
			
			@Override
			protected void process(int retCode, final ArrayList<AccountInfo> accountList) {

				// ResponseChecker.check receives the callback; when it returns false, this method
				// posts nothing further.
				if (ResponseChecker.check(retCode, callback)) {
					UiThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							// A null or empty accountList yields an empty list, never null. Search
							// results are not written to the database.
							List<OpenAccountVo> list = new ArrayList<OpenAccountVo>();
							if (accountList != null && accountList.size() > 0) {
								for (AccountInfo accountInfo : accountList) {
									OpenAccountVo vo = new OpenAccountVo();
									vo.setFromNet(accountInfo);
									list.add(vo);
								}
							}
							if (callback != null) {
								callback.onDataReceived(list);
							}
						}
					});
				}
			}
		});
	}
	
	@Override
	public void addOpenAccount(final OpenAccountVo vo, final ApiCallback<Void> callback) {

		// vo is stored and TYPE_ADD posted only after the server accepts the subscription. The
		// stored object is the caller's vo as given, not reloaded from the server.
		AccountService.getInstance().subscribeAccountAsync(AppConfig.appType, vo.openId, new SubscribeAccountCallback() {
			
			@Override
			protected void process(int retCode) {

				if (ResponseChecker.check(retCode, callback)) {
					UiThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							DatabaseManager.getInstance().getOpenAccountManager().refresh(vo);
							EventBus.getDefault().post(new OpenAccountEvent(OpenAccountEvent.TYPE_ADD, vo));
							if (callback != null) {
								callback.onDataReceived(null);
							}
						}
					});

				}
			}
		});
	}
	
	@Override
	public void deleteOpenAccount(final String openId, final ApiCallback<Void> callback) {

		AccountService.getInstance().delAccountAsync(AppConfig.appType, openId, new DelAccountCallback() {
			
			@Override
			protected void process(int retCode) {

				if (ResponseChecker.check(retCode, callback)) {
					UiThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							// Errors from the local delete are printed and swallowed. The finally
							// block still posts TYPE_DELETE, with a vo holding only openId, and
							// still calls back, so listeners hear of the delete even if the
							// database step threw.
							try {
								DatabaseManager.getInstance().getOpenAccountManager().delete(openId);
								ServiceManager.getInstance().getConversationManager().deleteConversation(openId);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								OpenAccountVo vo = new OpenAccountVo();
								vo.openId = openId;
								EventBus.getDefault().post(new OpenAccountEvent(OpenAccountEvent.TYPE_DELETE, vo));
								if (callback != null) {
									callback.onDataReceived(null);
								}
							}
						}
					});
				}
			}
		});

	}
	
	@Override
	public void updateAccount(final OpenAccountVo vo, final ApiCallback<OpenAccountVo> callback){
		
		// Sends the caller's vo.updateTime with the query, unlike getDetailFromNet, which sends
		// 0L.
		AccountService.getInstance().queryAccountAsync(vo.openId, vo.updateTime, new QueryAccountCallback() {
			
			@Override
			protected void process(int retCode, final AccountInfo accountInfo) {
				
				if (ResponseChecker.check(retCode, callback)) {
					UiThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							// vo is changed in place. With a null accountInfo or an empty openId
							// nothing is stored or posted, yet the callback still receives the
							// unchanged vo.
							if (accountInfo != null && !TextUtils.isEmpty(vo.openId)) {
								vo.setFromNet(accountInfo);
								DatabaseManager.getInstance().getOpenAccountManager().refresh(vo);
								EventBus.getDefault().post(new OpenAccountEvent(OpenAccountEvent.TYPE_UPDATE, vo));
							}
							if (callback != null) {
								callback.onDataReceived(vo);
							}
						}
					});
				}
			}
		});

	}
	
	@Override
	public OpenAccountVo getDetail(String openId) {
		// A synchronous database read on the calling thread. checkOpenAccount runs the same query
		// on a Task and posts the result instead.
		return DatabaseManager.getInstance().getOpenAccountManager().query(openId);
	}
	
	@Override
	public void getDetailFromNet(String openId,final ApiCallback<OpenAccountVo> callback) {

		AccountService.getInstance().queryAccountAsync(openId, 0L, new QueryAccountCallback() {

			@Override
			protected void process(int retCode, final AccountInfo accountInfo) {

				if (ResponseChecker.check(retCode, callback)) {
					UiThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							OpenAccountVo vo = new OpenAccountVo();
							// Nothing is written to the database. A null accountInfo still yields
							// an empty OpenAccountVo rather than null.
							if (accountInfo != null) {
								vo.setFromNet(accountInfo);
							}
							if (callback != null) {
								callback.onDataReceived(vo);
							}
						}
					});
				}
			}
		});
	}
	
	@Override
	public void setMute(OpenAccountVo vo,boolean isMute) {
		
		// The account row and the conversation's notification flag are updated before muteAsync is
		// called, and its return code is not acted on. isMute is sent as 1 for true and 0 for
		// false.
		vo.isMute = isMute;
		DatabaseManager.getInstance().getOpenAccountManager().refresh(vo);
		ConversationImpl conversationImpl = (ConversationImpl)ServiceManager.getInstance().getConversationManager()
				.getConversation(vo.openId);
		// The conversation is updated and announced only if one already exists for this openId.
		if (conversationImpl != null) {
			conversationImpl.setNotification(isMute);
			DatabaseManager.getInstance().getConversationManager().refresh(conversationImpl);
			EventBus.getDefault().post(new ConversationChangeEvent(conversationImpl.getCid()));
		}

		AccountService.getInstance().muteAsync(vo.openId, isMute?1:0, new MuteCallback() {
			@Override
			protected void process(int retCode) {
			}
		});
	}
	
	@Override
	public void setTop(OpenAccountVo vo,boolean top){

		ConversationImpl conversationImpl = (ConversationImpl)ServiceManager.getInstance().getConversationManager()
                .getConversation(vo.openId);
		// With no existing conversation, unpinning returns at once, while pinning builds a new
		// ConversationImpl from vo and saves it.
		if (conversationImpl == null) {
		    if (!top) {
		        return;
            }
			conversationImpl = new ConversationImpl();
			conversationImpl.setFromOpenAccount(vo);
		}
		conversationImpl.setTop(top);
		// Stamps the conversation with AccountManager.getNowTime before it is saved.
		conversationImpl.setLastModifyTime(AccountManager.getInstance().getNowTime());
		DatabaseManager.getInstance().getConversationManager().refresh(conversationImpl);
		ConversationManager manager = (ConversationManager)ServiceManager.getInstance().getConversationManager();
		// refreshGroup receives both the saved conversation and a change event for its cid.
		manager.refreshGroup(conversationImpl, new ConversationChangeEvent(conversationImpl.getCid()));
	}
	
	@Override
	public void checkOpenAccount(final String openId, final ApiCallback<OpenAccountVo> callback){
		
		// The lookup runs on a Task. The callback gets the query result on the UI thread, which
		// may be null if no row matches.
		Task.executeNow(new Runnable() {
			@Override
			public void run() {

				final OpenAccountVo vo = DatabaseManager.getInstance().getOpenAccountManager().query(openId);
				if (callback != null) {
					UiThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							callback.onDataReceived(vo);
						}
					});
				}
			}
		});
		
	}
	
	@Override
	public void sendMenuMsg(String openId, AccountMenu menu, final ApiCallback<Void> callback){
		
        InboundMessage message = new InboundMessage();

        String mOfficeName = AccountManager.getInstance().getName();

        message.setSeqId(MessageVo.getSeqId());
        if (menu.getActionContent() != null) {
            // String.getBytes() with no argument uses the platform default charset. When the
            // action content is null, the message goes out with no content set.
            message.setContent(menu.getActionContent().getBytes());
        }
        message.setType(20);
        message.setFromName(mOfficeName);

        // The message is packed with StructPacker and sent to openId. The arguments 1 and false
        // are passed exactly as written here.
        MessageSender.getInstance().sendMessage(openId, 1, StructPacker.pack(message), false, new SendCallback() {

            @Override
            protected void process(int status, long sendtime, long seqId) {

                // The callback receives null whatever the outcome; status, sendtime and seqId are
                // not examined, and ResponseChecker is not used here.
                UiThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }
                });

            }
        });
	}

}
