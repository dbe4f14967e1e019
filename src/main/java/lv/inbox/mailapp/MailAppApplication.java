/*
 * Starts the app process. onCreate first runs the Hilt_MailAppApplication superclass and then
 * clears all notifications and the notification counter. It plants a logging tree into Timber,
 * turns on vector-resource compatibility and initialises the tracking helper. It also builds and
 * stores a Dagger component from MailAppModule, sets up notification channels and installs a
 * Picasso-based image loader for the navigation drawer. getComponent lets other code reach that
 * stored component through any Context of this app.
 */
package lv.inbox.mailapp;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.squareup.picasso.Picasso;

import dagger.hilt.android.HiltAndroidApp;

import lv.inbox.mailapp.notification.ChannelManager;
import lv.inbox.mailapp.notification.NotificationCounter;
import lv.inbox.mailapp.util.GemiusTracker;
import lv.inbox.mailapp.util.log.CrashlyticsTree;
import lv.inbox.mailapp.util.log.LogcatLogger;
import lv.inbox.mailapp.util.log.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

@SuppressWarnings("ALL")
@HiltAndroidApp
public class MailAppApplication extends Hilt_MailAppApplication {

    /**
     * App-wide logger for classes that get nothing injected.
     */
    public static final Logger LOG = new LogcatLogger();

    /**
     * Assigned only in onCreate, so getComponent returns null until onCreate has run.
     */
    private MailAppComponent component;

    @SuppressWarnings("ALL")
    private Timber.Tree log = Timber.tag(MailAppApplication.class.getSimpleName());

    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes every notification this app has showing, and the NotificationCounter is reset
        // right after, so startup begins with nothing posted.
        nm.cancelAll();

        NotificationCounter notifyCounter = new NotificationCounter(this.getApplicationContext());
        notifyCounter.reset();

        Timber.plant(new CrashlyticsTree());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        GemiusTracker.init(getApplicationContext());

        MailAppModule mailAppModule = new MailAppModule(this);
        component = DaggerMailAppComponent.builder()
                .mailAppModule(mailAppModule)
                .build();

        // A SecurityException from channel setup does not stop startup; the user only sees a short
        // toast with the permission_to_files_media text.
        try {
            ChannelManager.init(this);
        } catch (SecurityException ex) {
            Toast.makeText(getApplicationContext(), R.string.permission_to_files_media, Toast.LENGTH_SHORT).show();
        }
        mailAppModule.avatarProvider();

        // Sends every drawer image load through Picasso. set loads the Uri into the ImageView
        // using the placeholder the drawer passes in, and cancel drops any pending Picasso request
        // for that view.
        DrawerImageLoader.Companion.init(new DrawerImageLoader.IDrawerImageLoader() {

            @SuppressWarnings("ALL")
            @Override
            public void set(@NotNull ImageView imageView, @NotNull Uri uri, @NotNull Drawable placeholder, @Nullable String tag) {
                log.d("Loading avatar AbstractDrawerImageLoader: TAG: " + tag + " " + uri);
                Picasso.with(getApplicationContext()).load(uri).placeholder(placeholder).into(imageView);
            }

            @Override
            public void cancel(@NotNull ImageView imageView) {
                Picasso.with(getApplicationContext()).cancelRequest(imageView);
            }

            @NonNull
            @Override
            public Drawable placeholder(@NonNull Context ctx) {
                return null;
            }

            @NonNull
            @Override
            public Drawable placeholder(@NonNull Context ctx, @androidx.annotation.Nullable String tag) {
                return null;
            }
        });
    }

    /**
     * Casts the application context, so the Context must belong to this app; the result is the
     * component stored by onCreate.
     */
    public static MailAppComponent getComponent(Context context) {
        return ((MailAppApplication) context.getApplicationContext()).component;
    }
}
