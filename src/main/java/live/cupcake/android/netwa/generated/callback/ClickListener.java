package live.cupcake.android.netwa.generated.callback;

import android.view.View;

/**
 * Forwards a view's click to its binding with the id of the view that was clicked.
 */
public final class ClickListener implements View.OnClickListener {
    private final ClickHandler handler;
    private final int sourceId;

    public ClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onCallbackClick(sourceId, view);
    }

    public interface ClickHandler {
        void onCallbackClick(int sourceId, View callbackArg_0);
    }
}
