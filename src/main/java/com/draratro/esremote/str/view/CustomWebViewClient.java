package com.draratro.esremote.str.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

/**
 * Keeps followed links inside the web view and shows each new page from its top: the web view
 * sits in a ScrollView, which would otherwise keep the previous page's scroll position.
 */
public class CustomWebViewClient extends WebViewClient {
    private ScrollView scrollView;

    public CustomWebViewClient(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        scrollView.scrollTo(0, 0);
    }
}
