/*
 * Builds the navigation directions that leave the subscription screen: a bare action to tracking
 * profiles, or a prompt action that carries a title, message, button text and image. Callers reach
 * both through the shared static factory instance. showPromptDefault can null out optional
 * arguments from a bitmask and then delegates to showPrompt. The resulting ShowPrompt stores its
 * four values, writes them into a Bundle under fixed keys when navigation asks for arguments, and
 * compares by value.
 */
package live.cupcake.android.netwa.subscription.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.yanva.track.R;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import live.cupcake.android.utils.NullableInt;

public final class SubscriptionDirections {
    /**
     * Single shared factory instance; the marker argument is ignored, and this public constructor
     * is how the instance gets built while the no-argument constructor stays private.
     */
    public static final Factory factory = new Factory(null);

    public static final class Factory {
        private Factory() {}

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        // Each bit set in mask replaces the matching optional argument with null
        public static NavDirections showPromptDefault(
                Factory factory, String title, String message, String button,
                NullableInt image, int mask, Object marker) {
            // Example: mask 6 (2|4) nulls message and button but keeps image; bit 1 is never
            // tested, so title always passes through unchanged.
            if ((mask & 2) != 0) {
                message = null;
            }
            if ((mask & 4) != 0) {
                button = null;
            }
            if ((mask & 8) != 0) {
                image = null;
            }
            // Delegates to the instance method, so both entry points build the same ShowPrompt.
            return factory.showPrompt(title, message, button, image);
        }

        public final NavDirections showPrompt(String title, String message, String button, NullableInt image) {
            return new SubscriptionDirections.ShowPrompt(title, message, button, image);
        }

        public final NavDirections toTrackingProfiles() {
            // Carries only the action id, so the destination receives no arguments from this path.
            return new ActionOnlyNavDirections(R.id.to_tracking_profiles);
        }
    }

    /**
     * Immutable value object holding the prompt's arguments until navigation reads them through
     * getArguments.
     */
    private static final class ShowPrompt implements NavDirections {
        private final String title;
        private final String message;
        private final String button;
        private final NullableInt image;

        public ShowPrompt(String title, String message, String button, NullableInt image) {
            this.title = title;
            this.message = message;
            this.button = button;
            this.image = image;
        }

        @Override
        public Bundle getArguments() {
            // A new Bundle is built on every call, so callers never share argument state; null
            // strings are stored under their keys as null values.
            Bundle result = new Bundle();
            result.putString("title", title);
            result.putString("message", message);
            result.putString("button", button);
            // Parcelable is checked before Serializable, so a type implementing both is written as
            // a Parcelable; if NullableInt implements neither, no "image" entry is written at all.
            if (Parcelable.class.isAssignableFrom(NullableInt.class)) {
                result.putParcelable("image", image);
            } else if (Serializable.class.isAssignableFrom(NullableInt.class)) {
                result.putSerializable("image", (Serializable) (Object) image);
            }
            return result;
        }

        @Override
        public int getActionId() {
            return R.id.show_prompt;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ShowPrompt)) return false;

            ShowPrompt that = (ShowPrompt) o;
            // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals, so prompts
            // with the same four values, nulls included, compare equal.
            if (Intrinsics.areEqual(title, that.title) &&
                    Intrinsics.areEqual(message, that.message) &&
                    Intrinsics.areEqual(button, that.button) &&
                    Intrinsics.areEqual(image, that.image)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Keeps the hash consistent with equals: each null field contributes 0 and each step
            // multiplies the running total by 31 before adding the next field.
            int result = (title != null ? title.hashCode() : 0);
            result = 31 * result + (message != null ? message.hashCode() : 0);
            result = 31 * result + (button != null ? button.hashCode() : 0);
            result = 31 * result + (image != null ? image.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "ShowPrompt(title=" + title + ", message=" + message + ", button=" + button + ", image=" + image + ')';
        }
    }
}
