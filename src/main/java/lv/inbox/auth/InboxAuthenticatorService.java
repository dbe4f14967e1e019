/*
 * Each onBind call creates a new InboxAccountAuthenticator for this service and returns that
 * authenticator's binder.
 */
package lv.inbox.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InboxAuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        InboxAccountAuthenticator authenticator = new InboxAccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
