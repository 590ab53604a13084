/*
 * Builds navigation actions for the settings screen. The shared Companion factory returns either
 * an argument-free action to the developer settings or a subscription action that carries one
 * boolean. The subscription action compares, hashes and prints by that flag alone, and writes it
 * into the argument bundle that the navigation library reads when it performs the move.
 */
package live.cupcake.android.netwa.settings.ui;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.yanva.track.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingsFragmentDirections {
    /**
     * Shared factory instance through which callers reach both actions.
     */
    public static final Actions Companion = new Actions(null);

    private static final class ToSubscription implements NavDirections {
        private final boolean isFromPush;

        public ToSubscription() {
            // Passing mask 1 marks the flag as omitted, so an action built with no arguments
            // always means the screen was not opened from a push.
            this(false, 1, null);
        }

        public ToSubscription(boolean isFromPush) {
            this.isFromPush = isFromPush;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                return (other instanceof ToSubscription) && this.isFromPush == ((ToSubscription) other).isFromPush;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The hash follows the flag alone, matching equals: true gives 1 and false gives 0.
            boolean isFromPush = this.isFromPush;
            if (isFromPush) {
                return 1;
            }
            return isFromPush ? 1 : 0;
        }

        @Override
        public String toString() {
            return "ToSubscription(isFromPush=" + this.isFromPush + ")";
        }

        /**
         * Bit 0 of mask set means isFromPush was omitted, so it becomes false whatever was passed.
         */
        public ToSubscription(boolean isFromPush, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? false : isFromPush);
        }

        @Override
        public int getActionId() {
            return R.id.to_subscription;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The bundle key is the argument name the destination screen reads the flag under.
            bundle.putBoolean("isFromPush", this.isFromPush);
            return bundle;
        }
    }

    public static final class Actions {
        private Actions() {
        }

        public Actions(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections toSettingsDev() {
            return new ActionOnlyNavDirections(R.id.to_settings_dev);
        }

        public final NavDirections toSubscription(boolean isFromPush) {
            return new ToSubscription(isFromPush);
        }

        public static NavDirections toSubscriptionDefault(Actions actions, boolean isFromPush, int mask, Object marker) {
            // Only bit 0 is checked. With mask 1 and isFromPush true the result is still false,
            // while mask 0 keeps the caller's value.
            if ((mask & 1) != 0) {
                isFromPush = false;
            }
            return actions.toSubscription(isFromPush);
        }
    }
}
