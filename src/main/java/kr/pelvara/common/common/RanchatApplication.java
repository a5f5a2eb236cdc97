/*
 * Sets up process-wide services when the app process starts. It stores the application in
 * AppContext, resets and re-fetches the messaging token, and initializes Firebase analytics and
 * crash reporting under one combined user id. It also starts the ads SDK and installs a default
 * HTTPS hostname verifier. Two lifecycle listeners are registered: a ForegroundTracker that
 * isForeground and isBackground read, and an anonymous listener that keeps AppContext's current
 * AppCompatActivity in step with resume and destroy events. Most steps come after state set by
 * earlier ones, so their order in onCreate matters.
 */
package kr.pelvara.common.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.Firebase;
import com.google.firebase.FirebaseKt;
import com.google.firebase.analytics.AnalyticsKt;
import com.google.firebase.crashlytics.CrashlyticsKt;
import com.google.firebase.messaging.FirebaseMessaging;

import javax.net.ssl.HttpsURLConnection;

import kotlin.collections.CollectionsKt;

import okhttp3.internal.tls.OkHostnameVerifier;

import app.chatting.StringIds;
import app.common.MediaFileManager;
import app.common.Preferences;
import app.common.ThemeUtils;

import common.install.AppContext;
import common.install.ForegroundTracker;
import common.install.CurrentUser;

public final class RanchatApplication extends Application {
    /**
     * Fed only by lifecycle events after its registration in onCreate; isForeground and
     * isBackground both read it.
     */
    private final ForegroundTracker foregroundTracker = new ForegroundTracker();

    @Override
    public void onCreate() {
        // Stored before super.onCreate() and every later step, so each step in this method runs
        // with the application already set in AppContext.
        AppContext.INSTANCE.setApplication(this);
        super.onCreate();
        Preferences.initialize();
        // The old token key is removed synchronously, and the new value is written only from the
        // asynchronous success listener below. The key therefore stays absent until the fetch
        // succeeds, and stays absent if it fails.
        Preferences.removeKeys("fcm.token");

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            Preferences.putString("fcm.token", token);
        });

        var firebase = Firebase.INSTANCE;
        FirebaseKt.initialize(firebase, this);

        MediaFileManager.clearTempFiles();

        registerActivityLifecycleCallbacks(foregroundTracker);

        AnalyticsKt.getAnalytics(firebase).setAnalyticsCollectionEnabled(true);
        // Analytics and Crashlytics get the same id: the session key and the user_id_suffix string
        // joined by a dash, so a session key abc and suffix x give abc-x.
        AnalyticsKt.getAnalytics(firebase).setUserId(CurrentUser.getSessionKey() + "-" + getString(StringIds.user_id_suffix));

        var firebaseCrashlytics = CrashlyticsKt.getCrashlytics(firebase);
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(true);
        firebaseCrashlytics.setUserId(CurrentUser.getSessionKey() + "-" + getString(StringIds.user_id_suffix));

        ThemeUtils.applyTheme(null);

        // initMobileAds runs as the completion callback of ads initialization, not inline.
        MobileAds.initialize(this, RanchatApplication::initMobileAds);

        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only AppCompatActivity instances are stored; resuming any other Activity leaves
                // the previously stored one in place.
                AppCompatActivity appCompatActivity = null;
                if (activity instanceof AppCompatActivity) {
                    appCompatActivity = (AppCompatActivity) activity;
                }

                if (appCompatActivity != null) {
                    AppContext.INSTANCE.setActivity(appCompatActivity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                var appCompatActivity = AppContext.INSTANCE.getActivity();
                if (appCompatActivity != null) {
                    // Only destroying the stored instance itself clears it; another activity of
                    // the same class may be the one resumed now.
                    if (appCompatActivity == activity) {
                        AppContext.INSTANCE.clearActivity();
                    }
                }
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public final boolean isBackground() {
        return !isForeground();
    }

    public final boolean isForeground() {
        return foregroundTracker.isInForeground();
    }

    private static void initMobileAds(InitializationStatus initializationStatus) {
        if (AppContext.INSTANCE.isDebug()) {
            var configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(CollectionsKt.listOf("1F8CDF1590FC683AB5FC6E503547995A"))
                    .build();
            MobileAds.setRequestConfiguration(configuration);
        }
    }
}
