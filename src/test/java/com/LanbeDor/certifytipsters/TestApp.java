package com.LanbeDor.certifytipsters;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.facebook.FacebookSdk;

import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Application used by every Robolectric test and by the start class StartApp (robolectric.properties: application=...).
 *
 * Robolectric 4.18.1 does not create the ContentProviders declared in the manifest (its
 * AndroidTestEnvironment has an installContentProviders switch, off and not configurable;
 * robolectric issue #8461). On a device they are created before Application.onCreate(); this does
 * the same, so PicassoProvider (Picasso.get()) and FacebookInitProvider (FacebookSdk.sdkInitialize)
 * run as they would in the app. If the app has its own Application class, extend it instead of
 * Application and keep installing the providers before super.onCreate().
 */
public class TestApp extends Application {
    @Override
    public void onCreate() {
        installManifestProviders(this);
        rebindFacebookSdk(this);
        super.onCreate();
    }

    /**
     * FacebookSdk.sdkInitialize() returns at once when its static "initialised" flag is set, and
     * statics live as long as the Robolectric sandbox (many tests). Without this, from the second
     * test on FacebookSdk.getApplicationContext() returns the FIRST test's Application.
     */
    static void rebindFacebookSdk(Application app) {
        if (!FacebookSdk.isInitialized()) return;
        try {
            Field f = FacebookSdk.class.getDeclaredField("applicationContext");
            f.setAccessible(true);
            f.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void installManifestProviders(Application app) {
        ProviderInfo[] providers;
        try {
            PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            providers = info.providers;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (providers == null) return;
        providers = providers.clone();
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
        for (ProviderInfo p : providers) {
            ContentProvider provider;
            try {
                provider = (ContentProvider) Class.forName(p.name, true, app.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create provider " + p.name, e);
            }
            provider.attachInfo(app, p);   // calls provider.onCreate()
            for (String authority : p.authority.split(";")) {
                ShadowContentResolver.registerProviderInternal(authority, provider);
            }
        }
    }
}
