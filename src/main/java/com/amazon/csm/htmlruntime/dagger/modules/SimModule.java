/*
 * Dagger module that supplies a CsmClient, a SimClient and a SessionManager, each built new on
 * every provider call and carrying no scope annotation.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import amazon.speech.simclient.common.SimClient;

import android.content.Context;

import com.amazon.csm.htmlruntime.csm.CsmClient;
import com.amazon.csm.htmlruntime.focus.SessionManager;

import dagger.Provides;

@dagger.Module
public class SimModule {

    @Provides
    CsmClient provideCsmClient(Context applicationContext) {
        return new CsmClient(applicationContext);
    }

    @Provides
    SimClient provideSimClient() {
        return new SimClient();
    }

    @Provides
    SessionManager provideSessionManager() {
        return new SessionManager();
    }
}
