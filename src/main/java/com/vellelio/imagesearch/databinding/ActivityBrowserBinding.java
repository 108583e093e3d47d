/*
 * Connects R.layout.activity_browser to code: the inflate overloads build the view tree and hand
 * it to bind, which looks up the progress bar and the WebView below the root by id and keeps them
 * with the root in one immutable object. bind can also wrap a tree inflated elsewhere, and it
 * stops at the first view it cannot find.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  /**
   * Holds the progress bar and the WebView of R.layout.activity_browser under a LinearLayout root.
   */
  public final class ActivityBrowserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar browserProgressBar;

    @NonNull
    public final WebView webView;

    private ActivityBrowserBinding(@NonNull LinearLayout rootView,
        @NonNull ProgressBar browserProgressBar, @NonNull WebView webView) {
      this.rootView = rootView;
      this.browserProgressBar = browserProgressBar;
      this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the layout_ attributes on the XML root get no LayoutParams until the root
      // is added to some container.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with false returns the root itself rather than the parent. Attaching is done by
      // hand below, so a true attachToParent needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_browser, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivityBrowserBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        id = R.id.browser_progressBar;
        ProgressBar browserProgressBar = ViewBindings.findChildViewById(rootView, id);
        if (browserProgressBar == null) {
          break missingId;
        }

        id = R.id.webView;
        WebView webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
          break missingId;
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ActivityBrowserBinding((LinearLayout) rootView, browserProgressBar, webView);
      }
      // For a missing WebView, the message ends in the package-qualified resource name, of the
      // form package:id/webView.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
