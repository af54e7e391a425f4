/*
 * The page's bridge calls are answered through whichever controller is set when each call runs.
 * releaseWebViewResouce takes the view down in a fixed order.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * A web view whose page, once the bridge is enabled, calls the default controller's actions by
 * name through window.jsbridge.call(action, callbackId, data). A synchronous action's answer goes
 * straight to the callback; an asynchronous one is registered with AsyncBridgeManager under its
 * action name and answered when its result is posted there.
 */
public class JsBridgeWebView extends WebView implements IRespone {

    private BaseController defaultController;

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableJsBridge(boolean enable) {
        if (enable) {
            // The name "jsbridge" is what the page reaches as window.jsbridge.
            addJavascriptInterface(new Bridge(), "jsbridge");
        } else {
            removeJavascriptInterface("jsbridge");
        }
    }

    public void setDefaultController(BaseController controller) {
        defaultController = controller;
    }

    /**
     * Detaches the view and destroys it on the handler's thread once the current work is done.
     */
    public void releaseWebViewResouce(Handler handler) {
        // The view is detached and its children removed first. destroy waits for the handler, so
        // it runs after the work already queued there.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        handler.post(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    class Bridge {
        @JavascriptInterface
        public void call(final String action, final String callbackId, final String data) {
            // JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to the view's UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    // The controller is read when the posted work runs. A call made before
                    // setDefaultController, or for an unknown action, is dropped unanswered.
                    BaseController controller = defaultController;
                    if (controller == null || !controller.contains(action)) {
                        return;
                    }
                    if (controller.isAsync(action)) {
                        // Registration comes before the call, so it already exists by the time the
                        // action can produce its result. The action's return value is not used on
                        // this path.
                        AsyncBridgeManager.getInstance().regist(action, callbackId, JsBridgeWebView.this);
                        controller.onSchemaCall(callbackId, action, data);
                    } else {
                        Object result = controller.onSchemaCall(callbackId, action, data);
                        // A null answer becomes "", and anything else its String.valueOf text: a
                        // result of 5 reaches the page as callback("5").
                        ResponeUtil.callbackJs(JsBridgeWebView.this, callbackId, result == null ? "" : String.valueOf(result));
                    }
                }
            });
        }
    }
}
