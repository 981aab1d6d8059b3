/*
 * Builds its own layout in code and shows one web page: a toolbar above a frame that holds a
 * WebView with a centred progress spinner. The URL comes from the "link" extra, or from a
 * LeakSurvey extra when one is present. The WebViewClient shows the spinner while a page loads and
 * records whether a survey page finished without a main-frame error. onDestroy reads that record
 * to mark the survey completed. Back steps through the WebView history before it closes the
 * activity.
 */
package com.zalnemex.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import com.zalnemex.DAO.LeakSurvey;

/**
 * Shows a web page in the app: the "link" extra, or the survey of a "LeakSurvey" extra
 * (the survey counts as completed once its page has loaded without an error).
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private LeakSurvey leakSurvey;
    /**
     * surveyFailed is never cleared, so one main-frame error stops every later load from counting;
     * once surveyLoaded is true, it stays true.
     */
    private boolean surveyLoaded, surveyFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setFitsSystemWindows(true);
        MaterialToolbar toolbar = new MaterialToolbar(this);
        page.addView(toolbar);
        FrameLayout root = new FrameLayout(this);
        // A height of 0 with weight 1 makes the frame take all the height left under the toolbar.
        page.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        webView = new WebView(this);
        progressBar = new ProgressBar(this);
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        center.gravity = android.view.Gravity.CENTER;
        // The spinner is added after the WebView, so it is drawn on top of the page.
        root.addView(progressBar, center);
        setContentView(page);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the up arrow
        // can be enabled only at this point.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                if (leakSurvey != null && !surveyFailed) surveyLoaded = true;
                // Plain links take the page's own title; a survey keeps the title set from the
                // survey in onCreate.
                if (getSupportActionBar() != null && leakSurvey == null) getSupportActionBar().setTitle(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed subresources such as images are ignored; only a failed main document
                // marks the survey as failed.
                if (request.isForMainFrame()) surveyFailed = true;
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView.canGoBack()) webView.goBack();
                else finish();
            }
        });

        String url = getIntent().getStringExtra("link");
        // A survey URL overrides "link". If the extra deserializes to null, the "link" URL is
        // still used.
        if (getIntent().hasExtra("LeakSurvey")) {
            leakSurvey = (LeakSurvey) getIntent().getSerializableExtra("LeakSurvey");
            if (leakSurvey != null) {
                url = leakSurvey.getUrl();
                setTitle(leakSurvey.getTitle());
            }
        }
        // An absent, empty or literal "null" URL closes the activity before anything is loaded.
        if (url == null || url.isEmpty() || "null".equals(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Completion is recorded once, at teardown, and only if a survey page loaded cleanly and
        // the survey is not already completed.
        if (leakSurvey != null && surveyLoaded && !leakSurvey.isCompleted()) leakSurvey.completed();
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
