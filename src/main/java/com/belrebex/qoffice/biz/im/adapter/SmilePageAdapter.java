/*
 * Supplies the small-emoticon pages, both as a ViewPager adapter and through the static createPage
 * that other code calls. SMILES and ICONS are parallel arrays: the alias at index i is shown as
 * drawable i. The static block registers each pair with DraftFormatter when the class is first
 * initialised, so aliases only show as pictures once something has touched this class. Each page
 * is a seven-column grid of up to PAGE_SIZE emoticons followed by one delete cell. A tap reaches
 * the OnSmileListener either as the alias string or as a delete.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.uban.R;

/**
 * Pages of the small emoticons that go into a text: PAGE_SIZE per page, then a delete key. An
 * emoticon stands in the text as its alias; register() makes DraftFormatter show the aliases as
 * pictures.
 */
public class SmilePageAdapter extends PagerAdapter {
    /**
     * Twenty emoticons plus the delete cell make 21 cells, which is three full rows of seven.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Index-aligned with ICONS, so each alias needs an icon at the same index; the static block
     * reads ICONS[i] for every alias.
     */
    static final String[] SMILES = {"[微笑]", "[大笑]", "[哭]", "[生气]", "[惊讶]", "[害羞]", "[得意]",
            "[流汗]", "[睡]", "[疑问]", "[鼓掌]", "[握手]", "[赞]", "[OK]", "[玫瑰]", "[爱心]", "[蛋糕]",
            "[咖啡]", "[太阳]", "[月亮]"};

    private static final int[] ICONS = {R.drawable.emoj_smile_1, R.drawable.emoj_smile_2, R.drawable.emoj_smile_3, R.drawable.emoj_smile_4,
            R.drawable.emoj_smile_5, R.drawable.emoj_smile_6, R.drawable.emoj_smile_7, R.drawable.emoj_smile_8,
            R.drawable.emoj_smile_9, R.drawable.emoj_smile_10, R.drawable.emoj_smile_11, R.drawable.emoj_smile_12,
            R.drawable.emoj_smile_13, R.drawable.emoj_smile_14, R.drawable.emoj_smile_15, R.drawable.emoj_smile_16,
            R.drawable.emoj_smile_17, R.drawable.emoj_smile_18, R.drawable.emoj_smile_19, R.drawable.emoj_smile_20};

    static {
        for (int i = 0; i < SMILES.length; i++) {
            // Each alias is registered with no URL and with its icon in both resource slots.
            DraftFormatter.register(new DraftFormatter.EmoticonInfo(SMILES[i], null, ICONS[i], ICONS[i]));
        }
    }

    private final Context context;
    private final OnSmileListener listener;

    public SmilePageAdapter(Context context, OnSmileListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static int getPageCount() {
        // Ceiling division: 20 aliases give (20 + 19) / 20 = 1 page, and 21 would give 2.
        return (SMILES.length + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /**
     * The grid of one page; each cell is rowHeight high, or as high as it needs for 0.
     */
    public static GridView createPage(Context context, final int page, final int rowHeight, final OnSmileListener listener) {
        // With 20 aliases, page 1 would give start 20 and count 0, which is a grid holding only
        // the delete cell; callers keep page below getPageCount.
        final int start = page * PAGE_SIZE;
        final int count = Math.min(PAGE_SIZE, SMILES.length - start);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra position for the delete key, which is always last.
                return count + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete position has no item.
                return position < count ? SMILES[start + position] : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell;
                // Cells are built anew on every call, and convertView is not reused.
                if (position < count) {
                    ImageView image = new ImageView(parent.getContext());
                    image.setImageResource(ICONS[start + position]);
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    cell = image;
                } else {
                    TextView delete = new TextView(parent.getContext());
                    delete.setGravity(Gravity.CENTER);
                    delete.setText(R.string.icon_font_guanbi);
                    cell = delete;
                }
                // A rowHeight of 0 or less wraps the content; instantiateItem always passes 0.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        rowHeight > 0 ? rowHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below count map back to SMILES with the same start offset that getView
                // uses.
                if (position < count) {
                    listener.onSmileClick(SMILES[start + position]);
                } else {
                    listener.onDeleteClick();
                }
            }
        });
        return grid;
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Rows size to their content here, while EmojSmileFragment gives each row a quarter of the
        // panel height.
        View page = createPage(context, position, 0, listener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added; nothing is cached, so a page is rebuilt
        // when it comes back.
        container.removeView((View) object);
    }

    public interface OnSmileListener {
        void onSmileClick(String emoticon);

        void onDeleteClick();
    }
}
