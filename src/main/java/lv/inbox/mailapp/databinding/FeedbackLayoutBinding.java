package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * A view binding class for the feedback_layout layout file.
 *
 * Provides access to all views with IDs under the root view, stored in the following fields:
 * {@link #composeAttachmentContainer}, {@link #feedbackCompose}, {@link #scrollView}.
 */
public final class FeedbackLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout composeAttachmentContainer;

  @NonNull
  public final EditText feedbackCompose;

  @NonNull
  public final ScrollView scrollView;

  private FeedbackLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout composeAttachmentContainer, @NonNull EditText feedbackCompose,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.composeAttachmentContainer = composeAttachmentContainer;
    this.feedbackCompose = feedbackCompose;
    this.scrollView = scrollView;
  }

  /**
   * Constructs a binding for the layout file feedback_layout as a {@link ViewBinding}.
   *
   * Provides access to the root view as well as widgets.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @return A new instance of the FeedbackLayoutBinding class.
   */
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to the given parent.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @param parent The optional parent for the new binding's attached view.
   * @param attachToParent True to attach the newly inflated view to the parent.
   * @return A new instance of the FeedbackLayoutBinding class.
   */
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached for the parent's layout params; attaching happens below if requested.
    View root = inflater.inflate(R.layout.feedback_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the ViewBinding to the provided root view.
   *
   * @param rootView The root view of the ViewBinding.
   * @return An instance of the FeedbackLayoutBinding class bound to the provided root view.
   */
  @NonNull
  public static FeedbackLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Only the container and the edit text are looked up by ID; scrollView is not searched for.
    id = R.id.compose_attachment_container;
    LinearLayout composeAttachmentContainer = (LinearLayout) ViewBindings.findChildViewById(
        rootView, id);
    if (composeAttachmentContainer != null) {
      id = R.id.feedback_compose;
      EditText feedbackCompose = (EditText) ViewBindings.findChildViewById(rootView, id);
      // Both rootView and scrollView refer to the same root object, so the root must be a
      // ScrollView or the cast throws.
      if (feedbackCompose != null) {
        // The root view itself is the scroll view
        return new FeedbackLayoutBinding((ScrollView) rootView, composeAttachmentContainer,
                feedbackCompose, (ScrollView) rootView);
      }
    }

    // id names whichever of the two lookups failed first.
    String missingResourceNames = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceNames));
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
