/*
 * Renders ToolItems as either header rows or tool rows. getItemViewType maps item type 0 to view
 * type 0 and any other type to 1. onCreateViewHolder builds a HeaderViewHolder or a ToolViewHolder
 * from that view type, and onBindViewHolder fills in its title and, for tools, the icon.
 */
package app.pdf.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A raw list that must hold only ToolItem objects, because every cast below assumes it.
     */
    public final ArrayList items;
    public final DashboardFragment fragment;

    public ToolsAdapter(ArrayList items, DashboardFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 0 becomes a header; every other value is treated as a tool row.
        if (((ToolItem) items.get(position)).type == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolItem item = (ToolItem) items.get(position);
        // The holder class follows the view type from getItemViewType(), so the cast here matches.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).title.setText(item.title);
        } else {
            ToolViewHolder toolHolder = (ToolViewHolder) holder;
            toolHolder.titleView.setText(item.title);
            toolHolder.icon.setImageResource(item.iconRes);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool, parent, false);
            return new ToolViewHolder(this, view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
        HeaderViewHolder holder = new HeaderViewHolder(view);
        // The header's title view is looked up here because HeaderViewHolder's constructor leaves
        // it unset.
        holder.title = (TextView) view.findViewById(R.id.header_title);
        return holder;
    }
}
