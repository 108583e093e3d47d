/*
 * Binds a confirm dialog layout with a title, a main tip and a minor tip, one Button, and two
 * further text actions held in a nested LinearLayout. Inflation and binding follow one path:
 * inflate builds the tree, then bind resolves the seven ids in declaration order. bind either
 * returns a complete immutable instance or throws on the first missing id.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  public final class BdpUpdateActivityConfirmDialogBinding implements ViewBinding {
    /**
     * This root and linOtherBtns are both LinearLayouts. Only the root is returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAction1;

    @NonNull
    public final LinearLayout linOtherBtns;

    /**
     * Declared as TextView, not Button, unlike btnAction1, so only TextView methods are available
     * on it without a cast.
     */
    @NonNull
    public final TextView txtAction2;

    @NonNull
    public final TextView txtAction3;

    @NonNull
    public final TextView txtMainTip;

    @NonNull
    public final TextView txtMinorTip;

    @NonNull
    public final TextView txtTitle;

    private BdpUpdateActivityConfirmDialogBinding(@NonNull LinearLayout rootView,
        @NonNull Button btnAction1, @NonNull LinearLayout linOtherBtns,
        @NonNull TextView txtAction2, @NonNull TextView txtAction3, @NonNull TextView txtMainTip,
        @NonNull TextView txtMinorTip, @NonNull TextView txtTitle) {
      this.rootView = rootView;
      this.btnAction1 = btnAction1;
      this.linOtherBtns = linOtherBtns;
      this.txtAction2 = txtAction2;
      this.txtAction3 = txtAction3;
      this.txtMainTip = txtMainTip;
      this.txtMinorTip = txtMinorTip;
      this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static BdpUpdateActivityConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static BdpUpdateActivityConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The layout name passed here must match the views bind expects. If the layout lacks any of
      // the seven ids, bind throws right after inflation.
      View root = inflater.inflate(R.layout.bdp_update_activity_confirm_dialog, parent, false);
      if (attachToParent) {
        // Runs before bind, so the dialog view is already in parent when a missing-view exception
        // is raised.
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Checks btn_action_1 first and txt_title last. When several ids are missing, the error names
     * whichever comes first in this order.
     */
    @NonNull
    public static BdpUpdateActivityConfirmDialogBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        id = R.id.btn_action_1;
        Button btnAction1 = ViewBindings.findChildViewById(rootView, id);
        if (btnAction1 == null) {
          break missingId;
        }

        id = R.id.lin_other_btns;
        LinearLayout linOtherBtns = ViewBindings.findChildViewById(rootView, id);
        if (linOtherBtns == null) {
          break missingId;
        }

        id = R.id.txt_action_2;
        TextView txtAction2 = ViewBindings.findChildViewById(rootView, id);
        if (txtAction2 == null) {
          break missingId;
        }

        id = R.id.txt_action_3;
        TextView txtAction3 = ViewBindings.findChildViewById(rootView, id);
        if (txtAction3 == null) {
          break missingId;
        }

        id = R.id.txt_main_tip;
        TextView txtMainTip = ViewBindings.findChildViewById(rootView, id);
        if (txtMainTip == null) {
          break missingId;
        }

        id = R.id.txt_minor_tip;
        TextView txtMinorTip = ViewBindings.findChildViewById(rootView, id);
        if (txtMinorTip == null) {
          break missingId;
        }

        id = R.id.txt_title;
        TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
        if (txtTitle == null) {
          break missingId;
        }

        // The cast requires the root of the layout to be a LinearLayout. It is reached only when
        // all seven views were found.
        return new BdpUpdateActivityConfirmDialogBinding((LinearLayout) rootView, btnAction1,
            linOtherBtns, txtAction2, txtAction3, txtMainTip, txtMinorTip, txtTitle);
      }
      // id still holds the value from the lookup that failed, because each step assigns id before
      // it searches.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
