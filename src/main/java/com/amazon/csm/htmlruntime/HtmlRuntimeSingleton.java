package com.amazon.csm.htmlruntime;

import android.app.Application;

import com.amazon.csm.htmlruntime.dagger.components.ApplicationComponent;

/**
 * HtmlRuntimeSingleton is a global singleton which holds the ApplicationComponent dagger component
 */
public final class HtmlRuntimeSingleton {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final HtmlRuntimeSingleton INSTANCE = new HtmlRuntimeSingleton();

    private ApplicationComponent applicationComponent;

    private HtmlRuntimeSingleton() {
    }

    public static HtmlRuntimeSingleton getInstance() {
        return INSTANCE;
    }

    /**
     * Initializes the dagger components
     */
    public void init(Application application) {
        // Until this runs, getApplicationComponent returns null. Calling it again replaces the
        // component.
        applicationComponent = ApplicationComponent.Initializer.init(application);
    }

    /**
     * Get the application dagger component.
     *
     * @return The application dagger component
     */
    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
