/*
 * Turns the fragment_home layout into one object with a typed field per required view. inflate
 * builds the view tree and passes its root to bind. bind finds the four children by id, casts the
 * root, and hands them all to the private constructor. Views are looked up only once, so the
 * fields keep pointing at the same views for the life of the binding.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.vellelio.imagesearch.R;

  /**
   * Holds the views of R.layout.fragment_home under a CoordinatorLayout root: the search box, the
   * tabs with their add button and the pager.
   */
  public final class FragmentHomeBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which returns it already typed as
     * CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageView addTag;

    @NonNull
    public final TextView mainSearchBox;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so every instance comes from bind, and every field is non-null by the time the
     * object exists.
     */
    private FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView addTag,
        @NonNull TextView mainSearchBox, @NonNull TabLayout tabLayout,
        @NonNull ViewPager2 viewPager) {
      this.rootView = rootView;
      this.addTag = addTag;
      this.mainSearchBox = mainSearchBox;
      this.tabLayout = tabLayout;
      this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the root's layout_ attributes have no container to turn them into layout
      // params, so whoever adds the root later supplies them.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // false keeps root as the layout's own root, and parent only supplies layout params.
      // attachToParent true needs a non-null parent, or addView throws.
      View root = inflater.inflate(R.layout.fragment_home, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      // bind runs on every inflate, so a layout missing a required id fails right here.
      return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        // Lookups run in this fixed order and stop at the first failure. If add_tag and tabLayout
        // are both missing, only add_tag is named.
        id = R.id.add_tag;
        ImageView addTag = ViewBindings.findChildViewById(rootView, id);
        if (addTag == null) {
          break missingId;
        }

        id = R.id.main_search_box;
        TextView mainSearchBox = ViewBindings.findChildViewById(rootView, id);
        if (mainSearchBox == null) {
          break missingId;
        }

        id = R.id.tabLayout;
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
        if (tabLayout == null) {
          break missingId;
        }

        id = R.id.viewPager;
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
          break missingId;
        }

        // The cast assumes the root is the layout's CoordinatorLayout. Binding another root type
        // throws ClassCastException here, even when all four children are found.
        return new FragmentHomeBinding((CoordinatorLayout) rootView, addTag, mainSearchBox,
            tabLayout, viewPager);
      }
      // getResourceName turns the int id into its full package:id/entry name, such as one ending
      // in id/tabLayout, so the message is readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
