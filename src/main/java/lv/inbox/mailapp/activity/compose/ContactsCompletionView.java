/*
 * Recipient field that turns typed text into Contact tokens, each drawn from the contact_token
 * layout. Every constructor installs the same split characters, so a comma, semicolon, space or
 * colon ends the current entry however the view is created.
 */
package lv.inbox.mailapp.activity.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.rest.model.Contact;

public class ContactsCompletionView extends TokenCompleteTextView<Contact> {

  private char[] splitChars={',',';',' ',':'};

  public ContactsCompletionView(Context context) {
    super(context);
    setSplitChar(splitChars);

  }

  public ContactsCompletionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setSplitChar(splitChars);
  }

  public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setSplitChar(splitChars);
  }


  @Override
  public void invalidate() {
    try {
      // Any exception thrown while invalidating is discarded, so a redraw request never passes an
      // error to its caller.
      super.invalidate();
    } catch(Exception ee) {}
  }

  @Override
  public View getViewForObject(Contact contact) {
    if (contact == null) {

      throw new IllegalArgumentException("Object could not be null");
    }
    LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout view = (LinearLayout)l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
    // The label falls back to the email when the name is null or empty; for example, a contact
    // whose name is "" shows its email.
    if ((contact.getName() != null) && (!contact.getName()
      .equals("")))
    {
      ((TextView) view.findViewById(R.id.name)).setText(contact.getName());
    }
    else
    {
      ((TextView) view.findViewById(R.id.name)).setText(contact.getEmail());
    }
    return view;

  }

  @Override
  public Contact defaultObject(String completionText) {

    // Free text becomes a Contact with that text as the third constructor argument and every other
    // argument null.
    Contact c = new Contact(null,null,completionText,null);
    return c;
  }

}
