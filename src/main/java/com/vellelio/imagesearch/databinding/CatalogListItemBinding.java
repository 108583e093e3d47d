/*
 * Binds a single catalog list row, made of an image and a title under a RelativeLayout root. The
 * inflate overloads create the row, optionally inside a parent, and bind resolves the two views or
 * throws naming the missing id.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  public final class CatalogListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    private CatalogListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
        @NonNull TextView title) {
      this.rootView = rootView;
      this.image = image;
      this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static CatalogListItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * Suits list rows: pass the list as parent with attachToParent false, so the row gets its
     * layout params without being added. A true flag adds the row to parent by hand, which then
     * must not be null.
     */
    @NonNull
    public static CatalogListItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.catalog_list_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Can rebind a recycled row view. Each call repeats both id searches below rootView and
     * allocates a new instance.
     */
    @NonNull
    public static CatalogListItemBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
          break missingId;
        }

        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
          break missingId;
        }

        // Runs only when image and title were both found. The root must be a RelativeLayout for
        // this cast to succeed.
        return new CatalogListItemBinding((RelativeLayout) rootView, image, title);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
