/*
 * Stand-in for the BottomNavigationBar library, which no registry reachable here serves, written
 * from this app's calls only: a row of tabs, each an icon above its title. Selecting a tab, by a
 * tap or by selectTab, marks it and tells the listener.
 */
package com.eightbitlab.bottomnavigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationBar extends LinearLayout {
    public interface OnSelectListener {
        void onSelect(int position);
    }

    private OnSelectListener listener;
    private int selectedPosition = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xfff5f5f5);
    }

    public void addTab(BottomBarItem item) {
        final int position = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(0xff616161);
        tab.setText(item.titleRes);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position, true);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void selectTab(int position, boolean animate) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? 0xffc40a49 : 0xff616161);
            tab.setBackgroundColor(i == position ? 0xffffe4ec : 0);
        }
        if (listener != null) {
            listener.onSelect(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
