/*
 * Checks that MainActivity opens with the home CreditFragment visible and the SettingsFragment
 * already added but hidden, and that the tab views swap them. single() throws unless each fragment
 * exists exactly once from the start. Switching tabs therefore shows and hides these same fragment
 * objects.
 */
package com.jalneno.app

import com.app.company.about.SettingsFragment
import com.jalneno.ui.CreditFragment
import com.lxbc.inquiry.qysct.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun opensOnHomeTabAndSwitchesTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager.fragments
        val home = fragments.filterIsInstance<CreditFragment>().single()
        val mine = fragments.filterIsInstance<SettingsFragment>().single()
        assertTrue(home.isVisible && !mine.isVisible)

        activity.findViewById<android.view.View>(R.id.tv_tab_mine).performClick()
        assertTrue(mine.isVisible && home.isHidden)
        assertTrue(activity.findViewById<android.view.View>(R.id.tv_tab_mine).isSelected)

        activity.findViewById<android.view.View>(R.id.tv_tab_home).performClick()
        assertTrue(home.isVisible)
        assertFalse(mine.isVisible)
    }
}
