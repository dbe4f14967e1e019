/*
 * Click listener for a multi-address field. When a suggestion is picked, it rebuilds the whole
 * text as bubble spans: the current text is split on commas and cleared, then each non-blank piece
 * is appended as a span labelled by getSpanTextFromAddress, followed by a comma.
 */
package lv.inbox.mailapp.activity.compose;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;

import javax.mail.inbox.Address;
import javax.mail.inbox.InternetAddress;

import lv.inbox.mailapp.widget.BubbleSpan;

class MultiAutoCompleteTextViewOnItemClickListener implements AdapterView.OnItemClickListener
{

  private final static String TAG =
    MultiAutoCompleteTextViewOnItemClickListener.class.getName();

  private final MultiAutoCompleteTextView tw;
  private final Context context;

  public MultiAutoCompleteTextViewOnItemClickListener(MultiAutoCompleteTextView tw, Context context) {

    this.tw = tw;
    this.context = context;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {

    BubbleSpan bubbleSpan = new BubbleSpan(context);

    Editable editableText = tw.getEditableText();

    // Read before the clear below, which would otherwise wipe the text being split.
    String[] addresses = tw.getText().toString().split(",");

    editableText.clear();

    for (String address : addresses)
    {


      // Skips blank pieces, such as the whitespace between two adjacent commas, so no empty
      // bubbles appear.
      if (address.trim().equals(""))
      {
        continue;
      }

      final CharSequence addressBuilder = bubbleSpan.spanBuilderFromString(
        address.trim (),
        getSpanTextFromAddress(address.trim()));


      editableText.append(addressBuilder);
      editableText.append(",");
    }

  }

  /**
   * Label for a bubble: the address's personal part, else its address part, else the raw input,
   * each taken only when non-null and non-empty.
   */
  public static String getSpanTextFromAddress(String a)
  {
    Address address = new InternetAddress(a);

    String result = address.getPersonal();
    if (result == null || result.equals(""))
    {
      result = address.getAddress();
    }
    if (result == null || result.equals(""))
    {
      result = a;
    }
    return result;
  }

}
