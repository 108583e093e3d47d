/*
 * Connects R.layout.fragment_catalog_tab to code: the inflate overloads build the tree and pass it
 * to bind, which finds the NestedRecyclerView below the root by id and wraps both in one object.
 * If the list is absent, bind throws with the id's resource name. The root given to bind must be a
 * FrameLayout.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ui.verticaltablayout.NestedRecyclerView;

  /**
   * Holds the NestedRecyclerView of R.layout.fragment_catalog_tab under a FrameLayout root.
   */
  public final class FragmentCatalogTabBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NestedRecyclerView recyclerView;

    private FragmentCatalogTabBinding(@NonNull FrameLayout rootView,
        @NonNull NestedRecyclerView recyclerView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentCatalogTabBinding inflate(@NonNull LayoutInflater inflater) {
      // Without a parent, the root's layout_ attributes are not turned into LayoutParams yet.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCatalogTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false keeps the returned view the root, not the parent. When attachToParent is
      // true the root is added below, so parent must then be non-null.
      View root = inflater.inflate(R.layout.fragment_catalog_tab, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentCatalogTabBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        id = R.id.recyclerView;
        // The recycler is searched among the root's descendants, so the root view itself is never
        // the match.
        NestedRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }

        return new FragmentCatalogTabBinding((FrameLayout) rootView, recyclerView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
