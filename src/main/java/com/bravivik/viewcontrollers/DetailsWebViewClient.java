/*
 * Handles every link followed in the details WebView. Mailto links go to the fragment's sendEmail,
 * tel links go to callPhone, and any other link opens outside the WebView, because
 * shouldOverrideUrlLoading always reports the link as handled. Each finished page load starts a
 * MetaDataTask for the fragment.
 */
package com.bravivik.viewcontrollers;

import android.content.ActivityNotFoundException;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravivik.format.AppUtils;

class DetailsWebViewClient extends WebViewClient {

    final WallPageController fragment;

    DetailsWebViewClient(WallPageController fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("mailto:")) {
            String[] split = url.split(":");
            try {
                fragment.sendEmail(split[1]);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (url != null && url.startsWith("tel:")) {
            try {
                // Splitting on the colon and keeping the second piece turns tel:123 into 123.
                fragment.callPhone(url.split(":")[1]);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.openUrl(fragment.getActivity(), url);
        }

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        new MetaDataTask(fragment).execute();
    }
}
