/*
 * Shows one time interval as a table row whose text switches between a short form and a form with
 * seconds while the row is held down. bind sets both texts and picks the row height, bottom
 * padding and background by whether the row is last. It then installs a long-click listener and a
 * touch listener that share a pressed flag. Touch down swaps in the selected background and a long
 * press fades in the long text. Release or cancel restores the normal background and fades back to
 * the short text, but only after a long press.
 */
package live.cupcake.android.netwa.statistics.ui.table.intervals.adapter;

import android.content.Context;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.yanva.track.R;

import kotlin.Triple;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import live.cupcake.android.netwa.binding.AbstractIntervalsBinding;
import live.cupcake.android.netwa.statistics.domain.model.TimeInterval;
import live.cupcake.android.structure.recycler.BaseViewHolder;

public final class IntervalItemViewHolder extends BaseViewHolder<TimeInterval, GroupItem, AbstractIntervalsBinding> {

    public static final Creator Companion = new Creator(null);

    public static final class Creator {

        private Creator() {
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }

        public final IntervalItemViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The row is inflated without attaching it to the parent, because a recycler list
            // attaches holder views itself.
            AbstractIntervalsBinding binding = DataBindingUtil.inflate(inflater, R.layout.statistics_item_child, parent, false);
            return new IntervalItemViewHolder(binding);
        }
    }

    public IntervalItemViewHolder(AbstractIntervalsBinding viewBinding) {
        super(viewBinding);
    }

    public final void bind(TimeInterval item, Context context, boolean isLast) {
        getViewBinding().longInterval.setText(item.formatWithSeconds(context));
        getViewBinding().shortInterval.setText(item.format(context));

        // height, bottom padding and background of the row
        final Triple<Integer, Integer, Integer> sizes = isLast ? new Triple<>(IntervalSizes.getLastRowHeight(), IntervalSizes.getLastRowBottomPadding(), R.drawable.table_child_last)
                : new Triple<>(IntervalSizes.getRowHeight(), 0, R.drawable.table_child);
        // Rows that are not last get zero bottom padding, so a recycled holder that was last loses
        // its extra padding when it is rebound.
        final int height = sizes.component1();
        final int bottomPadding = sizes.component2();
        final int backgroundRes = sizes.component3();

        FrameLayout content = getViewBinding().content;
        // The height is written into the existing layout params, so it takes effect on the next
        // layout pass.
        content.getLayoutParams().height = height;

        // Only the bottom padding changes; left, top and right keep their inflated values.
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), bottomPadding);
        content.setBackgroundResource(backgroundRes);


        // Each bind creates a fresh flag that both listeners capture in a mutable Ref cell. The
        // long click sets it, and the touch release reads it and then clears it.
        final Ref.BooleanRef pressed = new Ref.BooleanRef();
        pressed.element = false;

        getViewBinding().content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {

                toggleIntervals(true);

                pressed.element = true;
                return false;
            }
        });
        getViewBinding().content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {

                        // Release or cancel always restores the normal background, even when no
                        // long press happened.
                        releaseSelected(isLast);

                        // The text switches back only after a long press, so a short tap never
                        // starts a fade. Clearing the flag makes the next gesture start fresh.
                        if (pressed.element) {
                            toggleIntervals(false);
                        }
                        pressed.element = false;
                    }
                } else {

                    pressSelected(isLast);

                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // which detects the long press, still runs.
                return false;
            }
        });


    }

    private final void pressSelected(boolean isLast) {
        setSelectedBackground(isLast);
    }

    private final void toggleIntervals(boolean displayLong) {
        setIntervalVisibility(displayLong);
    }

    private final void releaseSelected(boolean isLast) {
        setChildBackground(isLast);
    }

    private final void setSelectedBackground(boolean isLast) {
        getViewBinding().content.setBackgroundResource(isLast ? R.drawable.table_child_last_selected : R.drawable.table_child_selected);
    }

    /**
     * 200 ms fade; exactly one of the two texts is shown.
     */
    private final void setIntervalVisibility(boolean displayLong) {
        // The delayed transition starts before the visibility changes, so the fade animates both
        // of them.
        Fade fade = new Fade();
        fade.setDuration(200);
        TransitionManager.beginDelayedTransition(getViewBinding().content, fade);
        getViewBinding().longInterval.setVisibility(displayLong ? View.VISIBLE : View.GONE);
        getViewBinding().shortInterval.setVisibility(displayLong ? View.GONE : View.VISIBLE);
    }

    private final void setChildBackground(boolean isLast) {
        getViewBinding().content.setBackgroundResource(isLast ? R.drawable.table_child_last : R.drawable.table_child);
    }
}
