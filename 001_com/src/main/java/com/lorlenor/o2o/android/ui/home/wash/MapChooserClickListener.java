/*
 * Item listener of a map chooser dialog: it passes the chosen app name and the list row to the
 * fragment's navigateToShop.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.DialogInterface;

/**
 * 选定地图 app 后导航到该行的商户
 */
class MapChooserClickListener implements DialogInterface.OnClickListener {

    private final BusinessWashFragment fragment;
    /**
     * Must be the same array the dialog shows, since which indexes into it.
     */
    private final String[] mapNames;
    /**
     * Shop row in the fragment's list, fixed when the dialog is built.
     */
    private final int position;

    MapChooserClickListener(BusinessWashFragment fragment, String[] mapNames, int position) {
        this.fragment = fragment;
        this.mapNames = mapNames;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.navigateToShop(mapNames[which], position);
    }
}
