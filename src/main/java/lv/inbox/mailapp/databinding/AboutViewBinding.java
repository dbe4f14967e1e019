/*
 * Holds typed references to the four text views of the about_view layout, whose root is a
 * GridLayout. Both inflate overloads inflate the layout unattached and then pass it to bind. bind
 * looks up each required child by ID and builds the binding only when all of them are found; the
 * first missing ID aborts with a NullPointerException naming that resource.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class AboutViewBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final TextView androidVersionCaption;

  @NonNull
  public final TextView androidVersionTxt;

  @NonNull
  public final TextView versionCaption;

  @NonNull
  public final TextView versionTxt;

  private AboutViewBinding(@NonNull GridLayout rootView,
      @NonNull TextView androidVersionCaption, @NonNull TextView androidVersionTxt,
      @NonNull TextView versionCaption, @NonNull TextView versionTxt) {
    this.rootView = rootView;
    this.androidVersionCaption = androidVersionCaption;
    this.androidVersionTxt = androidVersionTxt;
    this.versionCaption = versionCaption;
    this.versionTxt = versionTxt;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still uses the parent to create layout params; the view
    // is added by hand afterwards so the method returns the layout root. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.about_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before checking, so breaking out of this labeled block
    // leaves id on the first view that was not found. For example, a missing version_caption skips
    // version_txt and reports version_caption.
    missingId: {
      id = R.id.android_version_caption;
      TextView androidVersionCaption = ViewBindings.findChildViewById(rootView, id);
      if (androidVersionCaption == null) {
        break missingId;
      }

      id = R.id.android_version_txt;
      TextView androidVersionTxt = ViewBindings.findChildViewById(rootView, id);
      if (androidVersionTxt == null) {
        break missingId;
      }

      id = R.id.version_caption;
      TextView versionCaption = ViewBindings.findChildViewById(rootView, id);
      if (versionCaption == null) {
        break missingId;
      }

      id = R.id.version_txt;
      TextView versionTxt = ViewBindings.findChildViewById(rootView, id);
      if (versionTxt == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires the layout root to be a
      // GridLayout.
      return new AboutViewBinding((GridLayout) rootView, androidVersionCaption, androidVersionTxt,
          versionCaption, versionTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
