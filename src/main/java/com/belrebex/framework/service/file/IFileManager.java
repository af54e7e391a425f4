package com.belrebex.framework.service.file;

import com.lidroid.xutils.http.HttpHandler;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.data.SpalashVo;

import java.io.File;

/**
 * File transfer operations. Results arrive through ApiCallback, and only downloadFile also returns
 * a value, an HttpHandler<File> for the started download.
 */
public interface IFileManager {

	/**
	 *
	 * @Title: download
	 * @Description: 下载
	 * @param url
	 * @param path
	 * @param callback
	 */
	public void download(String url, String path, ApiCallback<String> callback);

	/**
	 *
	 * @Title: downloadFile
	 * @Description: 下载文件
	 * @param url
	 * @param path
	 * @param callback
	 */
	public HttpHandler<File> downloadFile(String url, String path, ApiCallback<File> callback);

	/**
	 *
	 * @Title: upload
	 * @Description: 上传文件
	 * @param path
	 *            本地路径
	 * @param callback
	 *            url
	 */
	public void upload(String path, ApiCallback<String> callback);

	/**
	 *
	 * @Title: uploadImg
	 * @Description: 上传图像
	 * @param path
	 *            本地路径
	 * @param callback
	 *            url
	 */
	public void uploadImg(String path, ApiCallback<String> callback);

	/**
	 *
	 * @Title: uploadAttach
	 * @Description: 上传文件
	 * @param path
	 *            本地路径
	 * @param callback
	 *            url
	 */
	public void uploadAttach(String path, ApiCallback<String> callback);


	/**
	 * Takes no parameters. The splash data is delivered only as a SpalashVo through the callback.
	 */
	public void getSpalashUrl(ApiCallback<SpalashVo> callback);

	/**
	 * 上传头像
	 *
	 * @Title: uploadAvatar
	 * @param path
	 *            文件路径
	 * @param callback
	 */
	public void uploadAvatar(String path,ApiCallback<Void> callback);

	/**
	 * 上传数据
	 *
	 * @Title: uploadData
	 * @param path
	 *            文件路径
	 * @param callback
	 */
	public void uploadData(String path,ApiCallback<Void> callback);

	/**
	 * 删除头像
	 *
	 * @Title: deleteAvatar
	 * @param callback
	 */
	public void deleteAvatar(ApiCallback<Void> callback);

	/**
	 * 检查头像
	 *
	 * @Title: checkAvatar
	 * @param callback
	 */
	public void checkAvatar(String imgId, String order,
                            ApiCallback<Boolean> callback);

}
