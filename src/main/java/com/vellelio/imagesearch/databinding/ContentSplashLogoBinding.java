/*
 * Binds a logo block made of a slogan, a title, a RelativeLayout and an image under a LinearLayout
 * root. It uses four of the same id names that ActivitySplashBinding checks, but resolves them
 * only within this layout's own root. inflate builds the tree and bind returns a complete instance
 * or throws on the first missing id.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  public final class ContentSplashLogoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView appLogoSlogan;

    @NonNull
    public final TextView appLogoTitle;

    /**
     * A RelativeLayout nested inside the LinearLayout root. It is found by id like the leaf views.
     */
    @NonNull
    public final RelativeLayout appLogoVertical;

    @NonNull
    public final ImageView imageView2;

    private ContentSplashLogoBinding(@NonNull LinearLayout rootView,
        @NonNull TextView appLogoSlogan, @NonNull TextView appLogoTitle,
        @NonNull RelativeLayout appLogoVertical, @NonNull ImageView imageView2) {
      this.rootView = rootView;
      this.appLogoSlogan = appLogoSlogan;
      this.appLogoTitle = appLogoTitle;
      this.appLogoVertical = appLogoVertical;
      this.imageView2 = imageView2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ContentSplashLogoBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * Only the parent's layout params are used during inflation. A true flag then adds the root to
     * parent, which must be non-null.
     */
    @NonNull
    public static ContentSplashLogoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.content_splash_logo, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * The root must be a LinearLayout for the final cast, which also covers a logo layout brought
     * in under another layout. The four ids are searched below rootView in slogan, title,
     * vertical, image order.
     */
    @NonNull
    public static ContentSplashLogoBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        id = R.id.app_logo_slogan;
        TextView appLogoSlogan = ViewBindings.findChildViewById(rootView, id);
        if (appLogoSlogan == null) {
          break missingId;
        }

        id = R.id.app_logo_title;
        TextView appLogoTitle = ViewBindings.findChildViewById(rootView, id);
        if (appLogoTitle == null) {
          break missingId;
        }

        id = R.id.app_logo_vertical;
        RelativeLayout appLogoVertical = ViewBindings.findChildViewById(rootView, id);
        if (appLogoVertical == null) {
          break missingId;
        }

        id = R.id.imageView2;
        ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
        if (imageView2 == null) {
          break missingId;
        }

        // Reached only when all four lookups returned views.
        return new ContentSplashLogoBinding((LinearLayout) rootView, appLogoSlogan, appLogoTitle,
            appLogoVertical, imageView2);
      }
      // id holds whichever of the four lookups failed, and getResourceName turns it into a
      // readable name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
