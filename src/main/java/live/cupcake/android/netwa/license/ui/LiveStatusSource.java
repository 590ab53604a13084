package live.cupcake.android.netwa.license.ui;

import androidx.lifecycle.LiveData;

/**
 * Source of an online flag and its status text.
 */
public interface LiveStatusSource {

    /**
     * Requests a data update.
     */
    void refresh();

    /**
     * Status text that goes with the flag emitted by observeOnline.
     */
    LiveData<String> observeStatusText();

    LiveData<Boolean> observeOnline();
}
