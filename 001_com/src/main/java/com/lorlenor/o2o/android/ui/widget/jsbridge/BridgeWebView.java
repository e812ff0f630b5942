/*
 * Runs a two-way message channel between native code and the script of the page in this web view.
 * The page calls JsInterface.send, which posts the text to the main thread. There, receive either
 * completes a pending native call by its responseId or runs the named handler, falling back to the
 * default handler. Native calls and handler answers go out through dispatch as a script call; the
 * callbacks map and uniqueId tie each native call to the page's later answer.
 */
package com.lorlenor.o2o.android.ui.widget.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A web view whose page's script and native handlers call each other. The page sends each message
 * as a JSON text to window.XMDDBridge.send(message):
 * a call {"handlerName", "data", "callbackId" (when it wants an answer)}, or the answer to a native
 * call {"responseId", "responseData"}. Native messages, with the same fields, reach the page as a
 * call of its function XMDDBridge_receive(message). The setting xmdd.web.url (system property), when
 * given, takes the place of a page address's scheme and host (the pages' server on this machine).
 */
public class BridgeWebView extends WebView {

    public static final String JS_INTERFACE = "XMDDBridge";

    /**
     * Handlers by name; registering a name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Native calls waiting for the page's answer, keyed by callbackId; an entry leaves when its
     * answer arrives.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultBridgeHandler();
    private BridgeWebViewLoadingListener loadingListener;
    /**
     * Grows by one for each native call that wants an answer: the first gets java_cb_1, the next
     * java_cb_2.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient());
    }

    @Override
    public void loadUrl(String url) {
        String host = System.getProperty("xmdd.web.url");
        if (host != null && url != null)
            url = url.replaceFirst("^https?://[^/?#]+", host);
        super.loadUrl(url);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setBridgeWebViewLoadingListener(BridgeWebViewLoadingListener listener) {
        loadingListener = listener;
    }

    /** Calls the page's handler with data; the page's answer goes to callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        dispatch(message);
    }

    private void dispatch(JSONObject message) {
        // The message reaches the page as a quoted JavaScript string, so the page receives JSON
        // text, not an object. The super.loadUrl below skips the host rewrite in loadUrl.
        String js = "XMDDBridge_receive(" + JSONObject.quote(message.toString()) + ");";
        // evaluateJavascript exists from API 19; older versions run the script as a javascript:
        // URL.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(js, null);
        } else {
            super.loadUrl("javascript:" + js);
        }
    }

    /** A message from the page, on the main thread. */
    void receive(String text) {
        JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            // Text that is not a JSON object is dropped without an answer.
            return;
        }
        String responseId = string(message, "responseId");
        if (responseId != null) {
            // Because the entry is removed, a second answer with the same id finds nothing and is
            // ignored.
            CallBackFunction callback = callbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(string(message, "responseData"));
            }
            return;
        }
        final String callbackId = string(message, "callbackId");
        CallBackFunction answer = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // When the page sent no callbackId it wants no answer, so the handler's answer is
                // dropped.
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                dispatch(response);
            }
        };
        String handlerName = string(message, "handlerName");
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        // If setDefaultHandler was given null, a message naming no registered handler is dropped.
        if (handler != null) {
            handler.handler(string(message, "data"), answer);
        }
    }

    private static String string(JSONObject o, String key) {
        Object value = o.opt(key);
        // Missing keys and JSON null give null; other values give their text, so {"data": 5} gives
        // "5" and a nested object gives its JSON text.
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /** What the page's script sees as window.XMDDBridge. */
    public class JsInterface {

        @JavascriptInterface
        public void send(final String message) {
            // send runs on a web view thread, not the main thread; post moves the work to the main
            // thread, where the maps are read and written.
            post(new Runnable() {
                @Override
                public void run() {
                    receive(message);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (loadingListener != null)
                loadingListener.onPageStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingListener != null)
                loadingListener.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (loadingListener != null)
                loadingListener.onReceivedError(errorCode, description, failingUrl);
        }
    }
}
