/*
 * Hosts two tabs in one container. Both fragments are added once, and switching tabs only shows
 * one and hides the other, so each fragment keeps its state while hidden. After the activity is
 * recreated, the fragments are found again by their tags instead of being created anew.
 */
package com.jalneno.app

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.company.about.SettingsFragment
import com.jalneno.app.base.BaseActivity
import com.jalneno.ui.CreditFragment
import com.lxbc.inquiry.qysct.R

/**
 * The launcher: the home tab (CreditFragment) and the mine tab (SettingsFragment), switched by
 * showing one and hiding the other.
 */
class MainActivity : BaseActivity() {
    private lateinit var tabs: List<Pair<TextView, Fragment>>

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        val fm = supportFragmentManager
        // The fragment manager restores fragments it already holds, so they are looked up by tag
        // first; creating new ones here would put a second copy of each tab in the container.
        tabs = listOf(
            findViewById<TextView>(R.id.tv_tab_home) to (fm.findFragmentByTag("home") ?: CreditFragment()),
            findViewById<TextView>(R.id.tv_tab_mine) to (fm.findFragmentByTag("mine") ?: SettingsFragment())
        )
        // The fragments are added only on a first start, because on a restore they are already
        // attached under the same tags.
        if (savedInstanceState == null) {
            fm.beginTransaction()
                .add(R.id.fl_container, tabs[0].second, "home")
                .add(R.id.fl_container, tabs[1].second, "mine")
                .commitNow()
        }
        tabs.forEachIndexed { index, tab -> tab.first.setOnClickListener { showTab(index) } }
        showTab(0)
    }

    override fun initData() {
    }

    /**
     * Marks only the tapped tab's text view as selected and shows only its fragment. An index
     * outside 0..1 hides both fragments and selects no tab.
     */
    fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, (tabView, fragment) ->
            tabView.isSelected = i == index
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        // commitNow applies the show and hide at once, so the visible tab is settled before this
        // method returns.
        transaction.commitNow()
    }
}
