/*
 * Checks that HomeTaskValidator.isThisHome recognises the application as home once one of its
 * activities declares a home intent filter.
 */
package com.amazon.alexa.timeoutclient.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeTaskValidatorTest {

    @Test
    public void thisAppIsHomeWhenItsActivityHandlesHome() {
        final Application application = RuntimeEnvironment.getApplication();
        final ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        final ComponentName home = new ComponentName(application, "Home");
        // The activity must be known to the package manager before a filter can be attached to it.
        packageManager.addActivityIfNotPresent(home);
        // MAIN with the HOME and DEFAULT categories is what a home activity declares. DEFAULT is
        // needed for an implicit intent to resolve to it.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(home, filter);

        assertTrue(HomeTaskValidator.isThisHome(application));
    }
}
