/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves. See BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

/** Java side of a call from the page: answer it through function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
