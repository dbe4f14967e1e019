/*
 * Contract for message-screen menu helpers: add their items, then release work on destroy.
 */
package lv.inbox.mailapp.activity.message.action;

import android.view.Menu;

interface MenuAction {

    void onPrepareOptionsMenu(final Menu menu);

    void onDestroy();

}
