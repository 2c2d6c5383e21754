// Stand-in for the Tencent X5 web view SDK, which no registry serves.
package com.tencent.smtt.export.external.interfaces;

/** Answer to a page's prompt dialog. */
public interface JsPromptResult extends JsResult {
}
