/*
 * Binds the material_drawer_header layout after it is inflated straight into a caller-supplied
 * parent, exposing seventeen child views: buttons, image and text views, BezelImageViews and two
 * Guidelines. Unlike the other bindings here, inflate attaches the layout's content to parent and
 * then binds parent itself, so getRoot returns the container passed in and not a new view. bind
 * looks up every child by id in declaration order and throws, naming the first absent id, if any
 * one is missing. The fields are final and fixed once the holder is built.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikepenz.materialdrawer.view.BezelImageView;

import lv.inbox.mailapp.R;

public final class MaterialDrawerHeaderBinding implements ViewBinding {
  /**
   * Typed as plain View because bind accepts any view; when the binding comes from inflate, this
   * is the parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton mailPlusSubButton;

  @NonNull
  public final AppCompatButton mailPlusSubLogo;

  /**
   * Like every field here, this is never null after construction, because bind throws before
   * reaching the constructor if any lookup returns null.
   */
  @NonNull
  public final AppCompatImageView materialDrawerAccountHeaderBackground;

  /**
   * The current image and its badge text view are looked up separately, so the layout must contain
   * both ids for bind to succeed.
   */
  @NonNull
  public final BezelImageView materialDrawerAccountHeaderCurrent;

  @NonNull
  public final AppCompatTextView materialDrawerAccountHeaderCurrentBadge;

  @NonNull
  public final AppCompatTextView materialDrawerAccountHeaderEmail;

  @NonNull
  public final AppCompatTextView materialDrawerAccountHeaderName;

  /**
   * The first, second and third small entries each pair a BezelImageView with an AppCompatTextView
   * badge. All six views are required, so dropping any one from the layout makes bind throw.
   */
  @NonNull
  public final BezelImageView materialDrawerAccountHeaderSmallFirst;

  @NonNull
  public final AppCompatTextView materialDrawerAccountHeaderSmallFirstBadge;

  @NonNull
  public final BezelImageView materialDrawerAccountHeaderSmallSecond;

  @NonNull
  public final AppCompatTextView materialDrawerAccountHeaderSmallSecondBadge;

  @NonNull
  public final BezelImageView materialDrawerAccountHeaderSmallThird;

  @NonNull
  public final AppCompatTextView materialDrawerAccountHeaderSmallThirdBadge;

  @NonNull
  public final AppCompatImageView materialDrawerAccountHeaderTextSwitcher;

  /**
   * Guidelines are ConstraintLayout views that show no content, yet both are still required
   * children, so removing either from the layout breaks bind.
   */
  @NonNull
  public final Guideline materialDrawerStatusbarGuideline;

  @NonNull
  public final Guideline materialDrawerTextGuideline;

  /**
   * premiumCrown is the last lookup in bind, so it is reported missing only when every other child
   * was found.
   */
  @NonNull
  public final BezelImageView premiumCrown;

  /**
   * Private, so instances come only from bind, which has already checked that all seventeen
   * arguments are non-null views found under rootView.
   */
  private MaterialDrawerHeaderBinding(@NonNull View rootView,
      @NonNull AppCompatButton mailPlusSubButton, @NonNull AppCompatButton mailPlusSubLogo,
      @NonNull AppCompatImageView materialDrawerAccountHeaderBackground,
      @NonNull BezelImageView materialDrawerAccountHeaderCurrent,
      @NonNull AppCompatTextView materialDrawerAccountHeaderCurrentBadge,
      @NonNull AppCompatTextView materialDrawerAccountHeaderEmail,
      @NonNull AppCompatTextView materialDrawerAccountHeaderName,
      @NonNull BezelImageView materialDrawerAccountHeaderSmallFirst,
      @NonNull AppCompatTextView materialDrawerAccountHeaderSmallFirstBadge,
      @NonNull BezelImageView materialDrawerAccountHeaderSmallSecond,
      @NonNull AppCompatTextView materialDrawerAccountHeaderSmallSecondBadge,
      @NonNull BezelImageView materialDrawerAccountHeaderSmallThird,
      @NonNull AppCompatTextView materialDrawerAccountHeaderSmallThirdBadge,
      @NonNull AppCompatImageView materialDrawerAccountHeaderTextSwitcher,
      @NonNull Guideline materialDrawerStatusbarGuideline,
      @NonNull Guideline materialDrawerTextGuideline, @NonNull BezelImageView premiumCrown) {
    this.rootView = rootView;
    this.mailPlusSubButton = mailPlusSubButton;
    this.mailPlusSubLogo = mailPlusSubLogo;
    this.materialDrawerAccountHeaderBackground = materialDrawerAccountHeaderBackground;
    this.materialDrawerAccountHeaderCurrent = materialDrawerAccountHeaderCurrent;
    this.materialDrawerAccountHeaderCurrentBadge = materialDrawerAccountHeaderCurrentBadge;
    this.materialDrawerAccountHeaderEmail = materialDrawerAccountHeaderEmail;
    this.materialDrawerAccountHeaderName = materialDrawerAccountHeaderName;
    this.materialDrawerAccountHeaderSmallFirst = materialDrawerAccountHeaderSmallFirst;
    this.materialDrawerAccountHeaderSmallFirstBadge = materialDrawerAccountHeaderSmallFirstBadge;
    this.materialDrawerAccountHeaderSmallSecond = materialDrawerAccountHeaderSmallSecond;
    this.materialDrawerAccountHeaderSmallSecondBadge = materialDrawerAccountHeaderSmallSecondBadge;
    this.materialDrawerAccountHeaderSmallThird = materialDrawerAccountHeaderSmallThird;
    this.materialDrawerAccountHeaderSmallThirdBadge = materialDrawerAccountHeaderSmallThirdBadge;
    this.materialDrawerAccountHeaderTextSwitcher = materialDrawerAccountHeaderTextSwitcher;
    this.materialDrawerStatusbarGuideline = materialDrawerStatusbarGuideline;
    this.materialDrawerTextGuideline = materialDrawerTextGuideline;
    this.premiumCrown = premiumCrown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check turns a null
    // parent into a NullPointerException with message parent before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent because parent is non-null,
    // so no addView is needed. The returned view is ignored and bind searches parent instead.
    inflater.inflate(R.layout.material_drawer_header, parent);
    // Binding parent means getRoot returns parent, and every child lookup runs over everything
    // under parent, including the content just added.
    return bind(parent);
  }

  @NonNull
  public static MaterialDrawerHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so at a break it holds the id of the view that came
    // back null. The order below is also the order in which missing views are reported.
    missingId: {
      id = R.id.mail_plus_sub_button;
      AppCompatButton mailPlusSubButton = ViewBindings.findChildViewById(rootView, id);
      if (mailPlusSubButton == null) {
        break missingId;
      }

      id = R.id.mail_plus_sub_logo;
      AppCompatButton mailPlusSubLogo = ViewBindings.findChildViewById(rootView, id);
      if (mailPlusSubLogo == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_background;
      // Each step has the same shape: store the id, look it up, break on null. A new required view
      // needs a step here plus a matching constructor parameter and field.
      AppCompatImageView materialDrawerAccountHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderBackground == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_current;
      BezelImageView materialDrawerAccountHeaderCurrent = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderCurrent == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_current_badge;
      AppCompatTextView materialDrawerAccountHeaderCurrentBadge = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderCurrentBadge == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_email;
      AppCompatTextView materialDrawerAccountHeaderEmail = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderEmail == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_name;
      AppCompatTextView materialDrawerAccountHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderName == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_small_first;
      BezelImageView materialDrawerAccountHeaderSmallFirst = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderSmallFirst == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_small_first_badge;
      AppCompatTextView materialDrawerAccountHeaderSmallFirstBadge = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderSmallFirstBadge == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_small_second;
      BezelImageView materialDrawerAccountHeaderSmallSecond = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderSmallSecond == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_small_second_badge;
      AppCompatTextView materialDrawerAccountHeaderSmallSecondBadge = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderSmallSecondBadge == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_small_third;
      BezelImageView materialDrawerAccountHeaderSmallThird = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderSmallThird == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_small_third_badge;
      AppCompatTextView materialDrawerAccountHeaderSmallThirdBadge = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderSmallThirdBadge == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_text_switcher;
      AppCompatImageView materialDrawerAccountHeaderTextSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderTextSwitcher == null) {
        break missingId;
      }

      id = R.id.material_drawer_statusbar_guideline;
      Guideline materialDrawerStatusbarGuideline = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerStatusbarGuideline == null) {
        break missingId;
      }

      id = R.id.material_drawer_text_guideline;
      Guideline materialDrawerTextGuideline = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerTextGuideline == null) {
        break missingId;
      }

      id = R.id.premium_crown;
      BezelImageView premiumCrown = ViewBindings.findChildViewById(rootView, id);
      if (premiumCrown == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View type is accepted as the root, unlike the
      // bindings in this package that cast to a layout class.
      return new MaterialDrawerHeaderBinding(rootView, mailPlusSubButton, mailPlusSubLogo,
          materialDrawerAccountHeaderBackground, materialDrawerAccountHeaderCurrent,
          materialDrawerAccountHeaderCurrentBadge, materialDrawerAccountHeaderEmail,
          materialDrawerAccountHeaderName, materialDrawerAccountHeaderSmallFirst,
          materialDrawerAccountHeaderSmallFirstBadge, materialDrawerAccountHeaderSmallSecond,
          materialDrawerAccountHeaderSmallSecondBadge, materialDrawerAccountHeaderSmallThird,
          materialDrawerAccountHeaderSmallThirdBadge, materialDrawerAccountHeaderTextSwitcher,
          materialDrawerStatusbarGuideline, materialDrawerTextGuideline, premiumCrown);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so a missing premium_crown yields a message ending in
    // id/premium_crown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
