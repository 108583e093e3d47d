/*
 * Binds the footer row of the catalog list, which holds one footer text view under a
 * RelativeLayout root. inflate builds the row and bind checks for the single text view before
 * wrapping it.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  public final class CatalogListItemFootBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView footText;

    private CatalogListItemFootBinding(@NonNull RelativeLayout rootView,
        @NonNull TextView footText) {
      this.rootView = rootView;
      this.footText = footText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static CatalogListItemFootBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * parent is used only for layout params unless attachToParent is true. In that case parent
     * must be non-null.
     */
    @NonNull
    public static CatalogListItemFootBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.catalog_list_item_foot, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * With one view there is nothing to jump past, so the check throws inline. A missing foot_text
     * is reported by its resource name.
     */
    @NonNull
    public static CatalogListItemFootBinding bind(@NonNull View rootView) {
      TextView footText = ViewBindings.findChildViewById(rootView, R.id.foot_text);
      if (footText == null) {
        String missingId = rootView.getResources().getResourceName(R.id.foot_text);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // Fails with ClassCastException if the footer layout's root is not a RelativeLayout.
      return new CatalogListItemFootBinding((RelativeLayout) rootView, footText);
    }
}
