/*
 * Holds typed references to the sync_managment_layout: reset buttons for calendars and contacts, a
 * contacts import button, toggle buttons for calendar and contact sync, a status scroll view and
 * two text views, under a LinearLayout root. inflate builds the tree and passes its root to bind.
 * bind finds the eight views by id in a fixed order and returns a binding only when every lookup
 * succeeds. Otherwise it converts the first absent id into its resource name and throws.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * An immutable set of references to the {@link View} objects for this layout.
 */
public final class SyncManagmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalendarsReset;

  @NonNull
  public final Button buttonContactsImport;

  @NonNull
  public final Button buttonContactsReset;

  @NonNull
  public final ToggleButton calendarsSyncToogle;

  /**
   * A ScrollView found as a child by id, separate from the LinearLayout root.
   */
  @NonNull
  public final ScrollView contactManageStatusScroll;

  @NonNull
  public final ToggleButton contactSyncToogle;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView tvContactImportStatus;

  /**
   * Only bind calls this, and only once all eight lookups have returned non-null, so every public
   * field is set.
   */
  private SyncManagmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalendarsReset, @NonNull Button buttonContactsImport,
      @NonNull Button buttonContactsReset, @NonNull ToggleButton calendarsSyncToogle,
      @NonNull ScrollView contactManageStatusScroll, @NonNull ToggleButton contactSyncToogle,
      @NonNull TextView statusLabel, @NonNull TextView tvContactImportStatus) {
    this.rootView = rootView;
    this.buttonCalendarsReset = buttonCalendarsReset;
    this.buttonContactsImport = buttonContactsImport;
    this.buttonContactsReset = buttonContactsReset;
    this.calendarsSyncToogle = calendarsSyncToogle;
    this.contactManageStatusScroll = contactManageStatusScroll;
    this.contactSyncToogle = contactSyncToogle;
    this.statusLabel = statusLabel;
    this.tvContactImportStatus = tvContactImportStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncManagmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncManagmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params for the root. Attaching is a separate step so bind
    // receives the layout's own root instead of the parent. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.sync_managment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncManagmentLayoutBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the id of the view that was not found.
    int id;
    // Each step stores the id before searching, so a break leaves the id of the view that failed.
    // With button_contacts_reset missing, the two earlier buttons are found, the third lookup
    // returns null, and the toggles and text views are never searched.
    missingId: {
      id = R.id.button_calendars_reset;
      Button buttonCalendarsReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonCalendarsReset == null) {
        break missingId;
      }

      id = R.id.button_contacts_import;
      Button buttonContactsImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonContactsImport == null) {
        break missingId;
      }

      id = R.id.button_contacts_reset;
      Button buttonContactsReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonContactsReset == null) {
        break missingId;
      }

      id = R.id.calendars_sync_toogle;
      ToggleButton calendarsSyncToogle = ViewBindings.findChildViewById(rootView, id);
      if (calendarsSyncToogle == null) {
        break missingId;
      }

      id = R.id.contact_manage_status_scroll;
      ScrollView contactManageStatusScroll = ViewBindings.findChildViewById(rootView, id);
      if (contactManageStatusScroll == null) {
        break missingId;
      }

      id = R.id.contact_sync_toogle;
      ToggleButton contactSyncToogle = ViewBindings.findChildViewById(rootView, id);
      if (contactSyncToogle == null) {
        break missingId;
      }

      id = R.id.status_label;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.tvContactImportStatus;
      TextView tvContactImportStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvContactImportStatus == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout, even when all eight
      // children were found.
      return new SyncManagmentLayoutBinding((LinearLayout) rootView, buttonCalendarsReset,
          buttonContactsImport, buttonContactsReset, calendarsSyncToogle,
          contactManageStatusScroll, contactSyncToogle, statusLabel, tvContactImportStatus);
    }
    // Converts the id to a resource name of the form package:id/entry so the exception names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
