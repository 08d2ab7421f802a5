/*
 * Shows product formats as chips, each with its name, its price to two decimals and the euro
 * string, and with one chip highlighted at a time through rowIndex. It works like ChipsAdapter,
 * but the highlight is drawn on the enclosing LinearLayout. On a tap the listener receives only
 * the position, so the caller has to look the format up itself.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.listners.OnChipsFormatItemClickListener;
import com.jalrefen.baracchina.model.ProductFormatList;

import java.util.ArrayList;
import java.util.Locale;

public class ChipsFormatAdapter extends RecyclerView.Adapter<ChipsFormatAdapter.ViewHolderChips> {

    private ArrayList<ProductFormatList> chips;
    private Context mContext;
    /**
     * -1 means no format is highlighted. The constructor sets the format that is highlighted at
     * the start.
     */
    private int rowIndex = -1;

    private OnChipsFormatItemClickListener mListener;

    /**
     * Must be set before a chip is tapped, because the click handler calls the listener without a
     * null check.
     */
    public void setOnChipsItemClickListener(OnChipsFormatItemClickListener mListener) {
        this.mListener = mListener;
    }


    public ChipsFormatAdapter(Context mContext, ArrayList<ProductFormatList> mList, int position) {
        this.mContext = mContext;
        this.chips = mList;
        this.rowIndex = position;
    }


    @NonNull
    @Override
    public ViewHolderChips onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.list_chip_format_row, parent, false);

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
        private LinearLayout linearChipsFormat;

        ViewHolderChips(View itemView) {
            super(itemView);
            txtChips = itemView.findViewById(R.id.txtChips);
            linearChipsFormat = itemView.findViewById(R.id.linearChipsFormat);
        }

        private void bind(final ProductFormatList model) {
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
            // For example, the name "Large" with the price "9.5" gives "Large 9.50" followed by
            // the euro string. The price must be a string that parses as a float.
            txtChips.setText(String.format(Locale.ENGLISH, "%s %.02f %s", model.getName(), Float.parseFloat(model.getPrice()), mContext.getResources().getString(R.string.euro)));

            // The selected chip gets the selected background and white text; every other chip gets
            // the deselected background and the product format color.
            if (rowIndex == getAdapterPosition()) {
                linearChipsFormat.setBackground(ContextCompat.getDrawable(mContext, R.drawable.chip_format_selected));
                txtChips.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            } else {
                linearChipsFormat.setBackground(ContextCompat.getDrawable(mContext, R.drawable.chip_format_deselected));
                txtChips.setTextColor(ContextCompat.getColor(mContext, R.color.colorProductFormatBg));
            }

            // The listener sits on the LinearLayout, so a tap anywhere on the chip selects it.
            linearChipsFormat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Stores the tapped position and then redraws every chip, so the previously
                    // highlighted format switches back to the deselected look.
                    rowIndex = getAdapterPosition();
                    mListener.onItemClicked(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }

    }


}
