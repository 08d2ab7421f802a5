/*
 * Shows one article's title, HTML description and cover image. The caller sets mData before the
 * fragment is shown; onSaveInstanceState stores it as JSON under "ARTICLE", and the first
 * onActivityCreated restores it from there when mData is null, then binds and fills the views. The
 * inflated view is kept, so a return from the back stack only sets up the toolbar again.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.model.ArtistListModel;

public class FragArticleDetail extends Fragment {
    private View rootView;
    private Context mContext;
    private ImageView imgCover;
    private TextView txtTitle, txtDescription;
    /**
     * Must be assigned before the fragment's activity is created. The saved state keeps it, so a
     * fragment that the system recreates gets it back.
     */
    public ArtistListModel mData;
    private boolean mAlreadyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_article_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            if (mData == null) {
                // Restoring needs a saved bundle, so a first display depends on mData being set.
                mData = new Gson().fromJson(savedInstanceState.getString("ARTICLE"), ArtistListModel.class);
            }
            initViews();
        }

        //Set up toolbar
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragArticleDetail(), "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The article is round-tripped through Gson, so only fields Gson serializes survive
        // recreation.
        outState.putString("ARTICLE", new Gson().toJson(mData));
    }

    private void initViews() {
        txtTitle = rootView.findViewById(R.id.txtTitleArticle);
        txtDescription = rootView.findViewById(R.id.txtDescriptionArticle);
        imgCover = rootView.findViewById(R.id.imgCoverArticle);

        setFonts();
        setData();
    }

    private void setFonts() {
        txtTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtDescription.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

    private void setData() {
        txtTitle.setText(mData.getTitle());
        // Android 7.0 and later take the two-argument form with compact mode; older versions use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtDescription.setText(Html.fromHtml(mData.getDescription(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtDescription.setText(Html.fromHtml(mData.getDescription()));
        }
        // The cover is loaded through the shared Glide helper into the image view.
        CommonUtils.loadImageWithGlide(imgCover, mData.getCover(), mContext);
    }
}
