/*
 * Wraps the activity_under_maintenance layout. bind requires two ids, bottom_msg_group and then
 * imageview_multi, and throws a NullPointerException naming the first one missing. The holder
 * stores only the root, so callers reach the layout only through getRoot. Both inflate overloads
 * end in that same check.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class UnderMaintenanceBinding implements ViewBinding {
  /**
   * The only state the holder keeps; the views found in bind are passed to the constructor but not
   * stored.
   */
  @NonNull
  private final RelativeLayout rootView;

  private UnderMaintenanceBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomMsgGroup, @NonNull ImageView imageviewMulti) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below runs only on request and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_under_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnderMaintenanceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so if both ids are missing the message names bottom_msg_group.
      id = R.id.bottom_msg_group;
      // A view with this id that is not a LinearLayout throws ClassCastException on assignment.
      LinearLayout bottomMsgGroup = rootView.findViewById(id);
      if (bottomMsgGroup == null) {
        break missingId;
      }

      id = R.id.imageview_multi;
      ImageView imageviewMulti = rootView.findViewById(id);
      if (imageviewMulti == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, only after both
      // lookups succeed.
      return new UnderMaintenanceBinding((RelativeLayout) rootView, bottomMsgGroup, imageviewMulti);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
