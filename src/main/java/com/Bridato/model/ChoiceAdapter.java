package com.Bridato.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.R;
import com.Bridato.ble.ControllerModel;

import java.util.ArrayList;

/**
 * A list of choices, one of them marked. While connected a tap stores the choice in DataParam,
 * marks its row and flags the change for sending; the screen hears of every tap.
 */
public abstract class ChoiceAdapter<T extends Choice> extends RecyclerView.Adapter<ChoiceAdapter.ViewHolder> {
    private final ArrayList<T> mList;
    /**
     * -1 marks no row.
     */
    private int mChosen = -1;

    protected ChoiceAdapter(ArrayList<T> list) {
        mList = list;
    }

    /**
     * Stores the chosen index in DataParam.
     */
    protected abstract void store(int position);

    /**
     * Hands a tap on to the screen.
     */
    protected abstract void onItemTapped(int position);

    /**
     * Marks row position as the chosen one.
     */
    public void updateItemData(int position) {
        mChosen = position;
        // The whole list is redrawn so the row marked before loses its mark.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_item, parent, false));
        holder.itemView.setOnClickListener(v -> choose(holder.getAdapterPosition()));
        return holder;
    }

    private void choose(int position) {
        // A tap is stored, marked and flagged only while connected; otherwise nothing changes.
        if (ControllerModel.getInstance().connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED) {
            // The row's position is the code stored, so the list order fixes the codes.
            store(position);
            DataParam.getInstance().setDataChanged(true);
            updateItemData(position);
        }
        // Passed on whether connected or not, so a screen can warn about the link.
        onItemTapped(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T choice = mList.get(position);
        holder.mIcon.setImageResource(choice.mIcID);
        holder.mName.setText(choice.mStrID);
        // Only the mChosen row is selected; -1 selects none.
        holder.itemView.setSelected(position == mChosen);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.item_icon);
            mName = itemView.findViewById(R.id.item_name);
        }
    }
}
