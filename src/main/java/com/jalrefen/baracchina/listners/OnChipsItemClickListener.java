/*
 * Callback reporting a clicked item's position and its category id.
 */
package com.jalrefen.baracchina.listners;

public interface OnChipsItemClickListener {
    void onItemClicked(int position, String categoryId);
}
