// Stand-in for the Tencent X5 web view SDK, which no registry serves.
package com.tencent.smtt.export.external.interfaces;

/** Answer to a page's request for the device location. */
public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
