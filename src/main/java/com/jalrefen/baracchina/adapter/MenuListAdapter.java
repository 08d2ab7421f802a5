/*
 * Shows menu categories in a RecyclerView with one row type, each row holding the category name, a
 * background image and an icon. Tapping a row stores that category's colour in the MyAndroidApp
 * singleton and then reports the position, manager id and category id to the listener set through
 * setOnRecyclerViewItemClickListener. The adapter reads the caller's list directly, so changes to
 * that list show only after the adapter is notified.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.model.CategoryModel;

import java.util.ArrayList;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.CategoryViewHolder> {

    private Context mContext;
    private ArrayList<CategoryModel> mCategoryModelArrayList;
    private OnRecyclerViewItemClickListener mListener;

    public MenuListAdapter(Context context, ArrayList<CategoryModel> categoryModelArrayList) {
        this.mContext = context;
        this.mCategoryModelArrayList = categoryModelArrayList;

    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the constructor context rather than the parent's; with only one row type,
        // viewType is not read.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_menu_item_row, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        holder.bind(mCategoryModelArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so an empty list shows no rows.
        return mCategoryModelArrayList.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCategoryName;
        private FrameLayout relativeRoot;
        private ImageView imgMenuBackground;
        private ImageView imgCatIcon;
        private LinearLayout bottomLayout;

        CategoryViewHolder(View view) {
            super(view);
            txtCategoryName = view.findViewById(R.id.menuList_txtName);
            relativeRoot = view.findViewById(R.id.root_menu);
            imgMenuBackground = view.findViewById(R.id.imgMenuBackground);
            imgCatIcon = view.findViewById(R.id.menuList_img_cat_icon);
            bottomLayout = view.findViewById(R.id.menuList_bottom_layout);
            relativeRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour is written to the shared field before the listener runs, so code
                    // reacting to the tap can read it from MyAndroidApp.
                    MyAndroidApp.getInstance().categoryColor = mCategoryModelArrayList.get(getAdapterPosition()).getCategoryColor();
                    CategoryModel categoryModel = mCategoryModelArrayList.get(getAdapterPosition());
                    // mListener must be set before rows are tapped. getAdapterPosition is read
                    // several times, but all the reads happen within the same click, so they
                    // return the same position.
                    mListener.onItemClicked(getAdapterPosition(), categoryModel.getManagerId(), categoryModel.getCategoryId());
                }
            });
        }

        private void bind(CategoryModel mCategoryModel) {
            txtCategoryName.setText(mCategoryModel.getName());
            // Both images use the category-image Glide helper, with the background and the icon
            // taken from separate model fields.
            CommonUtils.loadImageWithGlideCategoryImage(imgMenuBackground, mCategoryModel.getCategoryImage(), mContext);
            CommonUtils.loadImageWithGlideCategoryImage(imgCatIcon, mCategoryModel.getCategoryIcon(), mContext);
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mListener = onRecyclerViewItemClickListener;

    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position, String managerId, String categoryId);
    }
}
