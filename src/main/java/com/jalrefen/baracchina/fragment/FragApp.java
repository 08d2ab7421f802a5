/*
 * Shows the store details held by the hosting ActHome: a banner ViewPager that advances by itself,
 * a dot row marking the shown page, the store's name, description, address, phone and a timetable
 * list. The first onActivityCreated reads the first ManagerDetail from the activity, binds the
 * views, fills them in setData and starts the slide loop on a shared Handler. Later calls only
 * restart that loop, since the inflated view and its data are kept. runnablePager, the page
 * listener and addBottomDots share currentPage and sliderImageList. Taps on the address or phone
 * text hand off to a dialer or map Intent.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.adapter.SliderAdapter;
import com.jalrefen.baracchina.adapter.TimetableAdapter;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.view.MyScrollListView;
import com.jalrefen.baracchina.model.BannerModel;
import com.jalrefen.baracchina.model.ManagerDetail;
import com.jalrefen.baracchina.model.WorkingDetailModel;

import java.util.ArrayList;
import java.util.Timer;

public class FragApp extends Fragment implements View.OnClickListener {
    private View rootView;
    private Context mContext;
    /**
     * Replaced in initViews by the activity's list; setData reads only index 0, so that list must
     * hold at least one entry.
     */
    private ArrayList<ManagerDetail> mManagerArrayList = new ArrayList<>();
    private ArrayList<BannerModel> mBannerArrayList = new ArrayList<>();
    private ArrayList<WorkingDetailModel> mWorkingDetailArrayList = new ArrayList<>();

    private ViewPager vpSliderAppBanner;
    private LinearLayout linearDotsAppBanner;
    private TextView txtStoreName, txtTimetable, txtTimetableDecription, txtAppName;
    private ImageView[] dots;
    private MyScrollListView listviewAppTimetable;
    private Timer timer;
    private Runnable runnable;
    private TextView txtLocationApp, txtPhoneApp;
    private FrameLayout frameAppSlider;
    private LinearLayout linearAppLocation, linearAppPhone;
    private View viewAppSlider, viewAppLocation, viewAppPhone;
    /**
     * Built once in setData from the banner images; its size sets both the number of dots and the
     * page after which the slide loop wraps.
     */
    ArrayList<String> sliderImageList;
    /**
     * Paired with the kept rootView: views are bound and data loaded only on the first
     * onActivityCreated of this instance.
     */
    private boolean mAlreadyLoaded;

    /**
     * Index of the page runnablePager will show next, not necessarily the page on screen.
     */
    private int currentPage = 0;
    private final long DELAY_MS = 500;
    private final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.

    public FragApp() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once lets a fragment coming back from the back stack return the same,
        // already filled views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_app, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        } else {
            // The slide loop ended when the view went away; it starts again with the view.
            handler.removeCallbacks(runnablePager);
            handler.postDelayed(runnablePager, PERIOD_MS);
        }

        //Set up toolbar
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragApp(), getResources().getString(R.string.nav_menu_1));
        }
    }

    /**
     * True only while the fragment is attached, not being removed or detached, and still has a
     * view, so runnablePager never touches views of a fragment that has left.
     */
    public static boolean isSafeFragment(Fragment fragment) {
        return !fragment.isRemoving() && fragment.getActivity() != null && !fragment.isDetached()
                && fragment.isAdded() && fragment.getView() != null;
    }

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Set on the first run of the slide loop; stopHandleSlider removes callbacks only after that.
     */
    private Boolean checkHandlerIniliaze = false;
    /**
     * Shows currentPage, then advances it and wraps to 0 after the last index. With 3 images the
     * pages go 0, 1, 2, 0. It reposts itself every PERIOD_MS only while isSafeFragment holds, so
     * the loop ends once the fragment leaves, until onActivityCreated starts it again.
     */
    final Runnable runnablePager = new Runnable() {
        public void run() {
            if (isSafeFragment(FragApp.this)) {
                checkHandlerIniliaze = true;
                vpSliderAppBanner.setCurrentItem(currentPage, true);
                if (currentPage == sliderImageList.size() - 1) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
                handler.postDelayed(runnablePager, PERIOD_MS);
            }
        }
    };

    /**
     * Needs rootView from onCreateView; fonts are set before setData fills the texts.
     */
    private void initViews() {
        mManagerArrayList = ((ActHome) mContext).getManagerDetail();

        vpSliderAppBanner = rootView.findViewById(R.id.vpSliderAppBanner);
        linearDotsAppBanner = rootView.findViewById(R.id.linearDotsAppBanner);
        txtStoreName = rootView.findViewById(R.id.txtStoreName);
        txtTimetable = rootView.findViewById(R.id.txtTimetable);
        txtTimetableDecription = rootView.findViewById(R.id.txtTimetableDecription);
        txtLocationApp = rootView.findViewById(R.id.txtLocationApp);
        txtPhoneApp = rootView.findViewById(R.id.txtPhoneApp);
        txtAppName = rootView.findViewById(R.id.txtAppName);
        listviewAppTimetable = rootView.findViewById(R.id.listview_app_timetable);
        frameAppSlider = rootView.findViewById(R.id.frameAppSlider);
        linearAppLocation = rootView.findViewById(R.id.linearAppLocation);
        linearAppPhone = rootView.findViewById(R.id.linearAppPhone);
        viewAppSlider = rootView.findViewById(R.id.viewAppSlider);
        viewAppLocation = rootView.findViewById(R.id.viewAppLocation);
        viewAppPhone = rootView.findViewById(R.id.viewAppPhone);

        listviewAppTimetable.setFocusable(false);

        setFonts();
        setData();
    }

    private void setData() {
        // An empty manager list makes get(0) throw IndexOutOfBoundsException here.
        ManagerDetail data = mManagerArrayList.get(0);
        sliderImageList = new ArrayList<>();
        // These lists are fields that only grow; the mAlreadyLoaded guard runs setData once per
        // instance, so entries are not added twice.
        mBannerArrayList.addAll(mManagerArrayList.get(0).getImageArray());
        mWorkingDetailArrayList.addAll(mManagerArrayList.get(0).getWholeWorkingDetail());
        for (int i = 0; i < mBannerArrayList.size(); i++) {
            sliderImageList.add(mBannerArrayList.get(i).getImage());
        }
        // Visibility is reset to shown first, then hidden only when there are no banner images.
        frameAppSlider.setVisibility(View.VISIBLE);
        viewAppSlider.setVisibility(View.VISIBLE);
        if (sliderImageList.size() <= 0) {
            frameAppSlider.setVisibility(View.GONE);
            viewAppSlider.setVisibility(View.GONE);
        }
        // Marks the first dot before any page has been selected.
        addBottomDots(0);

        SliderAdapter adapter = new SliderAdapter(mContext, sliderImageList, 0);
        adapter.setZoomable(false);
        vpSliderAppBanner.setAdapter(adapter);
        vpSliderAppBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe by hand moves the automatic slides on from the page shown.
                currentPage = position;
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The first run comes after PERIOD_MS and shows page 0, already on screen, then sets
        // currentPage to 1; so the first visible slide happens after 6000 ms with the 3000 ms
        // period.
        handler.postDelayed(runnablePager, PERIOD_MS);

        txtStoreName.setText(data.getStoreName());
        txtTimetableDecription.setText(data.getStoreDescription());
        // Address and phone are kept in fields because onClick reads them later.
        location = data.getAddress();
        txtLocationApp.setText(location);
        phone = data.getPhone();
        txtPhoneApp.setText(phone);

        txtStoreName.setVisibility(View.VISIBLE);
        // An empty name hides its text view; the description, address and phone below follow the
        // same rule.
        if (data.getStoreName().equals("")) {
            txtStoreName.setVisibility(View.GONE);
        }
        txtTimetableDecription.setVisibility(View.VISIBLE);
        if (data.getStoreDescription().equals("")) {
            txtTimetableDecription.setVisibility(View.GONE);
        }
        linearAppLocation.setVisibility(View.VISIBLE);
        viewAppLocation.setVisibility(View.VISIBLE);
        if (location.equals("")) {
            linearAppLocation.setVisibility(View.GONE);
            viewAppLocation.setVisibility(View.GONE);
        }
        linearAppPhone.setVisibility(View.VISIBLE);
        viewAppPhone.setVisibility(View.VISIBLE);
        // Hiding the phone row also hides the view paired with it.
        if (phone.equals("")) {
            linearAppPhone.setVisibility(View.GONE);
            viewAppPhone.setVisibility(View.GONE);
        }

        TimetableAdapter timetableAdapter = new TimetableAdapter(mContext, mWorkingDetailArrayList);
        listviewAppTimetable.setAdapter(timetableAdapter);

        // Listeners go on the text views only, so taps elsewhere in the location and phone rows do
        // nothing.
        txtLocationApp.setOnClickListener(this);
        txtPhoneApp.setOnClickListener(this);
    }

    /**
     * Stops the automatic slides by dropping the pending post; onActivityCreated on a later return
     * starts it again.
     */
    public void stopHandleSlider() {
        if (checkHandlerIniliaze) {
            handler.removeCallbacks(runnablePager);
        }
    }

    private void setFonts() {
        txtStoreName.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtTimetable.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtAppName.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtTimetableDecription.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtLocationApp.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtPhoneApp.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

    /**
     * Rebuilds the whole dot row on every call: one unchecked image per slide, 20 by 20 pixels
     * with a 16 pixel end margin, then swaps the image of the dot at the given index. The
     * parameter hides the field of the same name.
     */
    private void addBottomDots(int currentPage) {
        dots = new ImageView[sliderImageList.size()];

        this.linearDotsAppBanner.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(mContext);
            dots[i].setImageResource(R.mipmap.img_radio_uncheck_icon);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMarginEnd(16);

            dots[i].setLayoutParams(params);

            linearDotsAppBanner.addView(dots[i]);
        }

        // With no images there are no dots, and indexing would fail.
        if (dots.length > 0)
            dots[currentPage].setImageResource(R.drawable.grey_circle_image);
    }

    private String phone = "";
    private String location = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtPhoneApp:
                if (!phone.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                    break;
                }
                // without a phone number, falls through to the location handling
            case R.id.txtLocationApp:
                if (!location.equals("")) {
                    // Uri.encode escapes spaces and commas in the address so it fits inside the
                    // query of the directions address.
                    String map = "http://maps.google.com/maps?daddr=" + Uri.encode(location);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                    startActivity(intent);
                }
                break;
        }
    }
}
