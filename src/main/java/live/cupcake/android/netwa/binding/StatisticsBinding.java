package live.cupcake.android.netwa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.yanva.track.R;

import live.cupcake.android.netwa.generated.callback.ClickListener;
import live.cupcake.android.netwa.generated.callback.ClockIntervalListener;
import live.cupcake.android.netwa.generated.callback.LoopItemListener;
import live.cupcake.android.netwa.generated.callback.RefreshListener;
import live.cupcake.android.netwa.statistics.ui.StatisticsActions;
import live.cupcake.android.netwa.statistics.ui.view.HoleView;
import live.cupcake.android.netwa.statistics.ui.view.clockPie.ClockView;
import live.cupcake.android.netwa.statistics.ui.view.clockPie.OnIntervalSelectedListener;
import live.cupcake.android.netwa.statistics.ui.view.dayNightControl.SegmentedControl;
import live.cupcake.android.netwa.statistics.ui.view.dayNightControl.SegmentedControlButton;
import live.cupcake.android.netwa.statistics.ui.view.loop.LoopView;
import live.cupcake.android.structure.BR;

/**
 * Binds the statistics screen to a StatisticsActions. Clicks, the pull-to-refresh gesture, clock
 * interval picks and loop item changes all reach it by source id. The only bound view state is the
 * refresh spinner, driven by statisticsActions.getRefreshing().
 */
public class StatisticsBinding extends AbstractStatisticsBinding implements RefreshListener.OnRefreshHandler, ClickListener.ClickHandler, ClockIntervalListener.OnClockIntervalHandler, LoopItemListener.OnLoopItemHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views occupy slots 10 to 40, and slots 0 to 9 are the tagged views. mapBindings is
     * given 41 slots to cover both.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_background, 10);
        sViewsWithIds.put(R.id.name, 11);
        sViewsWithIds.put(R.id.last_online, 12);
        sViewsWithIds.put(R.id.content, 13);
        sViewsWithIds.put(R.id.day_night_switcher, 14);
        sViewsWithIds.put(R.id.time_intervals, 15);
        sViewsWithIds.put(R.id.hint_2_top, 16);
        sViewsWithIds.put(R.id.hint_2_bottom, 17);
        sViewsWithIds.put(R.id.hint_2_hole, 18);
        sViewsWithIds.put(R.id.hint_2_text, 19);
        sViewsWithIds.put(R.id.hint_2, 20);
        sViewsWithIds.put(R.id.hint_3_top, 21);
        sViewsWithIds.put(R.id.hint_3_bottom, 22);
        sViewsWithIds.put(R.id.hint_3_start, 23);
        sViewsWithIds.put(R.id.hint_3_end, 24);
        sViewsWithIds.put(R.id.hint_3_hole, 25);
        sViewsWithIds.put(R.id.hint_3_text, 26);
        sViewsWithIds.put(R.id.hint_3, 27);
        sViewsWithIds.put(R.id.time_intervals_top, 28);
        sViewsWithIds.put(R.id.hint_5_hole, 29);
        sViewsWithIds.put(R.id.hint_5_text, 30);
        sViewsWithIds.put(R.id.hint_5, 31);
        sViewsWithIds.put(R.id.hint_background, 32);
        sViewsWithIds.put(R.id.hint_1_top, 33);
        sViewsWithIds.put(R.id.hint_1_bottom, 34);
        sViewsWithIds.put(R.id.hint_1_hole, 35);
        sViewsWithIds.put(R.id.hint_1_text, 36);
        sViewsWithIds.put(R.id.hint_1, 37);
        sViewsWithIds.put(R.id.hint_4_hole, 38);
        sViewsWithIds.put(R.id.hint_4_text, 39);
        sViewsWithIds.put(R.id.hint_4, 40);
    }
    // views
    private final ConstraintLayout mRoot;
    // listeners
    private final SwipeRefreshLayout.OnRefreshListener mRefreshCallback;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback1;
    private final OnIntervalSelectedListener mClockCallback;
    private final LoopView.LoopItemCallback mLoopCallback;
    private final View.OnClickListener mCallback2;
    // dirty flag
    private long mDirtyFlags = -1L;

    public StatisticsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }

    private StatisticsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the refreshing LiveData.
        // Argument order must match the superclass constructor.
        super(bindingComponent, root, 1
                , (ImageButton) bindings[1]
                , (ClockView) bindings[9]
                , (ConstraintLayout) bindings[13]
                , (TextView) bindings[4]
                , (MaterialButton) bindings[6]
                , (LoopView) bindings[5]
                , (SegmentedControlButton) bindings[8]
                , (SegmentedControl) bindings[14]
                , (ImageButton) bindings[2]
                , (Group) bindings[37]
                , (Space) bindings[34]
                , (HoleView) bindings[35]
                , (TextView) bindings[36]
                , (Space) bindings[33]
                , (Group) bindings[20]
                , (Space) bindings[17]
                , (HoleView) bindings[18]
                , (TextView) bindings[19]
                , (Space) bindings[16]
                , (Group) bindings[27]
                , (Space) bindings[22]
                , (Space) bindings[24]
                , (HoleView) bindings[25]
                , (Space) bindings[23]
                , (TextView) bindings[26]
                , (Space) bindings[21]
                , (Group) bindings[40]
                , (HoleView) bindings[38]
                , (TextView) bindings[39]
                , (Group) bindings[31]
                , (HoleView) bindings[29]
                , (TextView) bindings[30]
                , (View) bindings[32]
                , (TextView) bindings[12]
                , (TextView) bindings[11]
                , (SegmentedControlButton) bindings[7]
                , (SwipeRefreshLayout) bindings[3]
                , (RecyclerView) bindings[15]
                , (Space) bindings[28]
                , (View) bindings[10]
        );
        // The tags mapBindings used to find these views are cleared once each view is held in a
        // field.
        this.backButton.setTag(null);
        this.clockView.setTag(null);
        this.clickableText.setTag(null);
        this.actionButton.setTag(null);
        this.loopView.setTag(null);
        this.dayButton.setTag(null);
        this.extraButton.setTag(null);
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        this.nightButton.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // listeners
        mRefreshCallback = new RefreshListener(this, 3);
        mCallback6 = new ClickListener(this, 6);
        mCallback4 = new ClickListener(this, 4);
        mCallback8 = new ClickListener(this, 8);
        mCallback7 = new ClickListener(this, 7);
        mCallback1 = new ClickListener(this, 1);
        mClockCallback = new ClockIntervalListener(this, 9);
        mLoopCallback = new LoopItemListener(this, 5);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 is the full rebind. 0x1 marks a change of the refreshing value and 0x2 a new
            // statisticsActions.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field. The cast holds because
                // updateLiveDataRegistration(0, ...) only ever registers a LiveData<Boolean>
                // there.
                return onChangeData((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(LiveData<Boolean> data, int fieldId) {
        // Field id 0 reports a change of the whole value. Returning true tells the base class to
        // schedule a rebind.
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setStatisticsActions((StatisticsActions) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 makes executeBindings call getRefreshing() again and move the observer to the new
     * LiveData.
     */
    public void setStatisticsActions(StatisticsActions statisticsActions) {
        this.statisticsActions = statisticsActions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a flag set during binding triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // data
        boolean dataBooleanFalseDataJavaLangBooleanFalseWithDefault = false;
        // statisticsActions
        StatisticsActions statisticsActions = this.statisticsActions;
        // data != null
        boolean dataJavaLangObjectNull = false;
        // data != null ? data.getValue() : null
        java.lang.Boolean dataBooleanValue = null;
        // data.getValue()
        java.lang.Boolean dataBooleanValue1 = null;
        // data
        LiveData<Boolean> data = null;



        // Any of the three bits causes the refreshing value to be read again.
        if ((dirtyFlags & 0x7L) != 0) {
                if (statisticsActions != null) {
                    // read statisticsActions.getRefreshing()
                    data = statisticsActions.getRefreshing();
                }
                // Called even when data is null, which drops the observer on the previous
                // LiveData. An old actions object then no longer drives the spinner.
                updateLiveDataRegistration(0, data);


                // read data != null
                dataJavaLangObjectNull = (data) != (null);
            if((dirtyFlags & 0x7L) != 0) {
                if(dataJavaLangObjectNull) {
                        // read data.getValue()
                        dataBooleanValue1 = data.getValue();
                }

            }

                // read data != null ? data.getValue() : null
                dataBooleanValue = ((dataJavaLangObjectNull) ? (dataBooleanValue1) : (null));
                // A null action object, a null LiveData and a null value all leave the default of
                // false, so the spinner is turned off rather than unboxing a null.
                if (dataBooleanValue != null) {
                    // read (data != null ? data.getValue() : null).booleanValue()
                    dataBooleanFalseDataJavaLangBooleanFalseWithDefault = dataBooleanValue;
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Source ids: 1 back, 2 extra, 3 refresh, 4 clickable text, 5 loop, 6 action, 7 night,
            // 8 day, 9 clock. The listeners read statisticsActions at call time, so attaching them
            // once on a full rebind is enough.
            this.backButton.setOnClickListener(mCallback1);
            this.clockView.setOnIntervalSelectedListener(mClockCallback);
            this.clickableText.setOnClickListener(mCallback4);
            this.actionButton.setOnClickListener(mCallback6);
            this.loopView.setOnItemChangedListener(mLoopCallback);
            this.dayButton.setOnClickListener(mCallback8);
            this.extraButton.setOnClickListener(mCallback2);
            this.nightButton.setOnClickListener(mCallback7);
            this.swipeRefresh.setOnRefreshListener(mRefreshCallback);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every pass that read the value again, including the first.
            this.swipeRefresh.setRefreshing(dataBooleanFalseDataJavaLangBooleanFalseWithDefault);
        }
    }

    
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean statisticsActionsNull = false;
        // Single read of the field, so the null check and the call use the same object. With no
        // actions set, the event is ignored.
        StatisticsActions statisticsActions = this.statisticsActions;
        
        switch(sourceId) {
            case 1: {
                // statisticsActions != null
                boolean statisticsActionsJavaLangObjectNull = false;

                statisticsActionsNull = statisticsActions != null;

                statisticsActionsJavaLangObjectNull = statisticsActionsNull;
                if (statisticsActionsJavaLangObjectNull) {
                    statisticsActions.onBackClick();
                }
                break;
            }
            case 6: {
                // statisticsActions != null
                boolean statisticsActionsJavaLangObjectNull = false;

                statisticsActionsNull = statisticsActions != null;

                statisticsActionsJavaLangObjectNull = statisticsActionsNull;
                if (statisticsActionsJavaLangObjectNull) {
                    statisticsActions.onActionButtonClick();
                }
                break;
            }
            case 4: {
                // statisticsActions != null
                boolean statisticsActionsJavaLangObjectNull = false;

                statisticsActionsNull = statisticsActions != null;

                statisticsActionsJavaLangObjectNull = statisticsActionsNull;
                if (statisticsActionsJavaLangObjectNull) {
                    statisticsActions.onTextClick();
                }
                break;
            }
            case 8: {
                // statisticsActions != null
                boolean statisticsActionsJavaLangObjectNull = false;

                statisticsActionsNull = statisticsActions != null;

                statisticsActionsJavaLangObjectNull = statisticsActionsNull;
                if (statisticsActionsJavaLangObjectNull) {
                    // The day button is id 8 and passes true; the night button is id 7 and passes
                    // false.
                    statisticsActions.onDayNightSwitched(true);
                }
                break;
            }
            case 7: {
                // statisticsActions != null
                boolean statisticsActionsJavaLangObjectNull = false;

                statisticsActionsNull = statisticsActions != null;

                statisticsActionsJavaLangObjectNull = statisticsActionsNull;
                if (statisticsActionsJavaLangObjectNull) {
                    statisticsActions.onDayNightSwitched(false);
                }
                break;
            }
            case 2: {
                // statisticsActions != null
                boolean statisticsActionsJavaLangObjectNull = false;

                statisticsActionsNull = statisticsActions != null;

                statisticsActionsJavaLangObjectNull = statisticsActionsNull;
                if (statisticsActionsJavaLangObjectNull) {
                    statisticsActions.onExtraButtonClick();
                }
                break;
            }
        }
    }

    @Override
    public final void onCallbackRefresh(int callbackArg_0) {
        // localize variables for thread safety
        // statisticsActions
        StatisticsActions statisticsActions = this.statisticsActions;
        // statisticsActions != null
        boolean statisticsActionsJavaLangObjectNull = false;

        // With no actions set, the refresh gesture is not forwarded.
        statisticsActionsJavaLangObjectNull = (statisticsActions) != (null);
        if (statisticsActionsJavaLangObjectNull) {


            statisticsActions.refresh();
        }
    }

    @Override
    public final void onCallbackIntervalSelected(int callbackArg_0) {
        // localize variables for thread safety
        // statisticsActions
        StatisticsActions statisticsActions = this.statisticsActions;
        // statisticsActions != null
        boolean statisticsActionsJavaLangObjectNull = false;

        statisticsActionsJavaLangObjectNull = (statisticsActions) != (null);
        if (statisticsActionsJavaLangObjectNull) {


            statisticsActions.onIntervalSelected(callbackArg_0);
        }
    }

    @Override
    public final void onCallbackItemChanged(int callbackArg_0, int callbackArg_1) {
        // localize variables for thread safety
        // statisticsActions
        StatisticsActions statisticsActions = this.statisticsActions;
        // statisticsActions != null
        boolean statisticsActionsJavaLangObjectNull = false;

        statisticsActionsJavaLangObjectNull = (statisticsActions) != (null);
        if (statisticsActionsJavaLangObjectNull) {


            // Only the second argument is forwarded; the first is dropped.
            statisticsActions.onLoopItemChanged(callbackArg_1);
        }
    }
}
