/*
 * Stand-in for the BottomNavigationBar library's tab item, which no registry reachable here serves:
 * the icon and the title of one tab, written from this app's calls only.
 */
package com.eightbitlab.bottomnavigationbar;

public class BottomBarItem {
    final int iconRes;
    final int titleRes;

    public BottomBarItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
