/*
 * Binds R.layout.dialog_user_privacy_policy to typed view fields: agree and disagree views, a
 * ScrollView, and header and content texts. inflate builds the tree and passes the root to bind.
 * bind looks up the five ids in the order button_agree, button_disagree, upp_scroll,
 * upp_txt_content, upp_txt_head. The first id not found raises a NullPointerException with its
 * resource name; otherwise the root is cast to LinearLayout and wrapped.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  /**
   * Holds the views of R.layout.dialog_user_privacy_policy under a LinearLayout root. The two
   * buttons are plain TextViews.
   */
  public final class DialogUserPrivacyPolicyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView. A Button under this id would also pass the lookup, since Button extends
     * TextView.
     */
    @NonNull
    public final TextView buttonAgree;

    @NonNull
    public final TextView buttonDisagree;

    /**
     * Found by id like the others. It is not the root, which is the LinearLayout held in rootView.
     */
    @NonNull
    public final ScrollView uppScroll;

    @NonNull
    public final TextView uppTxtContent;

    @NonNull
    public final TextView uppTxtHead;

    private DialogUserPrivacyPolicyBinding(@NonNull LinearLayout rootView,
        @NonNull TextView buttonAgree, @NonNull TextView buttonDisagree,
        @NonNull ScrollView uppScroll, @NonNull TextView uppTxtContent,
        @NonNull TextView uppTxtHead) {
      this.rootView = rootView;
      this.buttonAgree = buttonAgree;
      this.buttonDisagree = buttonDisagree;
      this.uppScroll = uppScroll;
      this.uppTxtContent = uppTxtContent;
      this.uppTxtHead = uppTxtHead;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static DialogUserPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
      // Same as inflate(inflater, null, false): no parent and a detached root.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUserPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // false keeps root as the layout's own root, and parent only supplies layout params.
      // attachToParent true needs a non-null parent, or addView throws.
      View root = inflater.inflate(R.layout.dialog_user_privacy_policy, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Works on a view from any inflation of this layout, including one inflated with a parent.
     * Only the ids below rootView and rootView's own class matter.
     */
    @NonNull
    public static DialogUserPrivacyPolicyBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        id = R.id.button_agree;
        // Searches only below rootView, so a non-ViewGroup root makes this first lookup return
        // null and fails on button_agree.
        TextView buttonAgree = ViewBindings.findChildViewById(rootView, id);
        if (buttonAgree == null) {
          break missingId;
        }

        id = R.id.button_disagree;
        TextView buttonDisagree = ViewBindings.findChildViewById(rootView, id);
        if (buttonDisagree == null) {
          break missingId;
        }

        id = R.id.upp_scroll;
        ScrollView uppScroll = ViewBindings.findChildViewById(rootView, id);
        if (uppScroll == null) {
          break missingId;
        }

        id = R.id.upp_txt_content;
        TextView uppTxtContent = ViewBindings.findChildViewById(rootView, id);
        if (uppTxtContent == null) {
          break missingId;
        }

        id = R.id.upp_txt_head;
        TextView uppTxtHead = ViewBindings.findChildViewById(rootView, id);
        if (uppTxtHead == null) {
          break missingId;
        }

        return new DialogUserPrivacyPolicyBinding((LinearLayout) rootView, buttonAgree,
            buttonDisagree, uppScroll, uppTxtContent, uppTxtHead);
      }
      // A missing view yields a message like "Missing required view with ID:
      // com.vellelio.imagesearch:id/upp_txt_head".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
