/*
 * Declares card operations: loading all cards as RolodexInfo, fetching or removing one card by id,
 * fetching all cards under a URL prefix, and saving card details or a head image. The save and
 * upload methods report through an xUtils RequestCallBack<String>, and the others through
 * ApiCallback.
 */
package com.belrebex.framework.service.rolodex;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.biz.rolodex.model.CardDetail;

import java.util.List;

public interface IRolodexManager {
	public void getCards(final ApiCallback<List<RolodexInfo>> callback);
	
	public void asyncSaveCard(String cardId,String group,CardDetail card,RequestCallBack<String> back);
	
    public void asyncUpCardData(String cardId,String group,RequestCallBack<String> back);
	
	public void asyncUpHeadImage(String cardId, String imagePath, RequestCallBack<String> back);

	public void getCardById(String cardId,final ApiCallback<String> callback);
	public void removeCard(String cardId, final ApiCallback<String> callback);
	public void asyncGetAllCard(String urlPrefix,final ApiCallback<String> callback);

}
