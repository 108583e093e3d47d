/*
 * Binds R.layout.fragment_catalog to typed fields: a banner container, a VerticalTabLayout and a
 * YViewPager, the last two being classes of this app. inflate builds the tree and passes its root
 * to bind. bind checks bannerContainer, tabLayout and viewpager in that order, and throws a
 * NullPointerException naming the first id it cannot find. With all three found, the root is cast
 * to LinearLayout and wrapped.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ui.verticaltablayout.VerticalTabLayout;
import com.vellelio.imagesearch.ui.verticaltablayout.YViewPager;

  /**
   * Holds the banner container, the vertical tab layout and the vertical pager of
   * R.layout.fragment_catalog under a LinearLayout root.
   */
  public final class FragmentCatalogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout bannerContainer;

    /**
     * Typed as the app's VerticalTabLayout. The lookup assigns to this type, so another view class
     * under R.id.tabLayout fails with ClassCastException.
     */
    @NonNull
    public final VerticalTabLayout tabLayout;

    @NonNull
    public final YViewPager viewpager;

    private FragmentCatalogBinding(@NonNull LinearLayout rootView,
        @NonNull FrameLayout bannerContainer, @NonNull VerticalTabLayout tabLayout,
        @NonNull YViewPager viewpager) {
      this.rootView = rootView;
      this.bannerContainer = bannerContainer;
      this.tabLayout = tabLayout;
      this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentCatalogBinding inflate(@NonNull LayoutInflater inflater) {
      // Shorthand for inflate with a null parent, which leaves the root detached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCatalogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // false keeps root as the layout's own root, and parent only supplies layout params.
      // attachToParent true needs a non-null parent, or addView throws.
      View root = inflater.inflate(R.layout.fragment_catalog, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentCatalogBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        // Searches only the views under rootView, so a root that is not a ViewGroup fails here, on
        // the first id.
        id = R.id.bannerContainer;
        FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerContainer == null) {
          break missingId;
        }

        id = R.id.tabLayout;
        VerticalTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
        if (tabLayout == null) {
          break missingId;
        }

        id = R.id.viewpager;
        YViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
        if (viewpager == null) {
          break missingId;
        }

        // The cast comes after all lookups succeed, so a root of another class throws
        // ClassCastException instead of the missing-view error.
        return new FragmentCatalogBinding((LinearLayout) rootView, bannerContainer, tabLayout,
            viewpager);
      }
      // The resource name is the full form, such as com.vellelio.imagesearch:id/viewpager.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
