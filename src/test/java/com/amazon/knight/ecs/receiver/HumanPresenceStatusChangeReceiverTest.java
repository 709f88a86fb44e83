/*
 * Tests HumanPresenceStatusChangeReceiver's handling of its broadcast by subclassing it so the
 * status hook stores what it receives. receive builds the intent with the receiver's own action
 * and payload extra, then hands it straight to onReceive. Each test then checks what reached the
 * hook.
 */
package com.amazon.knight.ecs.receiver;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.amazon.knight.ecs.payload.HumanPresenceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HumanPresenceStatusChangeReceiverTest {

    /**
     * This stays null until the hook runs. JUnit makes a new test instance for each test method,
     * so no value carries over between tests.
     */
    private HumanPresenceStatus mReceived;

    /**
     * The anonymous subclass only records the status, so each test sees just what onReceive passed
     * on.
     */
    private final HumanPresenceStatusChangeReceiver mReceiver =
            new HumanPresenceStatusChangeReceiver() {
                @Override
                public void onHumanPresenceStatusChange(Context context,
                        HumanPresenceStatus humanPresenceStatus) {
                    mReceived = humanPresenceStatus;
                }
            };

    private void receive(String payload) {
        mReceiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(HumanPresenceStatusChangeReceiver.HUMAN_PRESENCE_STATUS_CHANGED_ACTION)
                        .putExtra(HumanPresenceStatusChangeReceiver.PAYLOAD_EXTRA, payload));
    }

    @Test
    public void payloadBecomesAHumanPresenceStatus() {
        // The test expects this JSON to become a status whose isHumanPresent is true.
        receive("{\"humanPresent\":true}");

        assertTrue(mReceived.isHumanPresent());
    }

    @Test
    public void missingPayloadIsDropped() {
        // A null string extra reads back as null. assertNull passes whether the hook is never
        // called or is called with null.
        receive(null);

        assertNull(mReceived);
    }
}
