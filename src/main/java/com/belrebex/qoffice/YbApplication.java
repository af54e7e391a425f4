/*
 * Sets up process-wide services once, in onCreate, after the base application's own setup. It
 * creates the shared app context, an image pipeline whose network fetches pass through the host
 * rewriter, analytics without per-activity duration tracking, the configured locale and the
 * account manager singleton. getInstance and a() both return the base application's instance cast
 * to this class.
 */
package com.belrebex.qoffice;

import android.net.Uri;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.HttpHostRewriter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.AppConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * The application. Before any screen, service or receiver runs it sets up the app-wide handler,
 * the image pipeline, analytics (pages are counted by BaseActivity's onPageStart, not per
 * activity), the locale BaseActivity applies, and the account manager, whose constructor
 * registers the RPC handlers and push listeners.
 */
public class YbApplication extends BaseApplication {

    public static YbApplication getInstance() {
        // Throws ClassCastException if the base instance is not a YbApplication.
        return (YbApplication) BaseApplication.getInstance();
    }

    public static YbApplication a() {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance();
        // Images are fetched from the http_host setting's server, as volley's and xUtils' requests are.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setNetworkFetcher(new HttpUrlConnectionNetworkFetcher() {
            @Override
            public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
                return new FetchState(consumer, context) {
                    @Override
                    public Uri getUri() {
                        // Each fetch parses the rewritten string back into a Uri, so the request
                        // goes to the rewritten host while super.getUri() itself is not changed.
                        return Uri.parse(new HttpHostRewriter().rewriteUrl(super.getUri().toString()));
                    }
                };
            }
        }).build());
        // False turns off per-activity duration tracking, so activities are not timed
        // automatically.
        MobclickAgent.openActivityDurationTrack(false);
        CommonUtils.setLocale(AppConfig.locale);
        // Called last, after the locale is set, so the account manager is created at startup
        // rather than on first use.
        AccountManager.getInstance();
    }
}
