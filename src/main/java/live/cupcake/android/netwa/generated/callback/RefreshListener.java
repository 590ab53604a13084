package live.cupcake.android.netwa.generated.callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Forwards a pull-to-refresh gesture to its binding.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final OnRefreshHandler handler;
    private final int sourceId;

    public RefreshListener(OnRefreshHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        handler.onCallbackRefresh(sourceId);
    }

    public interface OnRefreshHandler {
        void onCallbackRefresh(int sourceId);
    }
}
