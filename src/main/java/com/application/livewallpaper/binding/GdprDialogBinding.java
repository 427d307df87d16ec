/*
 * Wraps the gdpr_dialog_fragment layout in a holder that exposes the accept button and the close
 * image. inflate creates the tree and hands it to bind. bind checks eight ids in a fixed order,
 * stops at the first absent one and throws a NullPointerException naming it. The holder is built
 * only when all eight are found, so an instance means the layout contained every checked view.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class GdprDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button acceptGdpr;

  @NonNull
  public final ImageView closeGdpr;

  /**
   * Private, so instances come only from bind, after every view argument has been found non-null.
   */
  private GdprDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button acceptGdpr,
      @NonNull RelativeLayout backgroundView, @NonNull ImageView closeGdpr,
      @NonNull RelativeLayout dataContainer, @NonNull RelativeLayout dialogView,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.acceptGdpr = acceptGdpr;
    this.closeGdpr = closeGdpr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root: null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here, with the addView below, keeps parent-derived layout parameters while leaving
    // attachment to the caller's flag; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.gdpr_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so if both acceptGDPR and closeGDPR are missing, the message
      // names acceptGDPR.
      id = R.id.acceptGDPR;
      Button acceptGdpr = rootView.findViewById(id);
      if (acceptGdpr == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      RelativeLayout backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.closeGDPR;
      // findViewById is generic, so this assignment casts; a view with this id that is not an
      // ImageView throws ClassCastException rather than the NullPointerException below.
      ImageView closeGdpr = rootView.findViewById(id);
      if (closeGdpr == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      RelativeLayout dataContainer = rootView.findViewById(id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.dialogView;
      RelativeLayout dialogView = rootView.findViewById(id);
      if (dialogView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a root that is not a
      // RelativeLayout surfaces as ClassCastException only when every id is present.
      return new GdprDialogBinding((RelativeLayout) rootView, acceptGdpr, backgroundView, closeGdpr,
          dataContainer, dialogView, textView3, textView4, textView9);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
