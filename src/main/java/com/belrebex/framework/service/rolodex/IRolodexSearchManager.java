/*
 * Declares card search. Synchronous methods return lists: a raw List filtered from a given
 * RolodexInfo list with a first-call flag, limited ContactSearchResult matches, keyword matches,
 * and CardFilter entries. Asynchronous methods deliver ContactSearchResult lists through
 * ApiCallback, either from a keyword alone or from a supplied in-memory list.
 */
package com.belrebex.framework.service.rolodex;

import android.content.Context;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;
import com.belrebex.qoffice.biz.rolodex.model.CardFilter;

import java.util.List;

public interface IRolodexSearchManager {
	
	public List getSearchRolodexInfoList(Context context, List<RolodexInfo> list, String query,boolean isfirst);
	
	public void searchAllRoldex(String keyword, ApiCallback<List<ContactSearchResult>> callback);
	
	public List<ContactSearchResult> searchRolodexItems(String query, int limit);

	public void searchAllRoldexFromMemory(String keyword, List<RolodexInfo> rolodexList, ApiCallback<List<ContactSearchResult>> callback);

	public List<RolodexInfo> findRolodexInfoList(String keyword);

	public List<CardFilter> getRolodexInfoList(Context context, String query);
}
