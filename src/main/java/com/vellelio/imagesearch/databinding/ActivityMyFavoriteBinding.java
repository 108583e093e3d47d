/*
 * Binds R.layout.activity_my_favorite to typed view fields: a banner container, a RecyclerView and
 * a SwipeRefreshLayout. inflate builds the view tree and hands it to bind. bind checks the three
 * ids in the order bannerContainer, recyclerview, swipe_refresh_widget, and throws a
 * NullPointerException naming the first one it cannot find. A complete lookup yields a binding
 * whose root is the inflated view cast to LinearLayout.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  /**
   * Holds the refreshable list and the banner container of R.layout.activity_my_favorite under a
   * LinearLayout root.
   */
  public final class ActivityMyFavoriteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout bannerContainer;

    /**
     * Lower-case recyclerview, matching the id R.id.recyclerview rather than the R.id.recyclerView
     * used by the catalog photo layout.
     */
    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshWidget;

    private ActivityMyFavoriteBinding(@NonNull LinearLayout rootView,
        @NonNull FrameLayout bannerContainer, @NonNull RecyclerView recyclerview,
        @NonNull SwipeRefreshLayout swipeRefreshWidget) {
      this.rootView = rootView;
      this.bannerContainer = bannerContainer;
      this.recyclerview = recyclerview;
      this.swipeRefreshWidget = swipeRefreshWidget;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ActivityMyFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
      // Convenience form with no parent, so the root stays detached until the caller adds it
      // somewhere.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyFavoriteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // false keeps root as the layout's own root, and parent only supplies layout params.
      // attachToParent true needs a non-null parent, or addView throws.
      View root = inflater.inflate(R.layout.activity_my_favorite, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivityMyFavoriteBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        // The show-image and catalog layouts use the same id. The lookup searches only under this
        // rootView, so the ids do not clash.
        id = R.id.bannerContainer;
        FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerContainer == null) {
          break missingId;
        }

        id = R.id.recyclerview;
        RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
        if (recyclerview == null) {
          break missingId;
        }

        id = R.id.swipe_refresh_widget;
        SwipeRefreshLayout swipeRefreshWidget = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefreshWidget == null) {
          break missingId;
        }

        // A root that is not a LinearLayout passes the lookups but fails this cast with
        // ClassCastException.
        return new ActivityMyFavoriteBinding((LinearLayout) rootView, bannerContainer, recyclerview,
            swipeRefreshWidget);
      }
      // Converts the numeric id back to its resource name for the message, such as
      // com.vellelio.imagesearch:id/swipe_refresh_widget.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
