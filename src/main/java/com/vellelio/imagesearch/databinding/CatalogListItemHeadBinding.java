/*
 * Binds the header row of the catalog list: a catalog name text view plus a plain View under a
 * RelativeLayout root. The inflate overloads feed the root to bind, which checks catalog_name and
 * then view1. Each check throws on its own when its view is absent.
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

  public final class CatalogListItemHeadBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView catalogName;

    /**
     * Typed only as View, so nothing beyond View methods is available without a cast.
     */
    @NonNull
    public final View view1;

    private CatalogListItemHeadBinding(@NonNull RelativeLayout rootView,
        @NonNull TextView catalogName, @NonNull View view1) {
      this.rootView = rootView;
      this.catalogName = catalogName;
      this.view1 = view1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static CatalogListItemHeadBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by hand after inflation, which never attaches. A true flag with a null
     * parent throws at addView.
     */
    @NonNull
    public static CatalogListItemHeadBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.catalog_list_item_head, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * The two checks run in sequence. If both ids are absent, only catalog_name appears in the
     * message, because the first throw ends the method.
     */
    @NonNull
    public static CatalogListItemHeadBinding bind(@NonNull View rootView) {
      TextView catalogName = ViewBindings.findChildViewById(rootView, R.id.catalog_name);
      if (catalogName == null) {
        String missingId = rootView.getResources().getResourceName(R.id.catalog_name);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      View view1 = ViewBindings.findChildViewById(rootView, R.id.view1);
      if (view1 == null) {
        String missingId = rootView.getResources().getResourceName(R.id.view1);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // Both views are known to be non-null here. The root must be a RelativeLayout.
      return new CatalogListItemHeadBinding((RelativeLayout) rootView, catalogName, view1);
    }
}
