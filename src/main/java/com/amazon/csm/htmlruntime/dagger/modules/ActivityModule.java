package com.amazon.csm.htmlruntime.dagger.modules;

import amazon.speech.simclient.common.SimClient;
import amazon.speech.simclient.devicestate.DeviceStateClient;
import amazon.speech.simclient.listen.ListenClient;
import amazon.speech.simclient.settings.SettingsClient;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.amazon.csm.htmlruntime.activity.RemoteInputHandler;
import com.amazon.csm.htmlruntime.csm.DeviceSettingsEventsMediator;
import com.amazon.csm.htmlruntime.csm.SettingsEventsMediator;
import com.amazon.csm.htmlruntime.csm.listen.MicrophoneStateSemaphore;
import com.amazon.csm.htmlruntime.csm.settings.ListeningSettingEventListener;
import com.amazon.csm.htmlruntime.csm.settings.SettingsEventListener;
import com.amazon.csm.htmlruntime.csm.settings.SpeakingSettingEventListener;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.focus.agent.CloudFocusAgent;
import com.amazon.csm.htmlruntime.focus.agent.DeviceFocusAgent;
import com.amazon.csm.htmlruntime.focus.agent.FocusAgent;
import com.amazon.csm.htmlruntime.focus.agent.FocusAgentMediator;
import com.amazon.csm.htmlruntime.focus.agent.TimeoutFocusAgent;
import com.amazon.csm.htmlruntime.intent.AndroidIntentHandler;
import com.amazon.csm.htmlruntime.intent.HandleMessageDirectiveHandler;
import com.amazon.csm.htmlruntime.intent.IntentDirectiveConverter;
import com.amazon.csm.htmlruntime.intent.IntentHandler;
import com.amazon.csm.htmlruntime.intent.StartDirectiveHandler;
import com.amazon.csm.htmlruntime.intent.PrivacyModeIntentHandler;
import com.amazon.csm.htmlruntime.intent.SystemUIVisibilityIntentHandler;
import com.amazon.csm.htmlruntime.intent.TimeoutResetIntentHandler;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MinervaUtils;
import com.amazon.csm.htmlruntime.metrics.upf.UPFMetricsPublisher;
import com.amazon.csm.htmlruntime.receivers.BroadcastReceiverRegistrator;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.interceptor.SDKSelector;
import com.amazon.csm.htmlruntime.web.message.outgoing.ExtensionsMessageHandler;

import dagger.Provides;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class provides objects whose lifetime and scope are associated with an Activity instance.
 */
@dagger.Module
public class ActivityModule {

    /**
     * The logger.
     */
    private static final Logger LOG = Log.getLogger(ActivityModule.class);
    /**
     * The Activity.
     */
    private final WeakReference<Activity> activity;

    /**
     * Constructor.
     *
     * @param activity the activity.
     */
    public ActivityModule(Activity activity) {
        // Held weakly so this module does not keep the Activity alive after it is destroyed. Every
        // provider that reads it must cope with get() returning null.
        this.activity = new WeakReference<Activity>(activity);
    }

    /**
     * Creates a Context object.
     *
     * @return the Context object.
     */
    @Provides
    Context provideContext() {
        // Returns null once the Activity has been collected. The Context handed out is the
        // Activity itself, and the providers below cast it back to Activity.
        return activity.get();
    }

    /**
     * Creates a Window object.
     *
     * @return the Window object, null if the activity was garbage collected
     * (returning null shouldn't be a common case)
     * It can also crash the DI framework. In case you received NPE, consider to add special case.
     */
    @Provides
    Window provideWindow() {
        Activity activityObject = activity.get();
        return activityObject == null ? null : activityObject.getWindow();
    }

    /**
     * Creates an SDKSelector object.
     *
     * @return the SDKSelector object.
     */
    @Provides
    SDKSelector provideSDKSelector() {
        return new SDKSelector();
    }

    /**
     * Creates MicrophoneStateSemaphore object.
     *
     * @return the MicrophoneStateSemaphore object.
     */
    @Provides
    MicrophoneStateSemaphore provideMicrophoneStateSemaphore() {
        return new MicrophoneStateSemaphore();
    }

    /**
     * Creates DeviceStateClient object.
     *
     * @return the DeviceStateClient object.
     */
    @Provides
    DeviceStateClient provideDeviceStateClient() {
        Activity contextActivity = activity.get();
        // contextActivity is passed as is, so it is null here if the Activity has already been
        // collected.
        return new DeviceStateClient(contextActivity);
    }

    /**
     * Creates ListeningSettingEventListener object.
     *
     * @param browserContainer       BrowserContainer
     * @param sdkSelector            SDKSelector
     * @param microphoneStateHandler MicrophoneStateSemaphore
     * @return the ListeningSettingEventListener object.
     */
    @Provides
    ListeningSettingEventListener provideListeningSettingEventListener(
            BrowserContainer browserContainer,
            SDKSelector sdkSelector,
            MicrophoneStateSemaphore microphoneStateHandler) {

        return new ListeningSettingEventListener(browserContainer, sdkSelector, microphoneStateHandler);
    }

    /**
     * Creates a list of BroadcastReceiverRegistrator objects.
     *
     * @param context        the Context object.
     * @param browserContainer the BrowserContainer object.
     * @param sessionManager   the SessionManager object.
     * @return the list of BroadcastReceiverRegistrator objects.
     */
    @SuppressWarnings("RedundantCast")
    @Provides
    List<BroadcastReceiverRegistrator> provideBroadcastReceiverRegistrators(
            Context context,
            BrowserContainer browserContainer,
            SessionManager sessionManager
    ) {

        // The cast holds only while the injected Context is the Activity, as provideContext
        // supplies. Any other Context throws ClassCastException here.
        Activity contextActivity = (Activity) context;
        List<BroadcastReceiverRegistrator> broadcastReceiverRegistrators = new ArrayList<BroadcastReceiverRegistrator>();

        // Each handler gets its own registrator, so a broadcast reaching one registrator is
        // dispatched only to the handler paired with it.
        broadcastReceiverRegistrators.add(
                getBroadcastReceiverRegistrator(
                        contextActivity,
                        new SystemUIVisibilityIntentHandler(browserContainer)
                )
        );

        broadcastReceiverRegistrators.add(
                getBroadcastReceiverRegistrator(
                        contextActivity,
                        new TimeoutResetIntentHandler(contextActivity, sessionManager)
                )
        );

        broadcastReceiverRegistrators.add(
                getBroadcastReceiverRegistrator(
                        contextActivity,
                        new PrivacyModeIntentHandler(browserContainer)
                )
        );
        return broadcastReceiverRegistrators;
    }


    /**
     * Creates FocusAgentMediator object.
     *
     * @param context       the Context object.
     * @param simClient     SimClient
     * @param sessionManager SessionManager
     * @return the FocusAgentMediator object.
     */
    @Provides
    FocusAgentMediator provideFocusAgentMediator(
            Context context,
            SimClient simClient,
            SessionManager sessionManager
    ) {

        // TimeoutFocusAgent takes the Activity, while the other two agents take the plain Context,
        // so the cast is needed only for it.
        Activity contextActivity = (Activity) context;

        // Arrays.asList gives a fixed-size list in this order: cloud, device, timeout. Adding or
        // removing agents later throws UnsupportedOperationException.
        List<FocusAgent> agents = Arrays.asList(
                new CloudFocusAgent(context, simClient),
                new DeviceFocusAgent(context, simClient, sessionManager),
                new TimeoutFocusAgent(contextActivity, sessionManager)
        );

        return new FocusAgentMediator(agents);
    }

    /**
     * Creates AndroidIntentHandler object.
     *
     * @param context        the Context object.
     * @param browserContainer the BrowserContainer object.
     * @param sessionManager   the SessionManager object.
     * @param skillAssetCache  the SkillAssetCache object.
     * @param metricsPublisher the MetricsPublisher object.
     * @return the AndroidIntentHandler object.
     */
    @Provides
    AndroidIntentHandler provideAndroidIntentHandler(
            Context context,
            BrowserContainer browserContainer,
            SessionManager sessionManager,
            SkillAssetCache skillAssetCache,
            MetricsPublisher metricsPublisher,
            DeviceStateClient deviceStateClient,
            ExtensionsMessageHandler extensionsMessageHandler,
            MinervaUtils minervaMetricsHelper,
            UPFMetricsPublisher upfMetricsPublisher) {

        Activity contextActivity = (Activity) context;
        // One converter instance is shared by both directive handlers below.
        IntentDirectiveConverter intentDirectiveConverter = new IntentDirectiveConverter();
        List<IntentHandler> intentHandlers = new ArrayList<IntentHandler>();

        // Handlers are kept in insertion order, with the start directive handler first and the
        // handle-message handler second.
        intentHandlers.add(
                new StartDirectiveHandler(
                        intentDirectiveConverter,
                        contextActivity,
                        browserContainer,
                        sessionManager,
                        skillAssetCache,
                        metricsPublisher,
                        deviceStateClient,
                        extensionsMessageHandler,
                        minervaMetricsHelper,
                        upfMetricsPublisher
                )
        );

        intentHandlers.add(
                new HandleMessageDirectiveHandler(
                        intentDirectiveConverter,
                        contextActivity,
                        browserContainer,
                        sessionManager,
                        metricsPublisher,
                        deviceStateClient,
                        upfMetricsPublisher
                )
        );

        return new AndroidIntentHandler(intentHandlers);
    }

    /**
     * Creates DeviceSettingsEventsMediator object.
     *
     * @param context                            the Context object.
     * @param browserContainer                     the BrowserContainer object.
     * @param listeningSettingEventListener      ListeningSettingEventListener
     * @param microphoneStateSemaphore           MicrophoneStateSemaphore.
     * @return the DeviceSettingsEventsMediator object.
     */
    @Provides
    SettingsEventsMediator provideDeviceSettingsEventsMediator(
            Context context,
            BrowserContainer browserContainer,
            ListeningSettingEventListener listeningSettingEventListener,
            MicrophoneStateSemaphore microphoneStateSemaphore) {

        List<SettingsEventListener> settingsEventListeners = new ArrayList<>();
        // This same ListeningSettingEventListener instance is both registered here and passed to
        // SpeakingSettingEventListener, so both refer to one object.
        settingsEventListeners.add(listeningSettingEventListener);
        settingsEventListeners.add(new SpeakingSettingEventListener(browserContainer, listeningSettingEventListener, microphoneStateSemaphore));
        // A new SettingsClient is built from the Context on every call to this provider.
        return new DeviceSettingsEventsMediator(new SettingsClient(context), settingsEventListeners);
    }

    /**
     * Creates new RemoteInputHandler instance.
     *
     * @param browserContainer the browser container
     * @return new RemoteInputHandler instance
     */
    @Provides
    RemoteInputHandler provideRemoteInputHandler(BrowserContainer browserContainer) {
        return new RemoteInputHandler(browserContainer);
    }

    /**
     * @param contextActivity the activity to register the receiver with
     * @param intentHandler   the single handler for received intents
     * @return instance of BroadcastReceiverRegistrator
     */
    private BroadcastReceiverRegistrator getBroadcastReceiverRegistrator(
            Activity contextActivity,
            IntentHandler intentHandler) {
        // The single handler is wrapped in its own AndroidIntentHandler so the registrator always
        // dispatches through that type, whether there is one handler or several.
        List<IntentHandler> intentHandlers = new ArrayList<IntentHandler>();
        intentHandlers.add(intentHandler);
        return new BroadcastReceiverRegistrator(
                contextActivity,
                new AndroidIntentHandler(intentHandlers)
        );
    }
    /**
     * Creates new ListenClient instance.
     *
     * @return new ListenClient instance, or null if an exception occurs
     */
    @Provides
    ListenClient provideListenClient(Context context) {
        // This null is what the method returns whenever creation fails.
        ListenClient listenClient = null;
        try {
            // Turning an unavailable service into an exception sends both failures, unavailability
            // and a failing constructor, down the same logging path.
            if (!ListenClient.isListenServiceAvailable(context)) {
                throw new SimClient.ServiceNotAvailableException();
            }
            listenClient = new ListenClient(context);
        } catch (Exception exception) {
            // Only Exception is caught, so Errors still propagate. Any caught failure leaves
            // listenClient null, and the method returns null instead of throwing.
            LOG.error("could not create new listen client: " + exception);
        }

        return listenClient;
    }
}
