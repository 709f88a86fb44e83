package com.amazon.csm.htmlruntime.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.csm.htmlruntime.HtmlRuntimeApplication;
import com.amazon.csm.htmlruntime.HtmlRuntimeSingleton;
import com.amazon.csm.htmlruntime.R;
import com.amazon.csm.htmlruntime.dagger.components.ActivityComponent;
import com.amazon.csm.htmlruntime.dagger.components.DaggerActivityComponent;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule;
import com.amazon.csm.htmlruntime.device.DeviceRetriever;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.metrics.Metric;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.receivers.BroadcastReceiverRegistrator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The main activity for HtmlRuntime application. It is responsible for creating and holding web view, which loads
 * any web application from Extension server
 */
public class HtmlRuntimeActivity extends Activity {

    /**
     * Lock guarding the cleanup of the ACTIVITY_RESOURCE_CONTAINERS list.
     */
    private static final Object RESOURCE_CLEANUP_LOCK = new Object();

    private static final Logger LOG = Log.getLogger(HtmlRuntimeActivity.class);

    /**
     * The {@link ActivityInteractionManager} instances whose resources need to be disposed of during cleanup.
     * <p>
     * The list is added to in onCreate and emptied by cleanupStaleResources.
     */
    private static List<ActivityInteractionManager> ACTIVITY_RESOURCE_CONTAINERS = new ArrayList<>();

    // Component from dagger
    private ActivityComponent component;

    /** Responsible for connecting / disconnecting to the focus manager */
    private ActivityInteractionManager activityInteractionManager;

    /** Component/Class responsible for telemetry/metrics reporting */
    private MetricsPublisher metricsPublisher;

    private SessionManager sessionManager;

    /**
     * @return {@link ActivityComponent} instance
     */
    public ActivityComponent getActivityComponent() {
        return component;
    }

    /**
     * This method is invoked when this Activity is getting created.
     *
     * @param savedInstanceState - saved instance state
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // setTheme only applies to views created after it, so the launch theme and window flags
        // are set before super.onCreate and setContentView.
        setupColdStartLoading();

        // Stops managers left behind by an earlier instance whose onStop never ran. This happens
        // before this instance adds its own manager, so the new one is never stopped here.
        cleanupStaleResources();
        super.onCreate(savedInstanceState);

        LOG.debug("#onCreate");
        // Depends on HtmlRuntimeApplication.onCreate having already initialized the singleton's
        // application component.
        component = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .applicationComponent(HtmlRuntimeSingleton.getInstance().getApplicationComponent())
                .build();
        activityInteractionManager = new ActivityInteractionManager(component);
        // Recorded so the next onCreate can stop this manager if this instance is torn down
        // without reaching onStop.
        ACTIVITY_RESOURCE_CONTAINERS.add(activityInteractionManager);
        sessionManager = HtmlRuntimeSingleton.getInstance().getApplicationComponent().getSessionManager();

        metricsPublisher = HtmlRuntimeSingleton.getInstance().getApplicationComponent().getMetricsPublisher();

        setContentView(DeviceRetriever.getLayout());

        ((HtmlRuntimeApplication) getApplication()).setActivity(this);

        // Keep the screen on while this activity is shown
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * This method's job is to perform initialization. Anything that IS going to be paused should be dealt with in
     * onResume, anything that is NOT going to be paused should be dealt with here in onStart().
     */
    @Override
    public void onStart() {
        LOG.debug("#onStart");
        super.onStart();
        activityInteractionManager.start();
        // Receivers and focus registration in start() come before the intent is handled, so
        // handling can rely on them.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(final Intent intent) {
        LOG.debug("#onNewIntent");
        // Replaces the stored intent so any later getIntent() returns this one rather than the
        // launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * This method is invoked when this Activity is resuming / getting visible or when another
     * app is getting launched and starting visibility.
     */
    @Override
    protected void onResume() {
        LOG.debug("#onResume");
        super.onResume();

        // Tap-to-stop stays disabled only while the activity is resumed. onPause and onStop both
        // turn it back on.
        component.getDeviceStateClient().disableTapToStop();
        metricsPublisher.incrementCount(Metric.TAP_TO_STOP_DISABLED.getName());
        LOG.info("Disabled TapToStop in onResume()");


        activityInteractionManager.resumeInteraction();
    }

    /**
     * This method is invoked when this Activity is pausing or
     * when it's no longer getting visible.
     */
    @Override
    protected void onPause() {
        LOG.debug("#onPause");
        super.onPause();

        // A normal stop goes through onPause and then onStop, so enable and its metric are counted
        // twice.
        component.getDeviceStateClient().enableTapToStop();
        metricsPublisher.incrementCount(Metric.TAP_TO_STOP_ENABLED.getName());
        LOG.info("Enabled TapToStop in onPause()");

        activityInteractionManager.pauseInteraction();
    }

    /**
     * This method is invoked when this Activity is stopping or when
     * it's no longer active.
     */
    @Override
    protected void onStop() {
        LOG.debug("#onStop");
        super.onStop();

        component.getDeviceStateClient().enableTapToStop();
        metricsPublisher.incrementCount(Metric.TAP_TO_STOP_ENABLED.getName());
        LOG.info("Enabled TapToStop in onStop()");

        // The manager stays in the static list afterwards. Its cleanup guard makes the later call
        // from cleanupStaleResources a no-op.
        activityInteractionManager.stop();

        component.getExtensionsMessageHandler().close();
        component.getDeviceStateClient().teardown();

        // The activity never survives being stopped. Returning to it goes through onCreate again
        // with fresh components.
        finish();
    }

    /**
     * This method is invoked when this Activity receives a key event.
     * It will forward this key event if it was not handled by the handleUserInput method
     *
     * @param event - key event
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        LOG.debug("#dispatchKeyEvent");

        boolean didHandleWithComponent = handleUserInput(event);
        if (!didHandleWithComponent) {
            LOG.debug("#dispatchKeyEvent Not Handled, calling super.");
            didHandleWithComponent = super.dispatchKeyEvent(event);
        }

        return didHandleWithComponent;
    }

    /**
     * Event handler that detects interactivity with the application and resets the timeout.
     */
    @Override
    public void onUserInteraction() {
        // Android calls this for key, touch and trackball input alike, but the reset reason is
        // always TOUCH_INTERACTION.
        sessionManager.getTimeoutManagerClient(this).reset(TimeoutResetReason.TOUCH_INTERACTION);
    }

    /**
     * Applies the launch theme, full screen layout flags and splash transition animations.
     */
    private void setupColdStartLoading() {
        setTheme(R.style.RuntimeLaunchTheme);
        // Content is laid out behind the status and navigation bars.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        overridePendingTransition(R.anim.fade_in_splash, R.anim.fade_out_splash);
    }

    /**
     * Asks RemoteInputHandler if KeyEvent should be handled or not
     *
     * @param keyEvent - KeyEvent to be forwarded to remoteInputHandler
     * @return Returns true if event is handled, else false
     */
    private boolean handleUserInput(final KeyEvent keyEvent) {
        LOG.debug("#handleUserInput");
        return component.getRemoteInputHandler().handleKeyEvent(keyEvent);
    }

    /**
     * Cleans up resources, since they may have been retained by an HtmlRuntimeActivity instance that would have been
     * re-instantiated in an unexpected manner.
     */
    private void cleanupStaleResources() {
        synchronized (RESOURCE_CLEANUP_LOCK) {
            Iterator<ActivityInteractionManager> activityInteractionManagers =
                    ACTIVITY_RESOURCE_CONTAINERS
                            .iterator();

            while (activityInteractionManagers.hasNext()) {
                activityInteractionManagers.next().stop();
                // Removing through the iterator empties the list while walking it without a
                // ConcurrentModificationException.
                activityInteractionManagers.remove();
            }
        }
    }

    /**
     * This method is responsible for passing the {@link Intent} to the intent handler creator
     *
     * @param intent - the intent to handle
     */
    private void handleIntent(final Intent intent) {
        try {
            // Any failure while handling the intent is logged and swallowed, so onStart and
            // onNewIntent never throw because of it.
            component.getIntentHandlerCreator().handle(intent);
        } catch (Exception e) {
            LOG.critical("handleIntent failed", e);
        }
    }

    /**
     * This class is responsible for handling resume/pause interactions and should bundle
     * all the required classes that need to be torn down during onStop()
     */
    private static class ActivityInteractionManager {

        /**
         * Ensures the cleanup in stop() runs only once, even when called from several threads.
         */
        private final AtomicBoolean cleanupComplete = new AtomicBoolean(false);

        /**
         * Do not hold on to an instance of HtmlRuntimeActivity
         * because of rotation, HtmlRuntimeActivity could no-longer be in scope
         */
        private ActivityComponent resourceContainerComponent;

        /**
         * If HtmlRuntimeActivity interface is needed, it is available from resourceContainerComponent argument.
         *
         * @param resourceContainerComponent - the object containing the fields for HtmlRuntimeActivity
         * this class works with
         */
        ActivityInteractionManager(ActivityComponent resourceContainerComponent) {
            this.resourceContainerComponent = resourceContainerComponent;
        }

        /**
         * Logic to run when the activity is paused / backgrounded
         */
        public void pauseInteraction() {
            resourceContainerComponent.getDeviceSettingsEventsMediator().unregisterListeners();
            // This is the reverse of resumeInteraction: listeners go first, then focus is
            // released.
            resourceContainerComponent.getFocusAgentMediator().releaseFocus();
        }

        /**
         * Logic to run when the activity is resumed / focused
         */
        public void resumeInteraction() {
            resourceContainerComponent.getFocusAgentMediator().acquireFocus();
            resourceContainerComponent.getDeviceSettingsEventsMediator().registerListeners();
        }

        /**
         * Logic to run when the activity is started
         */
        public void start() {
            for (BroadcastReceiverRegistrator receiver :
                    resourceContainerComponent.getBroadcastReceiverRegistrators()) {
                // Every receiver registered here is unregistered in stop().
                receiver.register();
            }

            resourceContainerComponent.getFocusAgentMediator().register();
        }

        /**
         * Logic to run when the activity is stopped
         */
        public void stop() {
            // Only the first call does the cleanup. onStop and cleanupStaleResources can both
            // reach the same manager.
            if (cleanupComplete.compareAndSet(false, true)) {
                try {
                    // Each teardown step has its own try, so one failure still lets the later
                    // steps run.
                    resourceContainerComponent.getBrowserContainer().clear();
                } catch (Exception e) {
                    LOG.warn("Browser container may have already been torn down: " + e.getMessage());
                }

                try {
                    resourceContainerComponent.getFocusAgentMediator().destroy();
                } catch (Exception e) {
                    LOG.warn("Focus Agent Mediator may have already been torn down: " + e.getMessage());
                }

                try {
                    resourceContainerComponent.getListenClient().teardown();
                } catch (Exception e) {
                    LOG.warn("Listen Client may have already been torn down: " + e.getMessage());
                }

                for (BroadcastReceiverRegistrator receiver :
                        resourceContainerComponent.getBroadcastReceiverRegistrators()) {
                    try {
                        receiver.unregister();
                    } catch (Exception e) {
                        LOG.warn("Receiver may have already been unregistered: " + e.getMessage());
                    }
                }

                try {
                    // This clears the application-wide session, which the activity's
                    // sessionManager also reads.
                    HtmlRuntimeSingleton.getInstance().getApplicationComponent().getSessionManager().clearSession();
                } catch (Exception e) {
                    LOG.warn("There was an issue with trying to clear the application session: " + e.getMessage());
                }
            }
        }
    }
}
