// Stand-in for the Tencent X5 web view SDK, which no registry serves.
package com.tencent.smtt.export.external.interfaces;

/** Answer to a page's alert or confirm dialog. */
public interface JsResult {
}
