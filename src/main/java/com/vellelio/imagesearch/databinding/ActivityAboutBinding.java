/*
 * Binds R.layout.activity_about to typed view fields. inflate builds the view tree from the layout
 * and hands its root to bind, which finds the logo, name, text and version views by id and only
 * then creates the binding. If a view is absent, bind throws a NullPointerException naming the
 * first missing id, checked in the order logo, name, text, version.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  /**
   * Holds the logo, name, version and text views of R.layout.activity_about under a LinearLayout
   * root.
   */
  public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView aboutLogo;

    @NonNull
    public final TextView aboutName;

    @NonNull
    public final TextView aboutTxt;

    @NonNull
    public final TextView aboutVersion;

    /**
     * Private, so every instance comes from bind after each view has been checked for null.
     */
    private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView aboutLogo,
        @NonNull TextView aboutName, @NonNull TextView aboutTxt, @NonNull TextView aboutVersion) {
      this.rootView = rootView;
      this.aboutLogo = aboutLogo;
      this.aboutName = aboutName;
      this.aboutTxt = aboutTxt;
      this.aboutVersion = aboutVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes no parent and attachToParent false, so the result is detached and the root's layout
      // params have no parent to resolve against.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // false keeps root as the layout's own root, and parent only supplies layout params.
      // attachToParent true needs a non-null parent, or addView throws.
      View root = inflater.inflate(R.layout.activity_about, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        id = R.id.about_logo;
        // findChildViewById searches only the views below rootView, so rootView's own id does not
        // count as a match.
        ImageView aboutLogo = ViewBindings.findChildViewById(rootView, id);
        if (aboutLogo == null) {
          break missingId;
        }

        id = R.id.about_name;
        TextView aboutName = ViewBindings.findChildViewById(rootView, id);
        if (aboutName == null) {
          break missingId;
        }

        id = R.id.about_txt;
        TextView aboutTxt = ViewBindings.findChildViewById(rootView, id);
        if (aboutTxt == null) {
          break missingId;
        }

        id = R.id.about_version;
        TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
        if (aboutVersion == null) {
          break missingId;
        }

        // The cast throws ClassCastException if rootView holds all four ids but is not a
        // LinearLayout.
        return new ActivityAboutBinding((LinearLayout) rootView, aboutLogo, aboutName, aboutTxt,
            aboutVersion);
      }
      // getResourceName gives the full name, such as com.vellelio.imagesearch:id/about_name, so
      // the message names the absent view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
