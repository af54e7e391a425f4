/*
 * Each request takes its RequestParams from params(), which adds the token header, and sends them
 * through the one shared HttpUtils. The reply goes to a Reply subclass: on success the text goes
 * to handle, on failure the error goes to the ApiCallback's onException. The save and upload calls
 * take a raw RequestCallBack instead and leave the reply to the caller. asyncGetAllCard is the
 * only method that writes local data, merging fetched cards into the upload records and the card
 * table through DbRolodexManager. findByName reads that same table through the DAO session.
 */
package com.belrebex.framework.service.rolodex.impl;

import android.text.TextUtils;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.database.generator.RolodexInfoDao;
import com.belrebex.framework.database.manager.DbRolodexManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.UrlConstant;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.rolodex.IRolodexManager;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.model.CardDetail;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.belrebex.uban.AppConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The business cards on the card server (AppConfig.ocrApiUrl), over HTTP with the account's token
 * header. A card is the JSON object RolodexHelper.parseRolodexInfo reads; a card list is an array
 * of them. Callbacks run on the main thread, with the HTTP status (0: no response) as error code.
 */
public class RolodexManger implements IRolodexManager {

	/**
	 * One client serves every request made by this instance.
	 */
	private final HttpUtils http = new HttpUtils();

	/** The instance ServiceManager hands out. */
	public static RolodexManger getInstance() {
		// The cast requires ServiceManager's rolodex manager to be this class. Any other
		// implementation throws ClassCastException.
		return (RolodexManger) ServiceManager.getInstance().getRolodexManager();
	}

	/** The saved cards with this name; none without a session. */
	public List<RolodexInfo> findByName(String name) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		// A null session gives an empty, modifiable list rather than null.
		if (session == null) {
			return new ArrayList<RolodexInfo>();
		}
		return session.getRolodexInfoDao().queryBuilder().where(RolodexInfoDao.Properties.Name.eq(name)).list();
	}

	/** Hands the reply's text to handle, or the error to errors. */
	private abstract static class Reply extends RequestCallBack<String> {
		/**
		 * This may be null, in which case failures are silently dropped.
		 */
		final ApiCallback<?> errors;

		Reply(ApiCallback<?> errors) {
			this.errors = errors;
		}

		abstract void handle(String result);

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Any HTTP reply counts as success here. The body is passed to handle as it is,
			// without being checked.
			handle(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (errors != null) {
				// msg is passed through unchanged, next to the code taken from the HttpException.
				errors.onException(error.getExceptionCode(), msg);
			}
		}
	}

	private static RequestParams params() {
		RequestParams params = new RequestParams();
		// The token is read anew for each request, so a request made after a new login carries the
		// new token.
		params.addHeader("token", AccountManager.getInstance().getHttpJsonToken());
		return params;
	}

	/** The cards of a list reply; a reply that isn't a list gives none. */
	static List<RolodexInfo> parseCards(String json) {
		List<RolodexInfo> cards = new ArrayList<RolodexInfo>();
		try {
			// A reply that is not a JSON array throws at this point and leaves cards empty. An
			// element that is not an object throws inside the loop, which keeps the cards before
			// it and skips every card after it.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				RolodexInfo info = RolodexHelper.parseRolodexInfo(array.getJSONObject(i).toString());
				// parseRolodexInfo can return null for an object it cannot read. That entry is
				// skipped, and later entries are still parsed.
				if (info != null) {
					cards.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cards;
	}

	@Override
	public void getCards(final ApiCallback<List<RolodexInfo>> callback) {
		// This uses the same path as asyncGetAllCard, but with no type parameter.
		http.send(HttpRequest.HttpMethod.GET, AppConfig.ocrApiUrl + UrlConstant.path_getCard, params(), new Reply(callback) {
			@Override
			void handle(String result) {
				if (callback != null) {
					callback.onDataReceived(parseCards(result));
				}
			}
		});
	}

	/** Saves the card (cardId "" for a new one) with its head image address; the reply is the card's id. */
	@Override
	public void asyncSaveCard(String cardId, String headAddress, CardDetail card, RequestCallBack<String> back) {
		RequestParams params = params();
		params.addBodyParameter("cardId", cardId);
		params.addBodyParameter("headAddress", headAddress);
		// card must not be null: it is dereferenced here, before any request is sent.
		params.addBodyParameter("content", card.toJson());
		http.send(HttpRequest.HttpMethod.POST, AppConfig.ocrApiUrl + UrlConstant.path_save_card, params, back);
	}

	/** Sends the picture of a scanned card, under the id the app gave it, to be read into a card. */
	@Override
	public void asyncUpCardData(String cardId, String picPath, RequestCallBack<String> back) {
		RequestParams params = params();
		params.addBodyParameter("cardId", cardId);
		params.addBodyParameter("file", new File(picPath));
		http.send(HttpRequest.HttpMethod.POST, AppConfig.ocrApiUrl + UrlConstant.path_save_resolve, params, back);
	}

	/** The reply is the uploaded head image's address. */
	@Override
	public void asyncUpHeadImage(String cardId, String imagePath, RequestCallBack<String> back) {
		RequestParams params = params();
		params.addBodyParameter("cardId", cardId);
		params.addBodyParameter("file", new File(imagePath));
		http.send(HttpRequest.HttpMethod.POST, AppConfig.ocrApiUrl + UrlConstant.path_upload_head, params, back);
	}

	/** The callback gets the card's JSON. */
	@Override
	public void getCardById(String cardId, final ApiCallback<String> callback) {
		// cardId is appended to the path as it is, so it must already be valid in a URL.
		http.send(HttpRequest.HttpMethod.GET, AppConfig.ocrApiUrl + UrlConstant.path_get_card + cardId, params(),
				new Reply(callback) {
					@Override
					void handle(String result) {
						// Unlike the other handlers, this does not check for null, so callback
						// must not be null.
						callback.onDataReceived(result);
					}
				});
	}

	/** The callback gets cardId back. */
	@Override
	public void removeCard(final String cardId, final ApiCallback<String> callback) {
		RequestParams params = params();
		params.addBodyParameter("cardId", cardId);
		http.send(HttpRequest.HttpMethod.POST, AppConfig.ocrApiUrl + UrlConstant.path_remove_card, params,
				new Reply(callback) {
					@Override
					void handle(String result) {
						if (callback != null) {
							// The callback gets the id the caller passed, not the reply body.
							callback.onDataReceived(cardId);
						}
					}
				});
	}

	/**
	 * Fetches the cards of one type ("1" scanned, "2" saved) into the card table; the callback
	 * (may be null) gets the reply's JSON. A scanned card marks its upload recognised, or failed
	 * when no name was read from it; such a nameless card stays out of the card table.
	 */
	@Override
	public void asyncGetAllCard(String type, final ApiCallback<String> callback) {
		RequestParams params = params();
		params.addQueryStringParameter("type", type);
		http.send(HttpRequest.HttpMethod.GET, AppConfig.ocrApiUrl + UrlConstant.path_getCard, params, new Reply(callback) {
			@Override
			void handle(String result) {
				DbRolodexManager db = DatabaseManager.getInstance().getDbRolodexManager();
				// Each card is matched to its upload record by cardId. A card with no record
				// affects only the card table.
				for (RolodexInfo info : parseCards(result)) {
					boolean read = !TextUtils.isEmpty(info.getName());
					BCradInfo upload = db.queryBCardById(info.getCardId());
					if (upload != null) {
						// Example: a card whose name came back as "" marks its upload
						// identified_failed and is then skipped by refresh. A card named "Li"
						// marks its upload identified_succeed and is refreshed.
						upload.setStatus((read ? UploadStatus.identified_succeed : UploadStatus.identified_failed).toString());
						db.updateBcardInfo(upload);
					}
					if (read) {
						db.refresh(info);
					}
				}
				if (callback != null) {
					// The raw reply goes to the callback only after every row has been written.
					callback.onDataReceived(result);
				}
			}
		});
	}
}
