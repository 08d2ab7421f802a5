/*
 * Shows a RecyclerView list of articles in which a null entry in the backing list stands for a
 * loading row at the bottom. getItemViewType picks the row type from that null test, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then either fills an article
 * row or starts the spinner. Tapping an article opens an article detail fragment through the
 * hosting activity, so the context passed in has to be an ActHome.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.fragment.FragArticleDetail;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.model.ArtistListModel;

import java.util.ArrayList;

public class ArticleListAdapter extends RecyclerView.Adapter {


    /**
     * Row type codes: 1 marks an article row and 0 the bottom loader. getItemViewType returns them
     * and onCreateViewHolder branches on them.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private ArrayList<ArtistListModel> mDataModelListArray;
    private Context mContext;

    /**
     * Keeps the caller's list itself rather than a copy, so entries the caller adds or removes
     * show up after a notify call. The context is cast to ActHome when a row is tapped.
     */
    public ArticleListAdapter(Context mContext, ArrayList<ArtistListModel> mDataModelListArray) {
        this.mContext = mContext;
        this.mDataModelListArray = mDataModelListArray;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // Any other type, in practice VIEW_PROG, gets the progress layout.
        if (viewType == VIEW_ITEM) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, parent, false);
            vh = new ArticleViewHolder(v);

        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bottom_progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype;
        // A null entry marks the loading slot; for example, a list [a, b, null] gives the types 1,
        // 1, 0.
        if (mDataModelListArray.get(position) != null) {
            viewtype = VIEW_ITEM;
        } else {
            viewtype = VIEW_PROG;
        }
        return viewtype;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder was created from the same null test, so a holder that is not an
        // ArticleViewHolder here is a ProgressViewHolder.
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            articleViewHolder.bind(mDataModelListArray.get(position));
        } else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the null loader entry too, so the spinner takes a row of its own.
        return mDataModelListArray.size();
    }


    /*
     * View holder for listing data
     * */
    private class ArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView txtTitle, txtDescribtion;
        LinearLayout root;

        /**
         * Fonts and the click listener are set once per inflated row; bind only changes the text
         * and the image when the holder is reused.
         */
        ArticleViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.article_list_txt_title);
            txtDescribtion = view.findViewById(R.id.article_list_txt_description);
            imgCover = view.findViewById(R.id.article_list_img_banner);

            root = view.findViewById(R.id.root_article_list);

            txtTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            txtDescribtion.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

            //Click going to detail of article
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the row is tapped rather than captured at bind, so
                    // the entry that now sits in this row is the one opened.
                    ArtistListModel model = mDataModelListArray.get(getAdapterPosition());
                    FragArticleDetail fragArticleDetail = new FragArticleDetail();
                    // The detail fragment receives the article through its public field before it
                    // is switched in and added to the back stack.
                    fragArticleDetail.mData = model;
                    ((ActHome) mContext).switchContent(fragArticleDetail, FragArticleDetail.class.getSimpleName(), true);

                }
            });
        }


        /**
         * On Android N and later the description HTML is parsed in compact mode, while older
         * versions use the one-argument fromHtml. The cover is loaded through the Glide helper
         * with the adapter's context.
         */
        private void bind(ArtistListModel data) {
            txtTitle.setText(data.getTitle());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtDescribtion.setText(Html.fromHtml(data.getDescription(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtDescribtion.setText(Html.fromHtml(data.getDescription()));
            }
            CommonUtils.loadImageWithGlide(imgCover, data.getCover(), mContext);
        }
    }

    /*
     * view holder for bottom loader
     * */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.listBottomProgress);
        }
    }


}
