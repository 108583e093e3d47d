/*
 * Binds the search content layout under a FrameLayout root. It holds two FlowLayout containers, a
 * RecyclerView, a ScrollView, a SwipeRefreshLayout, three text views and two plain views. inflate
 * builds the tree from R.layout.content_search and passes it to bind. bind resolves the ten ids
 * one after another and returns an immutable instance only when every one is present. Otherwise it
 * stops at the first absent id and throws with that id's resource name. All references are public
 * final and fixed at construction.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ui.layout.FlowLayout;

  public final class ContentSearchBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * FlowLayout is this app's own view class from ui.layout. The lookup returns it typed as
     * FlowLayout, so the layout must declare that class for this id.
     */
    @NonNull
    public final FlowLayout idFlowlayoutHistory;

    @NonNull
    public final FlowLayout idFlowlayoutHot;

    @NonNull
    public final RecyclerView idRecyclerview;

    @NonNull
    public final ScrollView searchBox;

    /**
     * A SwipeRefreshLayout and a ScrollView are both bound here. Neither contains the other as far
     * as this binding is concerned, since each is looked up separately below the root.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshWidget;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textViewClear;

    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    private ContentSearchBinding(@NonNull FrameLayout rootView,
        @NonNull FlowLayout idFlowlayoutHistory, @NonNull FlowLayout idFlowlayoutHot,
        @NonNull RecyclerView idRecyclerview, @NonNull ScrollView searchBox,
        @NonNull SwipeRefreshLayout swipeRefreshWidget, @NonNull TextView textView,
        @NonNull TextView textView2, @NonNull TextView textViewClear, @NonNull View view1,
        @NonNull View view2) {
      this.rootView = rootView;
      this.idFlowlayoutHistory = idFlowlayoutHistory;
      this.idFlowlayoutHot = idFlowlayoutHot;
      this.idRecyclerview = idRecyclerview;
      this.searchBox = searchBox;
      this.swipeRefreshWidget = swipeRefreshWidget;
      this.textView = textView;
      this.textView2 = textView2;
      this.textViewClear = textViewClear;
      this.view1 = view1;
      this.view2 = view2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    /**
     * Produces a detached root with no parent layout params. It must be added to a container
     * before it is shown.
     */
    @NonNull
    public static ContentSearchBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * The root is inflated against parent for layout params, then added only if attachToParent is
     * true. Adding happens before bind, so a later failure leaves the view in parent.
     */
    @NonNull
    public static ContentSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.content_search, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * The order of lookups fixes which id an error reports. For example, if swipe_refresh_widget
     * and view2 are both absent, the message names swipe_refresh_widget.
     */
    @NonNull
    public static ContentSearchBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        id = R.id.id_flowlayout_history;
        FlowLayout idFlowlayoutHistory = ViewBindings.findChildViewById(rootView, id);
        if (idFlowlayoutHistory == null) {
          break missingId;
        }

        id = R.id.id_flowlayout_hot;
        FlowLayout idFlowlayoutHot = ViewBindings.findChildViewById(rootView, id);
        if (idFlowlayoutHot == null) {
          break missingId;
        }

        id = R.id.id_recyclerview;
        RecyclerView idRecyclerview = ViewBindings.findChildViewById(rootView, id);
        if (idRecyclerview == null) {
          break missingId;
        }

        id = R.id.search_box;
        ScrollView searchBox = ViewBindings.findChildViewById(rootView, id);
        if (searchBox == null) {
          break missingId;
        }

        id = R.id.swipe_refresh_widget;
        // The generic findChildViewById infers SwipeRefreshLayout from this declaration. A view of
        // another class under this id fails with ClassCastException, not with the missing-view
        // exception.
        SwipeRefreshLayout swipeRefreshWidget = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefreshWidget == null) {
          break missingId;
        }

        id = R.id.textView;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
          break missingId;
        }

        id = R.id.textView2;
        TextView textView2 = ViewBindings.findChildViewById(rootView, id);
        if (textView2 == null) {
          break missingId;
        }

        id = R.id.textViewClear;
        TextView textViewClear = ViewBindings.findChildViewById(rootView, id);
        if (textViewClear == null) {
          break missingId;
        }

        id = R.id.view1;
        View view1 = ViewBindings.findChildViewById(rootView, id);
        if (view1 == null) {
          break missingId;
        }

        id = R.id.view2;
        View view2 = ViewBindings.findChildViewById(rootView, id);
        if (view2 == null) {
          break missingId;
        }

        // Reached only after all ten views were found. The root must be a FrameLayout for the cast
        // to succeed.
        return new ContentSearchBinding((FrameLayout) rootView, idFlowlayoutHistory, idFlowlayoutHot,
            idRecyclerview, searchBox, swipeRefreshWidget, textView, textView2, textViewClear, view1,
            view2);
      }
      // The lookup uses the id left from the failed step, so the message names the absent view,
      // not the last one found.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
