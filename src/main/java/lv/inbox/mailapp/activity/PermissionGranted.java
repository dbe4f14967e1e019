/*
 * Callback that receives the request code once a requested permission has been granted.
 */
package lv.inbox.mailapp.activity;

public interface PermissionGranted {
    void onPermissionGranted(int requestCode);
}
