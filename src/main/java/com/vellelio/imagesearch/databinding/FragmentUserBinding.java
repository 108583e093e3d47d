/*
 * Binds the fragment_user layout to typed fields. inflate creates the tree without attaching it,
 * optionally adds it to a parent, and then calls bind. bind fetches the banner container, both
 * list views and the text view by id and stores them with the root cast to LinearLayout. All
 * fields are final and filled once, so they refer to the same views for the binding's whole life.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  /**
   * Holds the two lists, the banner container and the ICP text of R.layout.fragment_user under a
   * LinearLayout root.
   */
  public final class FragmentUserBinding implements ViewBinding {
    /**
     * Returned by getRoot already typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final ListView listViewInfo;

    @NonNull
    public final ListView listViewUser;

    @NonNull
    public final TextView textIcp;

    /**
     * Private, so the only way in is bind, after all four lookups have succeeded.
     */
    private FragmentUserBinding(@NonNull LinearLayout rootView,
        @NonNull FrameLayout bannerContainer, @NonNull ListView listViewInfo,
        @NonNull ListView listViewUser, @NonNull TextView textIcp) {
      this.rootView = rootView;
      this.bannerContainer = bannerContainer;
      this.listViewInfo = listViewInfo;
      this.listViewUser = listViewUser;
      this.textIcp = textIcp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
      // Without a parent the root keeps no container-derived layout params; the one who attaches
      // it later must give them.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // false keeps root as the layout's own root, and parent only supplies layout params.
      // attachToParent true needs a non-null parent, or addView throws.
      View root = inflater.inflate(R.layout.fragment_user, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentUserBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        // Order is bannerContainer, listView_Info, listView_User, text_icp. With bannerContainer
        // missing, the error names it even if a list is missing too.
        id = R.id.bannerContainer;
        FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerContainer == null) {
          break missingId;
        }

        id = R.id.listView_Info;
        ListView listViewInfo = ViewBindings.findChildViewById(rootView, id);
        if (listViewInfo == null) {
          break missingId;
        }

        id = R.id.listView_User;
        ListView listViewUser = ViewBindings.findChildViewById(rootView, id);
        if (listViewUser == null) {
          break missingId;
        }

        id = R.id.text_icp;
        TextView textIcp = ViewBindings.findChildViewById(rootView, id);
        if (textIcp == null) {
          break missingId;
        }

        // A root that is not a LinearLayout makes this cast throw ClassCastException, even when
        // every child lookup succeeded.
        return new FragmentUserBinding((LinearLayout) rootView, bannerContainer, listViewInfo,
            listViewUser, textIcp);
      }
      // Turns the failing int id into its package:id/entry name, so the exception says which view
      // is absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
