/*
 * Binds the download notice layout by finding its icon and two text views under a RelativeLayout
 * root. The inflate methods build the tree and hand it to bind. bind checks the three ids in order
 * and stops at the first one that is missing.
 */
package com.vellelio.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellelio.imagesearch.R;

  public final class AdNotificationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView downloadNoticeIcon;

    @NonNull
    public final TextView downloadNoticeNameTv;

    @NonNull
    public final TextView downloadNoticeSpeedTv;

    private AdNotificationBinding(@NonNull RelativeLayout rootView,
        @NonNull ImageView downloadNoticeIcon, @NonNull TextView downloadNoticeNameTv,
        @NonNull TextView downloadNoticeSpeedTv) {
      this.rootView = rootView;
      this.downloadNoticeIcon = downloadNoticeIcon;
      this.downloadNoticeNameTv = downloadNoticeNameTv;
      this.downloadNoticeSpeedTv = downloadNoticeSpeedTv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static AdNotificationBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static AdNotificationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Only the parent's layout params are used during inflation. Attaching happens separately,
      // and it needs parent to be non-null when attachToParent is true.
      View root = inflater.inflate(R.layout.ad_notification, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, and it must contain all three ids among its descendants.
     * If the name text view is absent, for example, the lookup stops there and the speed text view
     * is never searched.
     */
    @NonNull
    public static AdNotificationBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id for the error below.
      int id;
      missingId: {
        id = R.id.download_notice_icon;
        ImageView downloadNoticeIcon = ViewBindings.findChildViewById(rootView, id);
        if (downloadNoticeIcon == null) {
          break missingId;
        }

        id = R.id.download_notice_name_tv;
        TextView downloadNoticeNameTv = ViewBindings.findChildViewById(rootView, id);
        if (downloadNoticeNameTv == null) {
          break missingId;
        }

        id = R.id.download_notice_speed_tv;
        TextView downloadNoticeSpeedTv = ViewBindings.findChildViewById(rootView, id);
        if (downloadNoticeSpeedTv == null) {
          break missingId;
        }

        // Reached only when all three lookups returned non-null, which is why the constructor can
        // assume @NonNull for every field.
        return new AdNotificationBinding((RelativeLayout) rootView, downloadNoticeIcon,
            downloadNoticeNameTv, downloadNoticeSpeedTv);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
