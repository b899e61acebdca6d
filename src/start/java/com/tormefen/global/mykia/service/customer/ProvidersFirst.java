/*
 * Stands in for Application.onCreate under Robolectric. It asks the package manager for the
 * providers declared in the app's own package, then builds and creates each one with its declared
 * ProviderInfo.
 */
package com.tormefen.global.mykia.service.customer;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part that Robolectric leaves out: Android creates the manifest's content providers
 * (Firebase's init provider among them) before Application.onCreate. Registered for every run in
 * robolectric.properties.
 */
@Implements(Application.class)
public class ProvidersFirst extends ShadowApplication {

    @RealObject Application application;

    @Implementation
    protected void onCreate() throws Exception {
        ProviderInfo[] providers = application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // A package that declares no providers gives a null array. The null becomes an empty
        // array, so the loop runs zero times instead of throwing.
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            // Passing info to create gives each provider its declared authority and settings.
            // Class.forName and asSubclass throw if a listed class is missing or is not a
            // ContentProvider.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }
}
