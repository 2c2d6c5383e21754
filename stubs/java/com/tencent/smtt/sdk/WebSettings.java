// Stand-in for the Tencent X5 web view SDK, which no registry serves: hands on to android.webkit.
package com.tencent.smtt.sdk;

/**
 * Settings of one web view. Switches the platform view no longer has (app cache, plugins,
 * saved passwords) are accepted and have no effect.
 */
public class WebSettings {
    /** Whether pages may run plugins. */
    public enum PluginState { OFF }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }

    public void setDefaultTextEncodingName(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }

    public void setJavaScriptEnabled(boolean on) {
        settings.setJavaScriptEnabled(on);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean on) {
        settings.setJavaScriptCanOpenWindowsAutomatically(on);
    }

    public void setDomStorageEnabled(boolean on) {
        settings.setDomStorageEnabled(on);
    }

    public void setDatabaseEnabled(boolean on) {
        settings.setDatabaseEnabled(on);
    }

    public void setGeolocationEnabled(boolean on) {
        settings.setGeolocationEnabled(on);
    }

    public void setBuiltInZoomControls(boolean on) {
        settings.setBuiltInZoomControls(on);
    }

    public void setUseWideViewPort(boolean on) {
        settings.setUseWideViewPort(on);
    }

    public void setLoadWithOverviewMode(boolean on) {
        settings.setLoadWithOverviewMode(on);
    }

    public void setAllowContentAccess(boolean on) {
        settings.setAllowContentAccess(on);
    }

    public void setAllowFileAccess(boolean on) {
        settings.setAllowFileAccess(on);
    }

    public void setAllowFileAccessFromFileURLs(boolean on) {
        settings.setAllowFileAccessFromFileURLs(on);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean on) {
        settings.setAllowUniversalAccessFromFileURLs(on);
    }

    public void setDatabasePath(String path) {
    }

    public void setAppCacheEnabled(boolean on) {
    }

    public void setAppCacheMaxSize(long size) {
    }

    public void setAppCachePath(String path) {
    }

    public void setPluginsEnabled(boolean on) {
    }

    public void setPluginState(PluginState state) {
    }

    public void setSaveFormData(boolean on) {
    }

    public void setSavePassword(boolean on) {
    }
}
