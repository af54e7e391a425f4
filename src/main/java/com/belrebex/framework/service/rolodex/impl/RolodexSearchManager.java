/*
 * Every search runs filter over a card list, either one passed in or every stored card loaded
 * through the DAO session. filter builds a CardFilter for each card, fills in its ranks, and keeps
 * the cards that CardFilter.hasSearchKey accepts. The hits are sorted with BY_RANK. For the
 * contacts search they are then wrapped as ContactSearchResult rows, with an optional cap. The
 * async variants do the same work on a task thread and post the list to the main thread.
 */
package com.belrebex.framework.service.rolodex.impl;

import android.content.Context;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.CallbackUtils;
import com.belrebex.framework.service.rolodex.IRolodexSearchManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.rolodex.RolodexItemVo;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.model.CardFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searches the business cards. A card matches when its name, company, title or (in full mode, the
 * contacts-wide search) remark contains the query, ignoring case; a field's rank is where the query
 * starts in it, and the hits come best rank first (name, then company, then title).
 */
public class RolodexSearchManager implements IRolodexSearchManager {

	/**
	 * compareRank is given b's rank first and a's second. Ties on name fall through to company and
	 * then to title; the remark rank never affects the order.
	 */
	private static final Comparator<CardFilter> BY_RANK = new Comparator<CardFilter>() {
		@Override
		public int compare(CardFilter a, CardFilter b) {
			int c = a.compareRank(b.getNameRank(), a.getNameRank());
			if (c == 0) {
				c = a.compareRank(b.getOrgRank(), a.getOrgRank());
			}
			return c != 0 ? c : a.compareRank(b.getTitleRank(), a.getTitleRank());
		}
	};

	/**
	 * The title is the value of the item keyed "title" in the content's company list. Content that
	 * fails to parse, or has no such item, gives "".
	 */
	private static String title(String content) {
		try {
			for (RolodexItemVo item : RolodexHelper.parseJsonItems(content, "company")) {
				if ("title".equals(item.getKey())) {
					return item.getValue();
				}
			}
		} catch (Exception e) {
			// no company list
		}
		return "";
	}

	/**
	 * Returns -1 for a null field or when there is no match. Otherwise it is the index of the
	 * already lower-cased query in the lower-cased field; for example, field "Acme Corp" with
	 * query "corp" gives 5.
	 */
	private static int rank(String field, String query) {
		return field == null ? -1 : field.toLowerCase().indexOf(query);
	}

	/** The matching cards of list with their ranks, best first. */
	static List<CardFilter> filter(List<RolodexInfo> list, String query, boolean fullMode) {
		List<CardFilter> hits = new ArrayList<CardFilter>();
		// The query is trimmed and lower-cased once, here. A null or blank query, or a null list,
		// matches nothing.
		String q = query == null ? "" : query.trim().toLowerCase();
		if (list == null || q.length() == 0) {
			return hits;
		}
		for (RolodexInfo info : list) {
			CardFilter card = new CardFilter();
			card.setInfo(info);
			// fullMode is stored on the card, and hasSearchKey uses it to decide whether the
			// remark counts.
			card.setFullMode(fullMode);
			// Null fields become "" here. For a non-empty query, each rank below is therefore
			// either -1 or a real index.
			card.setName(info.getName() == null ? "" : info.getName());
			card.setOrg(info.getOrg() == null ? "" : info.getOrg());
			card.setTitle(title(info.getContent()));
			card.setRemark(info.getRemarks() == null ? "" : info.getRemarks());
			card.setNameRank(rank(card.getName(), q));
			card.setOrgRank(rank(card.getOrg(), q));
			card.setTitleRank(rank(card.getTitle(), q));
			card.setRemarkRank(rank(card.getRemark(), q));
			if (card.hasSearchKey()) {
				hits.add(card);
			}
		}
		// The list is sorted once, after every hit has been collected.
		Collections.sort(hits, BY_RANK);
		return hits;
	}

	private static List<RolodexInfo> storedCards() {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		return session == null ? new ArrayList<RolodexInfo>() : session.getRolodexInfoDao().loadAll();
	}

	private static List<ContactSearchResult> results(List<CardFilter> hits, int limit) {
		List<ContactSearchResult> results = new ArrayList<ContactSearchResult>();
		for (CardFilter card : hits) {
			// A limit of 0 or below returns every hit. Example: with limit 3, the loop stops after
			// the third result has been added.
			if (limit > 0 && results.size() == limit) {
				break;
			}
			ContactSearchResult result = new ContactSearchResult(ContactSearchResult.TYPE_ROLODEX);
			result.rolodexVo = card.getInfo();
			result.card = card;
			results.add(result);
		}
		return results;
	}

	/**
	 * With isfirst, the cards of list whose name files under the index letter query (RolodexInfo);
	 * otherwise the matches of query (CardFilter).
	 */
	@Override
	public List getSearchRolodexInfoList(Context context, List<RolodexInfo> list, String query, boolean isfirst) {
		// The filter branch accepts a null list. The letter branch below needs list to be
		// non-null.
		if (!isfirst) {
			return filter(list, query, false);
		}
		List<RolodexInfo> cards = new ArrayList<RolodexInfo>();
		for (RolodexInfo info : list) {
			// A card matches only when the first letter of its name equals query, ignoring case.
			// For example, query "a" keeps the names that getFirstLetter files under "A".
			if (RolodexHelper.getFirstLetter(info.getName()).equalsIgnoreCase(query)) {
				cards.add(info);
			}
		}
		return cards;
	}

	@Override
	public void searchAllRoldex(final String keyword, final ApiCallback<List<ContactSearchResult>> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				// Runs in full mode with no limit.
				CallbackUtils.runDataReceivedOnMainThread(callback, results(filter(storedCards(), keyword, true), 0));
			}
		});
	}

	/** limit 0 is no limit. */
	@Override
	public List<ContactSearchResult> searchRolodexItems(String query, int limit) {
		return results(filter(storedCards(), query, true), limit);
	}

	@Override
	public void searchAllRoldexFromMemory(final String keyword, final List<RolodexInfo> rolodexList,
										  final ApiCallback<List<ContactSearchResult>> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				// Passes fullMode false, unlike searchAllRoldex.
				CallbackUtils.runDataReceivedOnMainThread(callback, results(filter(rolodexList, keyword, false), 0));
			}
		});
	}

	@Override
	public List<RolodexInfo> findRolodexInfoList(String keyword) {
		List<RolodexInfo> cards = new ArrayList<RolodexInfo>();
		// The cards are returned in rank order, best first.
		for (CardFilter card : filter(storedCards(), keyword, false)) {
			cards.add(card.getInfo());
		}
		return cards;
	}

	@Override
	public List<CardFilter> getRolodexInfoList(Context context, String query) {
		return filter(storedCards(), query, false);
	}
}
