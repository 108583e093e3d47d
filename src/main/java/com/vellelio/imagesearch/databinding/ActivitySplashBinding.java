/*
 * Holds typed references to the views of the splash screen layout, so callers reach them without
 * repeated id lookups. Both inflate methods build the tree from R.layout.activity_splash and pass
 * its root to bind. bind looks up each required child by id in a fixed order. It either returns a
 * filled instance or throws, naming the first id it could not find. Every field is final and set
 * once in the private constructor, so an instance always holds all seven views.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  public final class ActivitySplashBinding implements ViewBinding {
    /**
     * The top of the inflated tree. It is private and exposed only through getRoot, which narrows
     * the ViewBinding return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout appLogoContainer;

    @NonNull
    public final TextView appLogoSlogan;

    @NonNull
    public final TextView appLogoTitle;

    @NonNull
    public final RelativeLayout appLogoVertical;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final FrameLayout splashContainer;

    @NonNull
    public final ImageView splashHolder;

    /**
     * Private so that an instance can only come from bind, which has already checked every
     * argument for null.
     */
    private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
        @NonNull FrameLayout appLogoContainer, @NonNull TextView appLogoSlogan,
        @NonNull TextView appLogoTitle, @NonNull RelativeLayout appLogoVertical,
        @NonNull ImageView imageView2, @NonNull FrameLayout splashContainer,
        @NonNull ImageView splashHolder) {
      this.rootView = rootView;
      this.appLogoContainer = appLogoContainer;
      this.appLogoSlogan = appLogoSlogan;
      this.appLogoTitle = appLogoTitle;
      this.appLogoVertical = appLogoVertical;
      this.imageView2 = imageView2;
      this.splashContainer = splashContainer;
      this.splashHolder = splashHolder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    /**
     * Inflates without a container, so the root gets no layout params from a parent and is not
     * attached anywhere. The caller must add it itself.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets false, so parent only supplies layout params and attaching is done
     * by hand below. Passing attachToParent true with a null parent throws at addView. The root is
     * added before bind runs, so it stays attached even if bind then throws for a missing view.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_splash, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Accepts any view already inflated from this layout. The lookups search below rootView, and
     * the cast at the end fails with ClassCastException if the root is not a ConstraintLayout,
     * even after all seven views are found.
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        id = R.id.app_logo_container;
        FrameLayout appLogoContainer = ViewBindings.findChildViewById(rootView, id);
        if (appLogoContainer == null) {
          break missingId;
        }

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

        id = R.id.splash_container;
        FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
        if (splashContainer == null) {
          break missingId;
        }

        id = R.id.splash_holder;
        ImageView splashHolder = ViewBindings.findChildViewById(rootView, id);
        if (splashHolder == null) {
          break missingId;
        }

        return new ActivitySplashBinding((ConstraintLayout) rootView, appLogoContainer,
            appLogoSlogan, appLogoTitle, appLogoVertical, imageView2, splashContainer,
            splashHolder);
      }
      // Reached only through a break. id still holds the resource that was absent, so a layout
      // without splash_holder reports that name rather than a bare integer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
