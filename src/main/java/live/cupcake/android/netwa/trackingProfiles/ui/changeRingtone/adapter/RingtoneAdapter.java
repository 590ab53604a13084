/*
 * Shows a list of ringtones and highlights the row whose item equals the current selection. On a
 * click, the adapter clears the selected state on the previously selected holder's view, marks the
 * clicked row, stores the new ringtone and reports it to the listener. Because the selected holder
 * is kept, only two rows change and nothing is rebound. Items carry stable ids taken from the
 * ringtone URI's hash, and list updates are diffed by a RingtoneDiffCallback over the old and new
 * lists.
 */
package live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone;
import live.cupcake.android.structure.recycler.BaseRecyclerAdapter;

public final class RingtoneAdapter extends BaseRecyclerAdapter<Ringtone,
        RingtoneViewHolder, RingtoneAdapterListener> {

    private final RingtoneAdapterListener listener;

    /**
     * Current selection; it may start as null, and the adapter replaces it whenever a row is
     * clicked.
     */
    private Ringtone selectedRingtone;

    /**
     * Holder most recently bound or clicked as the selected row; null until one of those happens,
     * in which case a click has nothing to unselect.
     */
    private RingtoneViewHolder selectedHolder;

    public RingtoneAdapter(Ringtone selectedRingtone, RingtoneAdapterListener listener) {
        super(listener);

        this.selectedRingtone = selectedRingtone;
        this.listener = listener;

        // Stable ids make RecyclerView rely on getItemId, which is derived from each ringtone's
        // URI.
        setHasStableIds(true);
    }

    public final RingtoneAdapterListener getListener() {
        return this.listener;
    }

    public final Ringtone getSelectedRingtone() {
        return this.selectedRingtone;
    }

    @Override
    public void onBindViewHolder(RingtoneViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        View rowView;
        boolean isSelected;

        // With a null selection no non-null item matches, so every row renders unselected.
        if (Intrinsics.areEqual(getItems().get(position), selectedRingtone)) {
            selectedHolder = holder;
            rowView = holder.itemView;
            isSelected = true;
        } else {
            rowView = holder.itemView;
            isSelected = false;
        }

        // The flag is set in both cases because a reused view still holds the selected state from
        // the item it showed before.
        rowView.setSelected(isSelected);

        View.OnClickListener onClickListener =
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Clearing the old row before selecting this one leaves only one row drawn
                        // as selected.
                        RingtoneViewHolder previousHolder = selectedHolder;

                        if (previousHolder != null) {
                            View itemView = previousHolder.itemView;
                            if (itemView != null) {
                                itemView.setSelected(false);
                            }
                        }

                        holder.itemView.setSelected(true);

                        selectedHolder = holder;

                        // Reads the item at the position captured when this row was bound, then
                        // passes the stored selection to the listener.
                        setSelectedRingtone(getItems().get(position));

                        getListener().onRingtoneClicked(getSelectedRingtone());
                    }
                };

        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RingtoneViewHolder.factory.create(parent);
    }

    public final void setSelectedRingtone(Ringtone selectedRingtone) {
        this.selectedRingtone = selectedRingtone;
    }

    @Override
    public long getItemId(int position) {
        // Example: two ringtones with the same URI produce the same hash and therefore the same
        // id.
        return getItems().get(position).getUri().hashCode();
    }

    @Override
    public DiffUtil.Callback calculateDiff(List<Ringtone> updated) {
        return new RingtoneDiffCallback(getItems(), updated);
    }
}
