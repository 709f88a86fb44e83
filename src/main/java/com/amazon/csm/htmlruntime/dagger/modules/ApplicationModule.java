/*
 * Dagger module that builds the application-wide objects: a Context taken from the held
 * Application, metrics reporters and publishers, a skill asset cache and an InternalServiceClient.
 * Several providers take the Context, so they depend on provideContext. The metrics objects form a
 * chain: MetricsManager and MinervaUtils feed MinervaMetricsPublisher, which then joins
 * MetricsReporter in a CompositePublisher. No provider carries a scope annotation.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.app.Application;
import android.content.Context;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.metrics.CompositePublisher;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MetricsReporter;
import com.amazon.csm.htmlruntime.metrics.MinervaMetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MinervaUtils;
import com.amazon.csm.htmlruntime.metrics.upf.UPFMetricsPublisher;
import com.amazon.csm.htmlruntime.skill.IconDownloader;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.devices.MetricsManager;
import com.amazon.devices.MetricsRecorder;
import com.amazon.devices.minerva.MinervaSchema;
import com.amazon.userperceivedfatals.client.InternalServiceClient;

import dagger.Lazy;
import dagger.Provides;

import java.lang.ref.WeakReference;

@dagger.Module
public class ApplicationModule {

    private static final Logger LOG = Log.getLogger(ApplicationModule.class);

    /**
     * Held weakly, so the module itself does not keep the Application from being collected.
     */
    private final WeakReference<Application> application;

    public ApplicationModule(Application application) {
        this.application = new WeakReference<>(application);
    }

    @Provides
    Context provideContext(){
        // Returns null once the weak reference has been cleared; otherwise it returns the same
        // Application each time.
        return application.get();
    }

    @Provides
    MetricsReporter provideMetricsClient(final Context context) {
        return new MetricsReporter(context);
    }

    @Provides
    SkillAssetCache provideSkillAssetCache(final Context context) {
        // Each cache gets its own new IconDownloader.
        return new SkillAssetCache(context, new IconDownloader());
    }

    @Provides
    MetricsManager provideMetricsManager(final Context context) {
        return new MetricsManager(context);
    }

    @Provides
    MinervaUtils provideMinervaUtils() {
        return new MinervaUtils();
    }

    @Provides
    MetricsRecorder provideMetricsRecorder(MetricsManager metricsManager, MinervaUtils minervaUtils) {
        // The recorder is bound to one fixed schema and tagged with the predefined dimensions from
        // MinervaUtils.
        return metricsManager.createMetricsRecorder(
                new MinervaSchema("3hjn/2/02330400", "2hoarlu8"),
                minervaUtils.getPredefinedDimensions());
    }

    @Provides
    MinervaMetricsPublisher provideMinervaMetricsPublisher(MetricsManager metricsManager, MinervaUtils minervaUtils) {
        return new MinervaMetricsPublisher(metricsManager, minervaUtils);
    }

    @Provides
    MetricsPublisher provideMetricsPublisher(MetricsReporter dcmMetricsPublisher, MinervaMetricsPublisher minervaMetricsPublisher) {
        // Callers that ask for MetricsPublisher receive both publishers wrapped in one
        // CompositePublisher, with MetricsReporter passed first.
        return new CompositePublisher(dcmMetricsPublisher, minervaMetricsPublisher);
    }

    @Provides
    public InternalServiceClient provideInternalServiceClient(final Context context) {
        return new InternalServiceClient(context);
    }

    @Provides
    UPFMetricsPublisher provideUPFMetricsPublisher(final Lazy<InternalServiceClient> client,
                                                   final Context context) {
        // The client arrives as a Lazy, so it is only built when UPFMetricsPublisher first asks
        // for it.
        return new UPFMetricsPublisher(client, context);
    }
}
