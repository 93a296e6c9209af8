/*
 * Positions a custom scroll icon and bar cursor beside the SSID list in proportion to the list's
 * scroll position. The indicators are hidden while the item count is at or below rowOffset.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;

/**
 * A callback to be invoked when the SSID list has been scrolled
 */
final class WifiListScrollListener implements AbsListView.OnScrollListener {
    final DialogWifiSetting setting;

    /**
     * Store the instance of the enclosing DialogWifiSetting
     *
     * @param setting The instance of the enclosing DialogWifiSetting
     */
    WifiListScrollListener(DialogWifiSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the list holds no more than rowOffset items the indicators are hidden, as long as
        // scrollBg exists.
        if (totalItemCount <= setting.rowOffset) {
            if (setting.scrollBg != null) {
                setting.scrollBg.setVisibility(View.INVISIBLE);
                setting.scrollIcon.setVisibility(View.INVISIBLE);
                setting.barCursor.setVisibility(View.INVISIBLE);
            }
        } else if (visibleItemCount > 0 && totalItemCount != visibleItemCount) {
            AbsoluteLayout.LayoutParams lpIcon = (AbsoluteLayout.LayoutParams)setting.scrollIcon.getLayoutParams();
            // The icon offset grows linearly with the first visible row. For example,
            // listBaseHeight 10, baseHeight 200, 12 items with 4 visible and first row 4 give 10 +
            // 4*200/8 = 110.
            lpIcon.y = setting.listBaseHeight + firstVisibleItem * setting.baseHeight / (totalItemCount - visibleItemCount);
            setting.scrollIcon.setLayoutParams(lpIcon);
            AbsoluteLayout.LayoutParams lpCursor = (AbsoluteLayout.LayoutParams)setting.barCursor.getLayoutParams();

            // Center the scroll-bar on the scroll-icon
            if (setting.currentHeight < 80) {
                // Below a currentHeight of 80 the cursor is made 80 tall and centred on the icon.
                // A 50-tall icon at y 110 gets a cursor starting at 110 - 15 = 95.
                lpCursor.y = lpIcon.y - (80 - lpIcon.height)/2;
                lpCursor.height = 80;
            } else {
                lpCursor.y = lpIcon.y;
                lpCursor.height = lpIcon.height;
            }
            // layout() moves the cursor straight to the computed bounds.
            setting.barCursor.layout(lpCursor.x, lpCursor.y, lpCursor.x + lpCursor.width, lpCursor.y + lpCursor.height);
            if (setting.scrollBg != null) {
                setting.scrollBg.setVisibility(View.VISIBLE);
                setting.scrollIcon.setVisibility(View.VISIBLE);
                setting.barCursor.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scroll state changes need no handling.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
