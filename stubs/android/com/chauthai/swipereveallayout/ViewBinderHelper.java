/*
 * Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper, which no registry here serves:
 * only the members this app calls. Keeps each row's open state by key across recycling; with
 * open-only-one, opening a row closes the others.
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();
    private final Set<String> mOpenKeys = new HashSet<>();
    private boolean mOpenOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.mOpenOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout layout, final String key) {
        mLayouts.values().remove(layout);
        mLayouts.put(key, layout);
        layout.mOnStateChangeListener = null;
        if (mOpenKeys.contains(key)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.mOnStateChangeListener = open -> {
            if (!open) {
                mOpenKeys.remove(key);
                return;
            }
            if (mOpenOnlyOne) {
                for (String other : new HashSet<>(mOpenKeys)) {
                    closeLayout(other);
                }
            }
            mOpenKeys.add(key);
        };
    }

    public void closeLayout(String key) {
        mOpenKeys.remove(key);
        SwipeRevealLayout layout = mLayouts.get(key);
        if (layout != null) {
            layout.close(true);
        }
    }
}
