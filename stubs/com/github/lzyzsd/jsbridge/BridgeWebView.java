/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves: a WebView whose
 * page and Java code call each other's named handlers and get answers back.
 * Page side (put in place after each page load):
 *   window.WebViewJavascriptBridge.callHandler(name, data, function(answer) {...})
 *   window.WebViewJavascriptBridge.registerHandler(name, function(data, answer) {...; answer(text)})
 * and the document gets the event "WebViewJavascriptBridgeReady".
 * Java side: registerHandler(name, BridgeHandler), callHandler(name, data, CallBackFunction).
 * Handlers run on the main thread.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=0,cbs={},hs={};"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='js_'+(++n);if(cb)cbs[id]=cb;"
            + "JsBridgeNative.send(String(name),data==null?'':String(data),id);},"
            + "registerHandler:function(name,fn){hs[name]=fn;},"
            + "_respond:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);},"
            + "_call:function(name,data,id){var fn=hs[name];if(!fn){JsBridgeNative.respond(id,'');return;}"
            + "fn(data,function(a){JsBridgeNative.respond(id,a==null?'':String(a));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> answers = new HashMap<>();
    private int nextId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "JsBridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler; callBack gets its answer ("" when it has no such handler). */
    public void callHandler(final String handlerName, final String data, CallBackFunction callBack) {
        final String id;
        synchronized (answers) {
            id = "java_" + (++nextId);
            if (callBack != null) {
                answers.put(id, callBack);
            }
        }
        runJs("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._call("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data == null ? "" : data) + ","
                + JSONObject.quote(id) + ");");
    }

    void injectBridge() {
        runJs(BRIDGE_JS);
    }

    private void runJs(final String script) {
        main.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private class NativeSide {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction answer = new CallBackFunction() {
                        @Override
                        public void onCallBack(String result) {
                            runJs("WebViewJavascriptBridge._respond(" + JSONObject.quote(callbackId) + ","
                                    + JSONObject.quote(result == null ? "" : result) + ");");
                        }
                    };
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler != null) {
                        handler.handler(data, answer);
                    } else {
                        // Here an unregistered name is answered with "", which calls the page's
                        // callback; the library calls nothing when no handler is found, so that
                        // callback never runs.
                        answer.onCallBack("");
                    }
                }
            });
        }

        @JavascriptInterface
        public void respond(String callbackId, final String data) {
            final CallBackFunction callBack;
            synchronized (answers) {
                callBack = answers.remove(callbackId);
            }
            if (callBack != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCallBack(data);
                    }
                });
            }
        }
    }
}
