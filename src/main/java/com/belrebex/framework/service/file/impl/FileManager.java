/*
 * Wraps xUtils HttpUtils for the app's file transfers: uploads of files, avatars and data,
 * downloads, the splash picture lookup and an avatar change check. Every request goes through one
 * shared HttpUtils and a Relay callback, which turns the finished response into the type each
 * caller expects via toData and passes failures on unchanged. Uploads build their URL from the
 * configured base, an endpoint constant and the current user id, and params adds the token header
 * to each request.
 */
package com.belrebex.framework.service.file.impl;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.UrlConstant;
import com.belrebex.framework.service.file.IFileManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.data.SpalashVo;
import com.belrebex.uban.AppConfig;
import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.ByteArrayUtils;
import com.dragon.freeza.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Transfers files over HTTP with the file system service (AppConfig.fileSystemApiUrl). Uploads send
 * the account's token header and the file as "file"; the callbacks run on the main thread, with
 * the HTTP status (0: no response) as the error code.
 */
public class FileManager implements IFileManager {

	private final HttpUtils http = new HttpUtils();

	/** Passes a request's outcome on: its text through toData, or the error. */
	private abstract static class Relay<R, T> extends RequestCallBack<R> {
		final ApiCallback<T> callback;

		Relay(ApiCallback<T> callback) {
			this.callback = callback;
		}

		/**
		 * Runs inside onSuccess, so whatever it throws escapes the callback instead of reaching
		 * onException; getSpalashUrl overrides onSuccess to turn a parse failure into onException.
		 */
		abstract T toData(R result);

		@Override
		public void onSuccess(ResponseInfo<R> responseInfo) {
			if (callback != null) {
				callback.onDataReceived(toData(responseInfo.result));
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (callback != null) {
				callback.onException(error.getExceptionCode(), msg);
			}
		}
	}

	private static RequestParams params(String path) {
		RequestParams params = new RequestParams();
		// The token is added even for the splash GET; a file part is added only when a path is
		// given.
		params.addHeader("token", AccountManager.getInstance().getHttpJsonToken());
		if (path != null) {
			params.addBodyParameter("file", new File(path));
		}
		return params;
	}

	/** Posts the file at path (null: none) and hands the reply's text on. */
	private void post(String url, String path, ApiCallback<String> callback) {
		http.send(HttpRequest.HttpMethod.POST, url, params(path), new Relay<String, String>(callback) {
			@Override
			String toData(String result) {
				return result;
			}
		});
	}

	/**
	 * Like post, but success reports null and the reply text is dropped.
	 */
	private void postForNothing(String url, String path, ApiCallback<Void> callback) {
		http.send(HttpRequest.HttpMethod.POST, url, params(path), new Relay<String, Void>(callback) {
			@Override
			Void toData(String result) {
				return null;
			}
		});
	}

	private static String uid() {
		return AccountManager.getInstance().getUserId();
	}

	@Override
	public void download(final String url, final String path, ApiCallback<String> callback) {
		http.download(url, path, new Relay<File, String>(callback) {
			@Override
			String toData(File result) {
				// Hands back the target path the caller gave, not the File xUtils produced.
				return path;
			}
		});
	}

	@Override
	public HttpHandler<File> downloadFile(String url, String path, ApiCallback<File> callback) {
		// The handler is returned so the caller can keep hold of the running download.
		return http.download(url, path, new Relay<File, File>(callback) {
			@Override
			File toData(File result) {
				return result;
			}
		});
	}

	/** The reply's text is the file's URL. */
	@Override
	public void upload(String path, ApiCallback<String> callback) {
		post(AppConfig.fileSystemApiUrl + UrlConstant.UPLOAD_FILE + uid(), path, callback);
	}

	@Override
	public void uploadImg(String path, ApiCallback<String> callback) {
		// Images and attachments go to the same endpoint as any other upload.
		upload(path, callback);
	}

	@Override
	public void uploadAttach(String path, ApiCallback<String> callback) {
		upload(path, callback);
	}

	@Override
	public void getSpalashUrl(ApiCallback<SpalashVo> callback) {
		http.send(HttpRequest.HttpMethod.GET, AppConfig.loadPageApiUrl + UrlConstant.spalash_picture, params(null),
				new Relay<String, SpalashVo>(callback) {
					@Override
					SpalashVo toData(String result) {
						return new Gson().fromJson(result, SpalashVo.class);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SpalashVo vo;
						try {
							// A body that isn't valid JSON reaches the callback as an exception
							// with code 0 instead of throwing out of onSuccess.
							vo = toData(responseInfo.result);
						} catch (JsonParseException e) {
							if (callback != null) {
								callback.onException(0, e.getMessage());
							}
							return;
						}
						if (callback != null) {
							callback.onDataReceived(vo);
						}
					}
				});
	}

	@Override
	public void uploadAvatar(String path, ApiCallback<Void> callback) {
		// Unlike upload and uploadData, the avatar URL puts "uid=" before the user id.
		postForNothing(AppConfig.fileSystemApiUrl + UrlConstant.UPLAOD_AVATAR + "uid=" + uid(), path, callback);
	}

	@Override
	public void uploadData(String path, ApiCallback<Void> callback) {
		postForNothing(AppConfig.fileSystemApiUrl + UrlConstant.UPLOAD_DATA + uid(), path, callback);
	}

	/** An avatar upload without a file sets the default avatar back. */
	@Override
	public void deleteAvatar(ApiCallback<Void> callback) {
		// Same URL as uploadAvatar; params sends only the token header because path is null.
		postForNothing(AppConfig.fileSystemApiUrl + UrlConstant.UPLAOD_AVATAR + "uid=" + uid(), null, callback);
	}

	/**
	 * Loads the picture at imgId again and answers true when it differs from the one whose
	 * ByteArrayUtils.digest is order.
	 */
	@Override
	public void checkAvatar(String imgId, final String order, ApiCallback<Boolean> callback) {
		// nanoTime in the name keeps concurrent checks from writing to the same temp file.
		final File target = new File(FileUtils.getTempPath(BaseApplication.getContext()), "avatar_" + System.nanoTime());
		http.download(imgId, target.getPath(), new Relay<File, Boolean>(callback) {
			@Override
			Boolean toData(File result) {
				String digest = ByteArrayUtils.digest(FileUtils.readBytes(result.getPath()));
				// The temp copy is deleted once hashed, so nothing is left behind after a check
				// that got a response.
				result.delete();
				// True means the stored avatar changed, because its digest no longer equals order.
				return !order.equals(digest);
			}
		});
	}
}
