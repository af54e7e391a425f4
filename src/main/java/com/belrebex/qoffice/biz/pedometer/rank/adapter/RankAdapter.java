/*
 * Feeds a list of pedometer ranking entries to a list widget, one row per entry. Each entry's type
 * picks the row layout: type 0 uses the self row layout with its divider hidden, and every other
 * type uses the normal ranking layout with the divider shown. getView inflates a row only when no
 * recycled view is given and keeps the bound holder in the view's tag. It then fills rank, name,
 * steps, a medal for the top three and an avatar, and marks the signed-in user's row. setItems
 * swaps the whole list and asks the widget to redraw.
 */
package com.belrebex.qoffice.biz.pedometer.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.pedometer.PedometerItem;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

public class RankAdapter extends BaseAdapter {

    private List<PedometerItem> items;
    private LayoutInflater inflater;
    private Context context;

    public RankAdapter(Context context, List<PedometerItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows until setItems supplies one.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PedometerItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The widget hands back a recycled view only for a position of the same type, and the
        // value returned here must be 0 or 1 because getViewTypeCount reports two.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0: {
                    convertView = inflater.inflate(R.layout.rank_me_item, null);
                    RankViewHolder holder = new RankViewHolder(convertView);
                    convertView.setTag(holder);
                    holder.line.setVisibility(View.GONE);
                    break;
                }
                default: {
                    convertView = inflater.inflate(R.layout.rank_item, null);
                    RankViewHolder holder = new RankViewHolder(convertView);
                    convertView.setTag(holder);
                    holder.line.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        RankViewHolder holder = (RankViewHolder) convertView.getTag();
        // Prefixing with an empty string turns the int into text; passing the bare int would make
        // setText treat it as a string resource id.
        holder.tvRank.setText("" + items.get(position).rank);
        holder.tvName.setText(items.get(position).name);
        holder.tvStepCount.setText("" + items.get(position).stepCount);

        setRankIcon(holder, items.get(position).rank);

		String myUid = AccountManager.getInstance().getUserId();
		String myName = AccountManager.getInstance().getName();
		holder.avatarImg.setTextSize(10.0F);
		// The signed-in user's avatar uses the account's own name rather than the entry's name.
		// Each entry's uid must be non-null here.
		if (items.get(position).uid.equals(myUid)) {
			holder.avatarImg.setAvatar(myName, myUid);
		} else {
			holder.avatarImg.setAvatar(items.get(position).name, items.get(position).uid);
		}

        // Type 0 rows always read as myself. Other rows set the background in both branches
        // because a recycled view keeps its old colour, so the self highlight would otherwise stay
        // on someone else's row.
        if (type != 0) {
            if (items.get(position).uid.equals(myUid)) {
                holder.rootLayout.setBackgroundResource(R.color.pedometer_rank_self_item);
                holder.tvName.setText(context.getString(R.string.pedometer_myself));
            } else {
                holder.rootLayout.setBackgroundResource(R.color.c_ff);
            }
        } else {
            holder.tvName.setText(context.getString(R.string.pedometer_myself));
        }
        return convertView;
    }

    /**
     * Ranks 1, 2 and 3 get the first, second and third medal. Any other rank, including 0 or a
     * negative one, hides the icon, which also clears a medal left on a recycled row.
     */
    private void setRankIcon(RankViewHolder holder, int rank) {
        switch (rank) {
            case 1: {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setBackgroundResource(R.drawable.rank_first);
                break;
            }
            case 2: {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setBackgroundResource(R.drawable.rank_second);
                break;
            }
            case 3: {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setBackgroundResource(R.drawable.rank_third);
                break;
            }
            default: {
                holder.rankIcon.setVisibility(View.GONE);
                break;
            }
        }
    }

    public void setItems(List<PedometerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class RankViewHolder  {
        @Bind(R.id.img_avatar)
        AvatarImageView avatarImg;
        @Bind(R.id.tv_rank)
        TextView tvRank;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.icon_rank)
        ImageView rankIcon;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.tv_step_count)
        TextView tvStepCount;
        @Bind(R.id.root_layout)
        RelativeLayout rootLayout;

        RankViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
