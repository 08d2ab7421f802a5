/*
 * Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout, which no registry here serves:
 * only the members this app calls. A layout of two children: the first (the actions) lies behind,
 * at the end; the second (the main view) slides aside by a horizontal drag to show it.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    interface OnStateChangeListener {
        void onStateChanged(boolean open);
    }

    private final int mTouchSlop;
    private float mDownX;
    private float mStartTranslation;
    private boolean mDragging;
    private boolean mOpen;
    OnStateChangeListener mOnStateChangeListener;

    /**
     * The attributes reach only FrameLayout. This stub reads none of the library's own, such as
     * dragEdge and mode, and always slides the second child left to bare the first; in the
     * library, the drag edge and mode come from XML.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getMainView() {
        return getChildAt(1);
    }

    private int getRevealWidth() {
        return getChildAt(0).getWidth();
    }

    public void open(boolean animation) {
        setOpen(true, animation);
    }

    public void close(boolean animation) {
        setOpen(false, animation);
    }

    private void setOpen(boolean open, boolean animation) {
        float target = open ? -getRevealWidth() : 0;
        if (animation) {
            getMainView().animate().translationX(target).start();
        } else {
            getMainView().setTranslationX(target);
        }
        boolean changed = open != mOpen;
        mOpen = open;
        if (changed && mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChanged(open);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handleDrag(event);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleDrag(event);
        return true;
    }

    private void handleDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mStartTranslation = getMainView().getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    getMainView().setTranslationX(Math.max(-getRevealWidth(), Math.min(0, mStartTranslation + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    setOpen(getMainView().getTranslationX() < -getRevealWidth() / 2f, true);
                }
                mDragging = false;
                break;
        }
    }
}
