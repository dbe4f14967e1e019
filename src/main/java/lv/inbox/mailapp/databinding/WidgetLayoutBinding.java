/*
 * Holds typed references to the views of the widget_layout layout: two text labels, two image
 * buttons, an empty-state text and a ListView. Both inflate overloads inflate
 * R.layout.widget_layout and pass the root to bind. bind checks six child ids in order and builds
 * the object only if all of them are present; otherwise it throws and names the first missing one.
 * The root is cast to RelativeLayout and exposed through getRoot.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class WidgetLayoutBinding implements ViewBinding {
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
   * This is a ListView in this layout; the compat variant has a LinearLayout container in its
   * place.
   */
  @NonNull
  public final ListView widgetMessageList;

  private WidgetLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView accountName,
      @NonNull ImageButton composeBtn, @NonNull TextView emptyText, @NonNull TextView folderName,
      @NonNull ImageButton logoBtn, @NonNull ListView widgetMessageList) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.composeBtn = composeBtn;
    this.emptyText = emptyText;
    this.folderName = folderName;
    this.logoBtn = logoBtn;
    this.widgetMessageList = widgetMessageList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller is responsible for adding the returned root to
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; when attachToParent is true it is added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any missing view jumps to the throw below. id still holds the id that failed, because it is
    // assigned just before each lookup.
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

      id = R.id.widget_message_list;
      ListView widgetMessageList = ViewBindings.findChildViewById(rootView, id);
      if (widgetMessageList == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind expects a RelativeLayout as its root view.
      return new WidgetLayoutBinding((RelativeLayout) rootView, accountName, composeBtn, emptyText,
          folderName, logoBtn, widgetMessageList);
    }
    // Converts the failing numeric id to a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
