/*
 * Presents a FileListAdapter's attachments as one collapsible group. The header shows a pluralised
 * attachment count, and expanding it lists the attachments, with each child view built by the
 * wrapped adapter.
 */
package lv.inbox.mailapp.activity.compose;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import lv.inbox.mailapp.R;

 class ExpandableListAdapter extends BaseExpandableListAdapter {

  private final FileListAdapter adp;
  private final Context context;

  public ExpandableListAdapter(FileListAdapter adp, Context ctx) {
    this.adp = adp;
    this.context = ctx;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // There is only one group, so groupPosition is ignored and child positions map directly onto
    // the wrapped adapter's positions.
    return adp.getItem(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, final int childPosition,
                           boolean isLastChild, View convertView, ViewGroup parent) {
    return adp.getView(childPosition, convertView, parent);
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return adp.getCount();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return "XXXX";
  }

  @Override
  public int getGroupCount() {
    // No header appears when there are no attachments; with one or more there is exactly one
    // group.
    return adp.getCount() > 0 ? 1 : 0;
  }

  @Override
  public long getGroupId(int groupPosition) {
    return 0;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
                           View convertView, ViewGroup parent) {
    final int cnt = adp.getCount();
    // The count both picks the plural form and fills in the number; for example, 3 selects the
    // resource's form for 3 with 3 substituted.
    String text = context.getResources().getQuantityString(
        R.plurals.attachments_count, cnt, cnt);
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // A recycled header is reused as it is; only its typeface and text are set again below.
      convertView = inflater.inflate(R.layout.attachment_collapsed, null);
    }
    TextView tv = (TextView) convertView
        .findViewById(R.id.attachment_list_collapsed);
    tv.setTypeface(null, Typeface.BOLD);

    tv.setText(text);
    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    // Ids are plain positions, which shift when attachments are added or removed, so they are not
    // declared stable.
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

}
