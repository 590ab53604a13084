package live.cupcake.android.netwa.generated.callback;

import live.cupcake.android.netwa.statistics.ui.view.loop.LoopView;

/**
 * Forwards the item the loop view settled on to its binding.
 */
public final class LoopItemListener implements LoopView.LoopItemCallback {
    private final OnLoopItemHandler handler;
    private final int sourceId;

    public LoopItemListener(OnLoopItemHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onItemChanged(int index) {
        handler.onCallbackItemChanged(sourceId, index);
    }

    public interface OnLoopItemHandler {
        void onCallbackItemChanged(int sourceId, int index);
    }
}
