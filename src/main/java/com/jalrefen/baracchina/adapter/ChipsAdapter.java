/*
 * Shows sub-categories as chips in a RecyclerView, with one chip highlighted at a time. The
 * highlighted index is kept in rowIndex, and bind compares it with each row's position to pick the
 * selected or the deselected look. A tap moves rowIndex to that chip, reports the position and the
 * chip's category id to the listener, and redraws every chip so the previous one loses its
 * highlight.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.listners.OnChipsItemClickListener;
import com.jalrefen.baracchina.model.SubCategoryModel;

import java.util.ArrayList;

public class ChipsAdapter extends RecyclerView.Adapter<ChipsAdapter.ViewHolderChips> {

    private ArrayList<SubCategoryModel> chips;
    private Context mContext;
    /**
     * -1 means no chip is highlighted. The constructor sets the chip that is highlighted at the
     * start.
     */
    private int rowIndex = -1;

    private OnChipsItemClickListener mListener;

    /**
     * Must be set before any chip is tapped, because the click handler calls the listener without
     * a null check.
     */
    public void setOnChipsItemClickListener(OnChipsItemClickListener mListener) {
        this.mListener = mListener;
    }

    public ChipsAdapter(Context mContext, ArrayList<SubCategoryModel> mList, int position) {
        this.mContext = mContext;
        this.chips = mList;
        this.rowIndex = position;
    }

    @NonNull
    @Override
    public ViewHolderChips onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.list_chip_row, parent, false);

        return new ViewHolderChips(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderChips holder, int position) {

        holder.bind(chips.get(position));

    }

    @Override
    public int getItemCount() {
        return chips.size();
    }

    class ViewHolderChips extends RecyclerView.ViewHolder {


        private TextView txtChips;

        ViewHolderChips(View itemView) {
            super(itemView);
            txtChips = itemView.findViewById(R.id.txtChips);
        }

        private void bind(final SubCategoryModel model) {
            txtChips.setText(model.getSubCategoryName());

            // Compared with the live adapter position. For example, a rowIndex of 2 gives the
            // third chip the selected background and white text, and every other chip the
            // deselected look.
            if (rowIndex == getAdapterPosition()) {
                txtChips.setBackground(ContextCompat.getDrawable(mContext, R.drawable.chip_selected));
                txtChips.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            } else {
                txtChips.setBackground(ContextCompat.getDrawable(mContext, R.drawable.chip_sub_cat_deselected));
                txtChips.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }

            txtChips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // The position is read when the chip is tapped, so it matches the chip as it
                    // sits now.
                    rowIndex = getAdapterPosition();
                    mListener.onItemClicked(getAdapterPosition(), chips.get(getAdapterPosition()).getCategoryId());
                    // A full refresh is needed because both the newly tapped chip and the
                    // previously highlighted one change their look.
                    notifyDataSetChanged();
                }
            });


        }

    }


}
