/*
 * Binds a list of ListItem rows into a RecyclerView and picks each row's layout from the item's
 * view type. Header rows (type 10) are filled by inflating one text cell for each entry of the
 * separate header list. Ad rows (type 11) get their layout but no data, and every other row shows
 * the item title. Both lists are held by reference, so whoever changes them must call the
 * adapter's notify methods.
 */
package com.talnefen.attitudevideostatus.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnefen.attitudevideostatus.R;
import com.talnefen.attitudevideostatus.model.ListItem;

import java.util.List;

import e.g.a.a.c_2;

/**
 * The rows of a status feed: view type 10 is the header of fullscreen videos, 11 a native ad,
 * any other a status.
 */
public class CategoryVideoAdapter extends RecyclerView.Adapter<CategoryVideoAdapter.Holder> {

    private final List<ListItem> items;
    private final List<ListItem> headerItems;
    private final Activity activity;

    /** The two Object arguments carry nothing that a category feed uses. */
    public CategoryVideoAdapter(List<ListItem> items, Object unusedList, Activity activity, c_2 progressDialog,
                                Object unusedItem, List<ListItem> headerItems, int categoryId, String title,
                                String imageUrl, String from) {
        this.items = items;
        this.activity = activity;
        this.headerItems = headerItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item, so onCreateViewHolder receives the same value
        // that onBindViewHolder later tests.
        return items.get(position).getViewType();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 10 or 11 gets the status layout, including 0 for an item whose view
        // type was never set.
        int layout = viewType == 10 ? R.layout.item_header : viewType == 11 ? R.layout.item_ad : R.layout.item_status;
        return new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ListItem item = items.get(position);
        if (item.getViewType() == 10) {
            LinearLayout header = holder.itemView.findViewById(R.id.linear_layout_header);
            // Holders are recycled, so the old cells are cleared first; otherwise each rebind
            // would add another headerItems.size() cells to the same header.
            header.removeAllViews();
            for (ListItem headerItem : headerItems) {
                // The status row layout must have a TextView at its root, because this cast and
                // the one in the status branch both depend on it.
                TextView cell = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_status, header, false);
                cell.setText(headerItem.getTitle());
                header.addView(cell);
            }
        } else if (item.getViewType() != 11) {
            ((TextView) holder.itemView).setText(item.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
