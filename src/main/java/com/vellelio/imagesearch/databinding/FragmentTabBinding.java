/*
 * Builds a typed handle on the fragment_tab layout. Either inflate creates the tree and forwards
 * its root to bind, or a caller passes an existing root to bind directly. bind resolves the error
 * box, the grid, the refresh wrapper and both message texts by id, then stores them with the root
 * cast to FrameLayout. Once built, the fields are final references that never change, so callers
 * can read them repeatedly without another lookup.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  /**
   * Holds the views of R.layout.fragment_tab under a FrameLayout root: the refreshable grid and the
   * error box with its two messages.
   */
  public final class FragmentTabBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, so callers see the FrameLayout type without casting.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout errorBox;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshWidget;

    @NonNull
    public final TextView txtEmpty;

    @NonNull
    public final TextView txtError;

    /**
     * Reachable only from bind, which guarantees all five children were found before the object is
     * made.
     */
    private FragmentTabBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout errorBox,
        @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshWidget,
        @NonNull TextView txtEmpty, @NonNull TextView txtError) {
      this.rootView = rootView;
      this.errorBox = errorBox;
      this.recyclerView = recyclerView;
      this.swipeRefreshWidget = swipeRefreshWidget;
      this.txtEmpty = txtEmpty;
      this.txtError = txtError;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater) {
      // Passing no parent means the root's own layout_ attributes are not turned into layout
      // params until some container adopts it.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // false keeps root as the layout's own root, and parent only supplies layout params.
      // attachToParent true needs a non-null parent, or addView throws.
      View root = inflater.inflate(R.layout.fragment_tab, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      // Every inflate ends in bind, so a layout lacking any of the five ids throws rather than
      // returning a partial binding.
      return bind(root);
    }

    @NonNull
    public static FragmentTabBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        // Checks run error_box, recyclerView, swipe_refresh_widget, txt_empty, txt_error. The
        // first absent one ends the search, and later ids are never tried.
        id = R.id.error_box;
        RelativeLayout errorBox = ViewBindings.findChildViewById(rootView, id);
        if (errorBox == null) {
          break missingId;
        }

        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }

        id = R.id.swipe_refresh_widget;
        // The SwipeRefreshLayout is resolved by its own id like any other child, regardless of
        // where it sits relative to recyclerView in the tree.
        SwipeRefreshLayout swipeRefreshWidget = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefreshWidget == null) {
          break missingId;
        }

        id = R.id.txt_empty;
        TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
        if (txtEmpty == null) {
          break missingId;
        }

        id = R.id.txt_error;
        TextView txtError = ViewBindings.findChildViewById(rootView, id);
        if (txtError == null) {
          break missingId;
        }

        // The cast requires the root passed in to be a FrameLayout. Any other root type throws
        // ClassCastException here even with every child present.
        return new FragmentTabBinding((FrameLayout) rootView, errorBox, recyclerView,
            swipeRefreshWidget, txtEmpty, txtError);
      }
      // Reached only through a break, so id holds exactly the lookup that returned null, shown by
      // its readable resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
