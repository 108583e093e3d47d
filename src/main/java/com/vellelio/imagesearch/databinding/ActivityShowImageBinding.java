/*
 * Binds R.layout.activity_show_image to typed view fields: a ViewPager2, text labels for page,
 * title, source and url, three action images and a banner container. inflate builds the tree and
 * passes its root to bind, which finds all nine views by id, checking them in declaration order
 * from bannerContainer to viewPager. The first id not found stops the search and becomes the
 * message of a NullPointerException. Only one missing view is reported per failure, even when
 * several are absent.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.vellelio.imagesearch.R;

  /**
   * Holds the views of R.layout.activity_show_image under a LinearLayout root: the pager, the page,
   * title and source labels, the three action images and the banner container.
   */
  public final class ActivityShowImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final ImageView download;

    @NonNull
    public final ImageView makeBkg;

    @NonNull
    public final ImageView star;

    @NonNull
    public final TextView textFrom;

    @NonNull
    public final TextView textPage;

    @NonNull
    public final TextView title;

    /**
     * This is a TextView, not a URL value, and it is found under R.id.url.
     */
    @NonNull
    public final TextView url;

    /**
     * The lookup is typed as androidx ViewPager2, so a different pager class under this id fails
     * with ClassCastException.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private. bind is the only caller and passes views it has already null-checked.
     */
    private ActivityShowImageBinding(@NonNull LinearLayout rootView,
        @NonNull FrameLayout bannerContainer, @NonNull ImageView download,
        @NonNull ImageView makeBkg, @NonNull ImageView star, @NonNull TextView textFrom,
        @NonNull TextView textPage, @NonNull TextView title, @NonNull TextView url,
        @NonNull ViewPager2 viewPager) {
      this.rootView = rootView;
      this.bannerContainer = bannerContainer;
      this.download = download;
      this.makeBkg = makeBkg;
      this.star = star;
      this.textFrom = textFrom;
      this.textPage = textPage;
      this.title = title;
      this.url = url;
      this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ActivityShowImageBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the layout root's own layout attributes have nothing to be resolved
      // against, and the root comes back detached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShowImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // false keeps root as the layout's own root, and parent only supplies layout params.
      // attachToParent true needs a non-null parent, or addView throws.
      View root = inflater.inflate(R.layout.activity_show_image, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivityShowImageBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      // Nine lookups share one id variable, and each assignment comes before its lookup. After a
      // break, id still holds the id that failed: R.id.star, for example, if download and makeBkg
      // were found but star was not.
      missingId: {
        id = R.id.bannerContainer;
        FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerContainer == null) {
          break missingId;
        }

        id = R.id.download;
        ImageView download = ViewBindings.findChildViewById(rootView, id);
        if (download == null) {
          break missingId;
        }

        id = R.id.makeBkg;
        ImageView makeBkg = ViewBindings.findChildViewById(rootView, id);
        if (makeBkg == null) {
          break missingId;
        }

        id = R.id.star;
        ImageView star = ViewBindings.findChildViewById(rootView, id);
        if (star == null) {
          break missingId;
        }

        id = R.id.textFrom;
        TextView textFrom = ViewBindings.findChildViewById(rootView, id);
        if (textFrom == null) {
          break missingId;
        }

        id = R.id.textPage;
        TextView textPage = ViewBindings.findChildViewById(rootView, id);
        if (textPage == null) {
          break missingId;
        }

        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
          break missingId;
        }

        id = R.id.url;
        TextView url = ViewBindings.findChildViewById(rootView, id);
        if (url == null) {
          break missingId;
        }

        id = R.id.viewPager;
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
          break missingId;
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException even after all
        // nine lookups succeeded.
        return new ActivityShowImageBinding((LinearLayout) rootView, bannerContainer, download,
            makeBkg, star, textFrom, textPage, title, url, viewPager);
      }
      // Turns the failing id into its full name, such as com.vellelio.imagesearch:id/viewPager.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
