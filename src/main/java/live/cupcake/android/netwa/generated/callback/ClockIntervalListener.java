package live.cupcake.android.netwa.generated.callback;

import live.cupcake.android.netwa.statistics.ui.view.clockPie.OnIntervalSelectedListener;

/**
 * Forwards the index of the interval picked on the clock to its binding.
 */
public final class ClockIntervalListener implements OnIntervalSelectedListener {
    private final OnClockIntervalHandler handler;
    private final int sourceId;

    public ClockIntervalListener(OnClockIntervalHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onIntervalSelected(int index) {
        handler.onCallbackIntervalSelected(index);
    }

    public interface OnClockIntervalHandler {
        void onCallbackIntervalSelected(int index);
    }
}
