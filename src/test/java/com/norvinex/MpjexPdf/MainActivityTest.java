/*
 * Launches MainActivity directly, with no test helpers, and checks the launch state. The
 * application object must be MyApplication and the bottom navigation must hold three items with
 * home selected. The fragment shown by the navigation host must be HomeFragment.
 */
package com.norvinex.MpjexPdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.norvinex.MpjexPdf.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsThroughMyApplicationOnTheHomeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(3, activity.bottomNav.getMenu().size());
        assertEquals(R.id.navigation_home, activity.bottomNav.getSelectedItemId());
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        // The primary navigation fragment of the NavHostFragment's child manager is the
        // destination on screen, here the home tab.
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof HomeFragment);
    }
}
