/*
 * Checks under Robolectric that constructing a CsmClient with a bare Application, whose package
 * manager has no services registered, throws IllegalStateException instead of returning a client.
 */
package com.amazon.csm.htmlruntime.csm;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CsmClientTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test(expected = IllegalStateException.class)
    public void noEventServiceOnTheDeviceIsRefused() {
        new CsmClient(app);
    }
}
