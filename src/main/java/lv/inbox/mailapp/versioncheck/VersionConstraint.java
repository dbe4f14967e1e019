/*
 * Decides whether this build may run under a constraint from the server. The build is valid only
 * if its version code is at least min and is not in the banned list. For example, min 211061000
 * with banned [211061040] gives invalid.
 */
package lv.inbox.mailapp.versioncheck;

import java.util.Arrays;

public class VersionConstraint {
    public final AndroidConstraint android;

    public VersionConstraint(AndroidConstraint android) {
        this.android = android;
    }

    // 211061040L is this build's version code
    private boolean isBanned() {
        for (long b : android.banned) {
            if (b == 211061040L) {
                return true;
            }
        }

        return false;
    }

    private boolean isAtLeastMinimalVersion() {
        return 211061040L >= android.min;
    }

    public boolean isValid() {
        return isAtLeastMinimalVersion() && !isBanned();
    }

    @Override
    public String toString() {
        // Prints the rule, for example "min=5, banned: [7, 9]".
        return "min="+android.min+", banned: "+Arrays.toString(android.banned);
    }

    public static class AndroidConstraint {
        public final long min;
        public final long[] banned;

        public AndroidConstraint(long min, long[] banned) {
            this.min = min;
            this.banned = banned;
        }
    }
}
