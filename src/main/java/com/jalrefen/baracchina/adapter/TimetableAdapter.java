/*
 * TimetableAdapter gives a list widget one row per WorkingDetailModel, showing its day in the bold
 * font and its timing in the regular font. It keeps the list reference it was handed, so rows
 * follow that list's contents.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.model.WorkingDetailModel;

import java.util.ArrayList;

/**
 * The store's opening hours, a row a day.
 */
public class TimetableAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<WorkingDetailModel> mWorkingDetails;

    public TimetableAdapter(Context context, ArrayList<WorkingDetailModel> workingDetails) {
        this.mContext = context;
        this.mWorkingDetails = workingDetails;
    }

    @Override
    public int getCount() {
        return mWorkingDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return mWorkingDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; only when none is offered is the layout inflated, with
        // attachToRoot false because the list attaches it.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_timetable_item, parent, false);
        }
        TextView txtDay = view.findViewById(R.id.txtTimetableDay);
        TextView txtTiming = view.findViewById(R.id.txtTimetableTiming);
        // Fonts and texts are set on every bind, since a recycled view still carries the previous
        // row's values.
        txtDay.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtTiming.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtDay.setText(mWorkingDetails.get(position).getDay());
        txtTiming.setText(mWorkingDetails.get(position).getTiming());
        return view;
    }
}
