package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jalrefen.baracchina.helpers.CommonUtils;

import java.util.ArrayList;

/**
 * Pages of banner images loaded with Glide. A zoomable slider shows each whole image; otherwise
 * the image fills its page.
 */
public class SliderAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> mImageList;
    private boolean mZoomable = true;

    /**
     * The page to open on is the caller's to set on its ViewPager; position names it here.
     */
    public SliderAdapter(Context context, ArrayList<String> imageList, int position) {
        this.mContext = context;
        this.mImageList = imageList;
    }

    public void setZoomable(boolean zoomable) {
        this.mZoomable = zoomable;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(mZoomable ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        CommonUtils.loadImageWithGlide(imageView, mImageList.get(position), mContext);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
