/*
 * Wraps a ViewModelStore in a small immutable holder. The static factory takes the store from a
 * ViewModelStoreOwner at creation time, and the holder keeps returning that same instance
 * afterwards.
 */
package store;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ViewModelStoreHolder {
    public static final Factory factory = new Factory(null);

    /**
     * Set once in the constructor and exposed unchanged through getStore.
     */
    private final ViewModelStore store;

    public ViewModelStoreHolder(ViewModelStore store) {
        this.store = store;
    }

    public final ViewModelStore getStore() {
        return this.store;
    }

    /**
     * Factory to create a ViewModelStoreHolder.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Create a ViewModelStoreHolder
         *
         * @param storeOwner  Something that owns a ViewModel store
         * @return A new ViewModelStoreHolder
         */
        public final ViewModelStoreHolder create(ViewModelStoreOwner storeOwner) {
            // Reads the owner's store once; later changes on the owner are not reflected in the
            // returned holder.
            ViewModelStore store = storeOwner.getViewModelStore();

            return new ViewModelStoreHolder(store);
        }
    }
}
