/*
 * Dagger module that wires the web layer of the activity. It builds a WebViewBrowserContainer, the
 * OutgoingMessageHandler built over a fixed list of message handlers, and the extension client
 * those handlers need. The injected Context must be an HtmlRuntimeActivity, because the providers
 * cast it and would otherwise throw ClassCastException. The ExtensionsMessageHandler given to
 * provideMessageDeserializer is passed to two of the handlers it builds and is also placed in the
 * list.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import amazon.speech.simclient.listen.ListenClient;

import android.app.Activity;
import android.content.Context;

import com.amazon.alexa.android.extension.discovery.ExtensionMultiplexClient;
import com.amazon.csm.htmlruntime.activity.HtmlRuntimeActivity;
import com.amazon.csm.htmlruntime.csm.CsmClient;
import com.amazon.csm.htmlruntime.csm.listen.MicrophoneRequestHandler;
import com.amazon.csm.htmlruntime.csm.listen.MicrophoneStateSemaphore;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.HttpHeaderFilter;
import com.amazon.csm.htmlruntime.web.WebViewBrowserContainer;
import com.amazon.csm.htmlruntime.web.interceptor.SDKSelector;
import com.amazon.csm.htmlruntime.web.message.outgoing.AlexaInitializeMessageHandler;
import com.amazon.csm.htmlruntime.web.message.outgoing.AvailableMemoryHandler;
import com.amazon.csm.htmlruntime.web.message.outgoing.ClientSendMessageHandler;
import com.amazon.csm.htmlruntime.web.message.outgoing.ExtensionsMessageHandler;
import com.amazon.csm.htmlruntime.web.message.outgoing.MessageHandler;
import com.amazon.csm.htmlruntime.web.message.outgoing.OutgoingMessageHandler;
import com.amazon.csm.htmlruntime.web.message.outgoing.RequestMicrophoneOpenHandler;

import dagger.Provides;

import java.util.ArrayList;

@dagger.Module
public class WebModule {

    @Provides
    BrowserContainer provideBrowserContainer(Context context,
                                             OutgoingMessageHandler messageHandler,
                                             SessionManager sessionManager,
                                             HttpHeaderFilter headerFilter,
                                             SkillAssetCache skillAssetCache,
                                             SDKSelector sdkSelector,
                                             MetricsPublisher metricsPublisher) {
        // The Context is cast to Activity, so this binding only works where the Activity is
        // injected as Context. The constructor takes metricsPublisher before sdkSelector, the
        // reverse of the parameter order here.
        return new WebViewBrowserContainer((Activity) context, messageHandler, sessionManager, headerFilter, skillAssetCache, metricsPublisher, sdkSelector);
    }

    @Provides
    HttpHeaderFilter provideHeaderFilter() {
        return new HttpHeaderFilter();
    }

    @Provides
    OutgoingMessageHandler provideMessageDeserializer(Context context,
                                                      CsmClient csmClient,
                                                      SessionManager sessionManager,
                                                      ListenClient listenClient,
                                                      MicrophoneStateSemaphore microphoneStateSemaphore,
                                                      ExtensionsMessageHandler extensionsMessageHandler,
                                                      MetricsPublisher metricsPublisher) {
        // Throws ClassCastException unless the Context is an HtmlRuntimeActivity; the activity is
        // handed to three of the handlers below.
        HtmlRuntimeActivity htmlRuntimeActivity = (HtmlRuntimeActivity)context;

        ArrayList<MessageHandler> outgoingHandlerArrayList = new ArrayList<>();

        // Receives the same ExtensionsMessageHandler that is added to the list last, so both refer
        // to one instance.
        AlexaInitializeMessageHandler alexaInitializeMessageHandler = new AlexaInitializeMessageHandler(htmlRuntimeActivity, sessionManager, extensionsMessageHandler);
        ClientSendMessageHandler clientSendMessageHandler = new ClientSendMessageHandler(csmClient, sessionManager);

        // set up listen client
        MicrophoneRequestHandler microphoneRequestHandler = new MicrophoneRequestHandler(listenClient, context, microphoneStateSemaphore, extensionsMessageHandler, metricsPublisher, sessionManager);
        // MicrophoneRequestHandler is not added to the list itself; here only
        // RequestMicrophoneOpenHandler receives it.
        RequestMicrophoneOpenHandler requestMicrophoneOpenHandler = new RequestMicrophoneOpenHandler(htmlRuntimeActivity, microphoneRequestHandler);
        AvailableMemoryHandler availableMemoryHandler = new AvailableMemoryHandler(htmlRuntimeActivity);


        // The list order below is the order in which OutgoingMessageHandler receives the handlers.
        // Check how OutgoingMessageHandler uses that order before moving an entry.
        outgoingHandlerArrayList.add(alexaInitializeMessageHandler);
        outgoingHandlerArrayList.add(clientSendMessageHandler);
        outgoingHandlerArrayList.add(requestMicrophoneOpenHandler);
        outgoingHandlerArrayList.add(availableMemoryHandler);
        // It goes last, and it is the only handler in the list that is built outside this method.
        outgoingHandlerArrayList.add(extensionsMessageHandler);

        // A new list and new handlers are built on each call, so two OutgoingMessageHandlers share
        // only the injected dependencies.
        return new OutgoingMessageHandler(outgoingHandlerArrayList);

    }

    @Provides
    ExtensionsMessageHandler provideExtensionsMessageHandler(Context context, ExtensionMultiplexClient extensionMultiplexClient) {
        // This is the same cast as above: the Context must be an HtmlRuntimeActivity.
        HtmlRuntimeActivity htmlRuntimeActivity = (HtmlRuntimeActivity) context;
        return new ExtensionsMessageHandler(htmlRuntimeActivity, extensionMultiplexClient);
    }

    @Provides
    ExtensionMultiplexClient provideExtensionMultiplexClient(Context context) {
        // The client gets a lambda that captures this Context and returns it on each call, rather
        // than the Context itself.
        return new ExtensionMultiplexClient(() -> context);
    }
}
