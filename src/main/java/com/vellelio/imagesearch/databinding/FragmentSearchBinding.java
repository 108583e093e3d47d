/*
 * Connects R.layout.fragment_search to code: the inflate overloads build the tree and pass it to
 * bind. bind looks up four views below the ConstraintLayout root in a fixed order (banner
 * container, clear icon, edit text, submit label) and keeps them with the root in one immutable
 * object. The first missing view stops the lookup and raises a NullPointerException naming its
 * resource, so the views after it are not checked.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  /**
   * Holds the search bar and banner container of R.layout.fragment_search under a ConstraintLayout
   * root. The included content_search has no id, so its views are not fields here; find them
   * from the root.
   */
  public final class FragmentSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final ImageView mainSearchClear;

    @NonNull
    public final EditText mainSearchEdit;

    @NonNull
    public final TextView mainSearchSubmit;

    private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
        @NonNull FrameLayout bannerContainer, @NonNull ImageView mainSearchClear,
        @NonNull EditText mainSearchEdit, @NonNull TextView mainSearchSubmit) {
      this.rootView = rootView;
      this.bannerContainer = bannerContainer;
      this.mainSearchClear = mainSearchClear;
      this.mainSearchEdit = mainSearchEdit;
      this.mainSearchSubmit = mainSearchSubmit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
      // No parent means the root's layout_ attributes stay unapplied until the root is added to a
      // container.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating unattached keeps the return value the root itself. Attaching happens by hand
      // below, and then parent must be non-null.
      View root = inflater.inflate(R.layout.fragment_search, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        // Each id is stored in id before its lookup, so a break always leaves the id of the view
        // that was missing. For example, with both the banner and the edit text absent, only the
        // banner is reported.
        id = R.id.bannerContainer;
        FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerContainer == null) {
          break missingId;
        }

        id = R.id.main_search_clear;
        ImageView mainSearchClear = ViewBindings.findChildViewById(rootView, id);
        if (mainSearchClear == null) {
          break missingId;
        }

        id = R.id.main_search_edit;
        EditText mainSearchEdit = ViewBindings.findChildViewById(rootView, id);
        if (mainSearchEdit == null) {
          break missingId;
        }

        id = R.id.main_search_submit;
        TextView mainSearchSubmit = ViewBindings.findChildViewById(rootView, id);
        if (mainSearchSubmit == null) {
          break missingId;
        }

        // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
        return new FragmentSearchBinding((ConstraintLayout) rootView, bannerContainer,
            mainSearchClear, mainSearchEdit, mainSearchSubmit);
      }
      // getResourceName gives the package-qualified name; for a missing submit label it ends in
      // id/main_search_submit.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
