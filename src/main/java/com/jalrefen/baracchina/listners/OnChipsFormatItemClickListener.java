/*
 * Callback reporting the position of a clicked item.
 */
package com.jalrefen.baracchina.listners;

public interface OnChipsFormatItemClickListener {
    void onItemClicked(int position);
}
