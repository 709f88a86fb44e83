/*
 * Sends an empty Intent to SessionUserChangedToAccountForPackageChangedAdpater.onReceive. It then
 * checks, through Robolectric's captured log, that a message under the SessionUserChangeHandler
 * tag reports a session user change with no signed-in account.
 */
package com.amazon.identity.auth.accounts;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionUserChangedToAccountForPackageChangedAdpaterTest {

    @Test
    public void sessionUserChangeIsHandedToTheHandlerInTheBackground() throws Exception {
        new SessionUserChangedToAccountForPackageChangedAdpater()
                .onReceive(RuntimeEnvironment.getApplication(), new Intent());

        // Polls up to 100 times with 20 ms sleeps, about two seconds, because the test expects the
        // log line to be written on another thread after onReceive returns. If nothing is logged,
        // get(0) throws and the test fails.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("SessionUserChangeHandler").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("Session user changed; signed-in account: null",
                ShadowLog.getLogsForTag("SessionUserChangeHandler").get(0).msg);
    }
}
