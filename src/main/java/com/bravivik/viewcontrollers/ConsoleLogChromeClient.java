/*
 * Copies JavaScript console output from the details WebView into Logcat, with the message and its
 * line number, and then returns whatever the base class returns.
 */
package com.bravivik.viewcontrollers;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class ConsoleLogChromeClient extends WebChromeClient {

    final WallPageController fragment;

    ConsoleLogChromeClient(WallPageController fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        Log.d("Campaign_Details_Page_Fragement", "Message :" + message.message() + " Line number: " + message.lineNumber());
        return super.onConsoleMessage(message);
    }
}
