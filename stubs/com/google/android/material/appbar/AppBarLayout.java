// Stand-in for Material's AppBarLayout (com.google.android.material), which the build does not
// carry: SmartRefreshLayout's DesignUtil names its listener interface, and the JVM loads that
// interface to verify DesignUtil (Android's verifier does not need it). No screen has an AppBarLayout.
package com.google.android.material.appbar;

public class AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
