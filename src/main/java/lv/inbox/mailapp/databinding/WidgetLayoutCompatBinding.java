/*
 * Holds typed references to the views of the widget_layout_compat layout. It has the same labels,
 * buttons and empty-state text as the widget_layout binding, but a LinearLayout named
 * messageListContainer takes the place of the ListView. Both inflate overloads inflate the layout
 * and pass the root to bind. bind checks six child ids in order and builds the object only when
 * all are found, and otherwise throws naming the first missing id.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class WidgetLayoutCompatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final ImageButton composeBtn;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final ImageButton logoBtn;

  /**
   * A LinearLayout here, unlike the ListView in WidgetLayoutBinding; this is the only field that
   * differs between the two bindings.
   */
  @NonNull
  public final LinearLayout messageListContainer;

  private WidgetLayoutCompatBinding(@NonNull RelativeLayout rootView, @NonNull TextView accountName,
      @NonNull ImageButton composeBtn, @NonNull TextView emptyText, @NonNull TextView folderName,
      @NonNull ImageButton logoBtn, @NonNull LinearLayout messageListContainer) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.composeBtn = composeBtn;
    this.emptyText = emptyText;
    this.folderName = folderName;
    this.logoBtn = logoBtn;
    this.messageListContainer = messageListContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutCompatBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns an unattached root that the caller must add somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutCompatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; attachToParent true leads to parent.addView, so parent must
    // be non-null in that case.
    View root = inflater.inflate(R.layout.widget_layout_compat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutCompatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order and the first null breaks to the throw, with id naming that
    // view.
    missingId: {
      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.compose_btn;
      ImageButton composeBtn = ViewBindings.findChildViewById(rootView, id);
      if (composeBtn == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.logo_btn;
      ImageButton logoBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoBtn == null) {
        break missingId;
      }

      id = R.id.message_list_container;
      LinearLayout messageListContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageListContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout rather than found by id, so a root of any other type
      // throws ClassCastException.
      return new WidgetLayoutCompatBinding((RelativeLayout) rootView, accountName, composeBtn,
          emptyText, folderName, logoBtn, messageListContainer);
    }
    // Reached only when a lookup breaks out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
