/*
 * Binds R.layout.activity_catalog_photo to typed view fields: a refreshable list and an error box
 * with two texts. inflate builds the tree and passes its root to bind. bind looks up five views by
 * id in a fixed order: error box, recycler view, swipe refresh layout, empty text, error text. The
 * first lookup that fails ends the search with a NullPointerException carrying that id's resource
 * name. When all succeed, the root is cast to FrameLayout.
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
   * Holds the views of R.layout.activity_catalog_photo under a FrameLayout root: the refreshable
   * grid and the error box with its two messages.
   */
  public final class ActivityCatalogPhotoBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the inflated layout root itself, not one of the looked-up
     * children.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout errorBox;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView txtEmpty;

    @NonNull
    public final TextView txtError;

    /**
     * Reached only through bind, so every field here is non-null.
     */
    private ActivityCatalogPhotoBinding(@NonNull FrameLayout rootView,
        @NonNull RelativeLayout errorBox, @NonNull RecyclerView recyclerView,
        @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView txtEmpty,
        @NonNull TextView txtError) {
      this.rootView = rootView;
      this.errorBox = errorBox;
      this.recyclerView = recyclerView;
      this.swipeRefreshLayout = swipeRefreshLayout;
      this.txtEmpty = txtEmpty;
      this.txtError = txtError;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ActivityCatalogPhotoBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the binding's root stays detached until it is added somewhere else.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCatalogPhotoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // false keeps root as the layout's own root, and parent only supplies layout params.
      // attachToParent true needs a non-null parent, or addView throws.
      View root = inflater.inflate(R.layout.activity_catalog_photo, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivityCatalogPhotoBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      // findChildViewById returns null for a root that is not a ViewGroup, so such a root fails at
      // error_box, the first check.
      missingId: {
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

        id = R.id.swipeRefreshLayout;
        // The lookup is typed, so a view of another class under this id fails at this assignment
        // with ClassCastException rather than with the missing-view error.
        SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefreshLayout == null) {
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

        return new ActivityCatalogPhotoBinding((FrameLayout) rootView, errorBox, recyclerView,
            swipeRefreshLayout, txtEmpty, txtError);
      }
      // The full resource name, such as com.vellelio.imagesearch:id/txt_error, ends up in the
      // exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
