/*
 * Binds the image_view layout, a LinearLayout root holding a WebView stored as
 * attachmentViewImage. Callers inflate the layout here or bind an existing root. bind requires the
 * attachment_view_image child and throws NullPointerException with its resource name when it is
 * missing.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class ImageViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Although the field name suggests an image, the view bound here is a WebView, so callers use
   * WebView methods on it.
   */
  @NonNull
  public final WebView attachmentViewImage;

  private ImageViewBinding(@NonNull LinearLayout rootView, @NonNull WebView attachmentViewImage) {
    this.rootView = rootView;
    this.attachmentViewImage = attachmentViewImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added to parent
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.attachment_view_image;
      WebView attachmentViewImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentViewImage == null) {
        break missingId;
      }

      // Reached only after the WebView was found; the root cast still throws ClassCastException if
      // the root is not a LinearLayout.
      return new ImageViewBinding((LinearLayout) rootView, attachmentViewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
