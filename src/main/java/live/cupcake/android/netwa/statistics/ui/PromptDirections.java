/*
 * Builds navigation actions from the statistics screen: a plain action to tracking profiles, and a
 * prompt action that carries a title, a message, a button label and an optional image. The prompt
 * action holds its four values unchanged and compares and hashes them field by field, with nulls
 * allowed. It turns them into the argument bundle when navigation runs. The static default helper
 * lets callers omit the last three values, which then become null.
 */
package live.cupcake.android.netwa.statistics.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.yanva.track.R;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import live.cupcake.android.utils.NullableInt;

public final class PromptDirections {
    /**
     * Shared factory through which callers reach both actions.
     */
    public static final Actions Companion = new Actions(null);

    private static final class ShowPrompt implements NavDirections {
        private final String button;
        private final NullableInt image;
        private final String message;
        private final String title;

        public ShowPrompt(String title, String message, String button, NullableInt image) {
            this.title = title;
            this.message = message;
            this.button = button;
            this.image = image;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                // Intrinsics.areEqual treats two nulls as equal, so prompts that lack the same
                // fields still compare equal.
                return (other instanceof ShowPrompt) && Intrinsics.areEqual(this.title, ((ShowPrompt) other).title) && Intrinsics.areEqual(this.message, ((ShowPrompt) other).message) && Intrinsics.areEqual(this.button, ((ShowPrompt) other).button) && Intrinsics.areEqual(this.image, ((ShowPrompt) other).image);
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.title;
            int i = 0;
            // Each field is folded in as running hash times 31 plus the field's hash, with null
            // counted as 0. For example, all four fields null give ((0*31+0)*31+0)*31+0 = 0.
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.message;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            String str3 = this.button;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            NullableInt nullableInt = this.image;
            if (nullableInt != null) {
                i = nullableInt.hashCode();
            }
            return hashCode3 + i;
        }

        @Override
        public String toString() {
            return "ShowPrompt(title=" + this.title + ", message=" + this.message + ", button=" + this.button + ", image=" + this.image + ")";
        }

        @Override
        public int getActionId() {
            return R.id.show_prompt;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The keys are the argument names the prompt destination reads, and null strings are
            // stored as null.
            bundle.putString("title", this.title);
            bundle.putString("message", this.message);
            bundle.putString("button", this.button);
            // The image goes in as a parcelable if NullableInt is Parcelable, otherwise as a
            // serializable if it is Serializable. If it is neither, no image key is written at
            // all.
            if (Parcelable.class.isAssignableFrom(NullableInt.class)) {
                bundle.putParcelable("image", this.image);
            } else if (Serializable.class.isAssignableFrom(NullableInt.class)) {
                bundle.putSerializable("image", (Serializable) (Object) this.image);
            }
            return bundle;
        }
    }

    public static final class Actions {
        private Actions() {
        }

        public Actions(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections showPrompt(String title, String message, String button, NullableInt image) {
            return new ShowPrompt(title, message, button, image);
        }

        public final NavDirections toTrackingProfiles() {
            return new ActionOnlyNavDirections(R.id.to_tracking_profiles);
        }

        public static NavDirections showPromptDefault(Actions actions, String title, String message, String button, NullableInt image, int mask, Object marker) {
            // Bits 2, 4 and 8 mark message, button and image as omitted. Bit 1 is not checked, so
            // the title is always passed as given. For example, mask 6 nulls the message and the
            // button but keeps the image.
            if ((mask & 2) != 0) {
                message = null;
            }
            if ((mask & 4) != 0) {
                button = null;
            }
            if ((mask & 8) != 0) {
                image = null;
            }
            return actions.showPrompt(title, message, button, image);
        }
    }
}
