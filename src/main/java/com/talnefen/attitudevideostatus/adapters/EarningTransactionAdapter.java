/*
 * Shows Transaction objects as one-line text rows, using CategoryVideoAdapter's plain Holder and
 * the status row layout. Each row joins "+" and the points, the label and the created value with "
 * · ". For example, 5 points labelled "Upload" read "+5 points · Upload · " followed by the
 * created string.
 */
package com.talnefen.attitudevideostatus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnefen.attitudevideostatus.R;
import com.talnefen.attitudevideostatus.model.Transaction;

import java.util.List;

/** One row per transaction: the points, what for and when. */
public class EarningTransactionAdapter extends RecyclerView.Adapter<CategoryVideoAdapter.Holder> {

    private final List<Transaction> transactions;
    private final Context context;

    public EarningTransactionAdapter(List<Transaction> transactions, Context context) {
        this.transactions = transactions;
        this.context = context;
    }

    @Override
    public CategoryVideoAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the status layout is a TextView, which onBindViewHolder's cast needs.
        return new CategoryVideoAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryVideoAdapter.Holder holder, int position) {
        // The created value is shown exactly as the server sent it, with no date formatting.
        Transaction transaction = transactions.get(position);
        ((TextView) holder.itemView).setText("+" + transaction.getPoints() + " points · "
                + transaction.getLabel() + " · " + transaction.getCreated());
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }
}
