/*
 * Dagger component that exposes activity-level objects built from ActivityModule and WebModule.
 * Those modules may draw on whatever ApplicationComponent exports. Each getter is a provision
 * method that Dagger implements by returning the instance its bindings produce, such as the
 * browser container, listen and device state clients, and settings mediator.
 */
package com.amazon.csm.htmlruntime.dagger.components;

import amazon.speech.simclient.devicestate.DeviceStateClient;
import amazon.speech.simclient.listen.ListenClient;

import android.content.Context;

import com.amazon.csm.htmlruntime.activity.RemoteInputHandler;
import com.amazon.csm.htmlruntime.csm.SettingsEventsMediator;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule;
import com.amazon.csm.htmlruntime.dagger.modules.WebModule;
import com.amazon.csm.htmlruntime.focus.agent.FocusAgentMediator;
import com.amazon.csm.htmlruntime.intent.AndroidIntentHandler;
import com.amazon.csm.htmlruntime.receivers.BroadcastReceiverRegistrator;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.message.outgoing.ExtensionsMessageHandler;

import dagger.Component;

import java.util.List;

/**
 * As a component dependency, ApplicationComponent contributes only its declared provision methods,
 * and the builder must be given an ApplicationComponent instance.
 */
@Component(dependencies = {ApplicationComponent.class}, modules = {ActivityModule.class, WebModule.class})
public interface ActivityComponent {

    BrowserContainer getBrowserContainer();
    ListenClient getListenClient();
    Context getContext();

    RemoteInputHandler getRemoteInputHandler();
    FocusAgentMediator getFocusAgentMediator();

    List<BroadcastReceiverRegistrator> getBroadcastReceiverRegistrators();

    ExtensionsMessageHandler getExtensionsMessageHandler();
    // Dagger matches provision methods by return type and qualifier, not by name, so this supplies
    // the SettingsEventsMediator binding.
    SettingsEventsMediator getDeviceSettingsEventsMediator();
    DeviceStateClient getDeviceStateClient();

    AndroidIntentHandler getIntentHandlerCreator();
}
