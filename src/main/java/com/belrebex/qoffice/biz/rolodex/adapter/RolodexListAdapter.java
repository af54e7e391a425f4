/*
 * Feeds an alphabetical, sectioned card list that has a pinned header. buildSections groups the
 * raw list, whose entries are either cards or search results wrapping cards, into buckets keyed by
 * the first letter of the name. It then sorts the keys and records where each bucket starts.
 * getItem, getSectionForPosition and getHeaderState all read positions in this grouped order
 * rather than in the order of dataList. Every data change must go through updateData or
 * updateDataWithKeyword so the sections are rebuilt before notifyDataSetChanged makes the list
 * read them again.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.vo.rolodex.RolodexItemVo;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.framework.service.rolodex.impl.RolodexManger;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexSelectFragment;
import com.belrebex.qoffice.biz.rolodex.model.CardFilter;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RolodexListAdapter extends BaseAdapter implements android.widget.AbsListView.OnScrollListener,
        SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Matches keys that begin with an ASCII letter (the character class also lists a comma); any
     * other key falls into the # bucket.
     */
    private static final String SECTION_PATTERN = "^[a-z,A-Z].*$";
    private List dataList;
    private Context context;
    private String searchKeyword = "";
    private boolean selectMode = false;
    /**
     * sections holds the sorted keys, sectionItems the entries for each key, sectionPositions the
     * flat start index of each key in the same order as sections, and sectionIndexMap each key
     * mapped to its start index.
     */
    private List<String> sections = new ArrayList<>();
    private Map<String, List> sectionItems = new HashMap<>();
    private List<Integer> sectionPositions = new ArrayList<>();
    private Map<String, Integer> sectionIndexMap = new HashMap<>();
    private RolodexManger rolodexManager = RolodexManger.getInstance();

    /**
     * Returns the adapter's own map rather than a copy, so callers see it cleared and refilled on
     * every rebuild.
     */
    public Map<String, Integer> getSectionIndexMap() {
        return sectionIndexMap;
    }

    public List<String> getSectionTitles() {
        return sections;
    }

    public void buildSections() {
        // All four structures are cleared together because getItem relies on them agreeing with
        // each other.
        sectionIndexMap.clear();
        sectionItems.clear();
        sections.clear();
        sectionPositions.clear();

        for (Object object : dataList) {
            RolodexInfo item;
            if (object instanceof RolodexInfo) {
                item = (RolodexInfo) object;
            } else if (object instanceof ContactSearchResult) {
                item = ((ContactSearchResult) object).card.getInfo();
            } else {
                // An entry of neither type ends the build here, before the sort and before any
                // start positions are recorded.
                return;
            }
            String name = item.getName();
            String firstLetter = "#";
            // If the first-letter lookup throws, the default # keeps the entry in the catch-all
            // bucket.
            try {
                firstLetter = RolodexHelper.getFirstLetter(name);
            } catch (Exception e) {
            }
            if (firstLetter.matches(SECTION_PATTERN)) {
                if (sections.contains(firstLetter)) {
                    // Entries keep their dataList order within a bucket; only the buckets
                    // themselves are sorted.
                    sectionItems.get(firstLetter).add(object);
                } else {
                    sections.add(firstLetter);
                    List l = new ArrayList();
                    l.add(object);
                    sectionItems.put(firstLetter, l);
                }
            } else {
                if (sections.contains("#")) {
                    sectionItems.get("#").add(object);
                } else {
                    sections.add("#");
                    List l = new ArrayList();
                    l.add(object);
                    sectionItems.put("#", l);
                }
            }
        }
        // Natural string order puts # before upper-case letters and upper case before lower case.
        // Example: buckets A(3), C(2) and #(1) sort to #, A, C, with start positions 0, 1 and 4.
        Collections.sort(sections);
        int postion = 0;
        for (int i = 0; i < sections.size(); i++) {
            sectionIndexMap.put(sections.get(i), postion);
            sectionPositions.add(postion);
            postion += sectionItems.get(sections.get(i)).size();
        }
    }

    RolodexSelectFragment.SearchAction listener;

    /**
     * Sections are built here, so dataList must not be null at construction.
     */
    public RolodexListAdapter(Context context, List<RolodexInfo> dataList,
                              RolodexSelectFragment.SearchAction listener, boolean selectMode) {
        this.dataList = dataList;
        this.context = context;
        this.selectMode = selectMode;
        this.listener = listener;
        buildSections();
    }

    /**
     * Rebuilds before notifying, because the list calls getItem right after notifyDataSetChanged
     * and would otherwise index stale buckets.
     */
    public void updateData(List list) {
        dataList = list;
        buildSections();
        notifyDataSetChanged();
    }

    public void updateDataWithKeyword(List list, String keyword) {
        dataList = list;
        searchKeyword = keyword;
        buildSections();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts all of dataList, which matches the bucket total only when the build has placed
        // every entry.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        try {
            // Maps the flat position to its bucket, then offsets from that bucket's start. With
            // starts 0, 1 and 4, position 3 falls in bucket 1 (A) at offset 2.
            int key = getSectionForPosition(position);
            String mKey = sections.get(key);
            object = sectionItems.get(mKey).get(position - getPositionForSection(key));
        } catch (Exception e) {
            // Any lookup failure, such as a section of -1, is logged along with the section state
            // and yields null, which getView skips.
            getSectionForPosition(position);
            com.lidroid.xutils.util.LogUtils.e("getItem:" + position + ",section:" + getSectionForPosition(position) + ",mMap:" + sectionItems + ",mSections:" + sections);
        }
        return object;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_list_item, null);
        }
        Object object = getItem(position);
        if (object != null) {
            RolodexInfo rolodexInfo = null;
            CardFilter filter = null;
            if (object instanceof RolodexInfo) {
                rolodexInfo = (RolodexInfo) object;
            } else if (object instanceof ContactSearchResult) {
                rolodexInfo = ((ContactSearchResult) object).card.getInfo();
                filter = ((ContactSearchResult) object).card;
            }
            if (rolodexInfo != null) {
                if (rolodexInfo != null) {
                    TextView name = (TextView) convertView.findViewById(R.id.name);
                    TextView title = (TextView) convertView.findViewById(R.id.post);
                    TextView org = (TextView) convertView.findViewById(R.id.orgname);
                    TextView updateTime = (TextView) convertView.findViewById(R.id.time);
                    FontIcon mobil = (FontIcon) convertView.findViewById(R.id.img_mobile);
                    FontIcon msn = (FontIcon) convertView.findViewById(R.id.img_msn);
                    View colorBar = convertView.findViewById(R.id.cli_colorbar);
                    // Colors cycle through the first five entries of the array by position.
                    colorBar.setBackgroundColor(context.getResources().getIntArray(R.array.coloraray)[position % 5]);
                    // Text is cleared first because the row may be recycled, and any field the
                    // card content lacks would otherwise show the previous card's value.
                    name.setText("");
                    title.setText("");
                    org.setText("");
                    updateTime.setText("");
                    String content = rolodexInfo.getContent();

                    String time = rolodexInfo.getCreateDate();
                    // Keeps only the first ten characters of the creation date; shorter or null
                    // values are shown as they are.
                    if (time != null && time.length() > 10) {
                        time = time.substring(0, 10);
                    }
                    updateTime.setText(time);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            name.setText(RolodexHelper.getJsonString(content, "name"));

                            List<RolodexItemVo> list = RolodexHelper.parseJsonItems(content, "phone");
                            if (list != null && list.size() > 0) {
                                // The first phone item is written back into the card object
                                // itself, so later readers of this card see it.
                                rolodexInfo.setPhoneNum(list.get(0).getValue());
                            }

                            List<RolodexItemVo> listCo = RolodexHelper.parseJsonItems(content, "company");
                            if (listCo != null && listCo.size() > 0) {
                                // Takes the first org and the first title among the company items
                                // and stops once both are filled; the empty-text checks depend on
                                // the views having been cleared above.
                                for (int i = 0; i < listCo.size(); i++) {
                                    String key = listCo.get(i).getKey();
                                    String value = listCo.get(i).getValue();
                                    if (key.equals("org") && org.getText().length() == 0) {
                                        org.setText(value);
                                    }
                                    if (key.equals("title") && title.getText().length() == 0) {
                                        title.setText(value);
                                    }
                                    if (org.getText().length() > 0 && title.getText().length() > 0) {
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed; fields already set stay and the
                            // rest remain blank.
                            e.printStackTrace();
                        }
                    }
                    mobil.setVisibility(View.GONE);
                    msn.setVisibility(View.GONE);
                    convertView.setOnClickListener(new RolodexItemClickListener(this, rolodexInfo));
                }
            }
        }
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Pinned header updates run only for a PinnedHeaderListView, and any exception they throw
        // is swallowed.
        if (view instanceof PinnedHeaderListView) {
            try {
                ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getHeaderState(int section) {
        // The argument is a flat position. Returns 0 when it is out of range, 2 for the last row
        // of a bucket and 1 otherwise. With starts 0, 1 and 4, position 3 gives 2 and position 2
        // gives 1; in the last bucket the next start is -1, so every row there gives 1.
        if (section < 0 || section >= getCount()) {
            return 0;
        } else {
            int nextSectionPosition = getPositionForSection(getSectionForPosition(section) + 1);
            if (nextSectionPosition != -1
                    && section == nextSectionPosition - 1) {
                return 2;
            }
            return 1;
        }
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        Object object = getItem(position);
        RolodexInfo rolodexInfo = null;
        if (object instanceof RolodexInfo) {
            rolodexInfo = (RolodexInfo) object;
        } else if (object instanceof ContactSearchResult) {
            rolodexInfo = ((ContactSearchResult) object).card.getInfo();
        }
        if (rolodexInfo != null) {
            String key = null;
            String name = rolodexInfo.getName();
            String firstLetter = "#";
            try {
                firstLetter = RolodexHelper.getFirstLetter(name);
            } catch (Exception e) {

            }
            if (firstLetter.matches(SECTION_PATTERN)) {
                key = firstLetter;
            } else {
                key = "#";
            }
        }
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int arg0) {
        // Returns -1 for an index outside the built sections, which getHeaderState uses to
        // recognise the last bucket.
        if (arg0 < 0 || arg0 >= sectionPositions.size()) {
            return -1;
        } else {
            return sectionPositions.get(arg0);
        }
    }

    @Override
    public int getSectionForPosition(int arg0) {
        if (arg0 < 0 || arg0 >= getCount()) {
            return -1;
        } else {
            // Binary search over the ascending start positions. An exact hit is the bucket index;
            // a miss returns -(insertion point)-1, so -index-2 is the bucket just before the
            // insertion point. For position 3 with starts 0, 1 and 4, the insertion point is 2,
            // the index is -3 and the result is 1.
            int index = Arrays.binarySearch(sectionPositions.toArray(), arg0);
            return index >= 0 ? index : -index - 2;
        }
    }
}
