/*
 * Gives the statistics screen's binding subclass one final reference for each of forty views, each
 * set once by the constructor. It also has a protected StatisticsActions slot that the subclass
 * fills. The views fall into the toolbar, the day and night controls, the clock and loop views,
 * and the refreshable intervals list. The rest belong to the five tour hints. Each hint has a
 * ConstraintLayout Group, a HoleView and a text, and hints 1 to 3 also have Space views.
 */
package live.cupcake.android.netwa.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import live.cupcake.android.netwa.statistics.ui.StatisticsActions;
import live.cupcake.android.netwa.statistics.ui.view.HoleView;
import live.cupcake.android.netwa.statistics.ui.view.clockPie.ClockView;
import live.cupcake.android.netwa.statistics.ui.view.dayNightControl.SegmentedControl;
import live.cupcake.android.netwa.statistics.ui.view.dayNightControl.SegmentedControlButton;
import live.cupcake.android.netwa.statistics.ui.view.loop.LoopView;

/**
 * Base for the statistics screen binding: the toolbar, the day selector, the day/night switch, the
 * clock, the groups list, the five hints of the tour with its card, and the actions that events
 * are routed to.
 */
public abstract class AbstractStatisticsBinding extends ViewDataBinding {

    /**
     * backButton and extraButton are both ImageButtons, so a swap between them in the constructor
     * is not caught by the compiler.
     */
    public final ImageButton backButton;
    public final ClockView clockView;
    public final ConstraintLayout content;
    public final TextView clickableText;
    public final MaterialButton actionButton;
    public final LoopView loopView;
    public final SegmentedControlButton dayButton;
    /**
     * The switcher and its two buttons are kept as separate fields, so a subclass can reach either
     * button directly.
     */
    public final SegmentedControl dayNightSwitcher;
    public final ImageButton extraButton;
    /**
     * A ConstraintLayout Group changes the visibility of every view it references together, so one
     * visibility change on hint1 shows or hides the whole hint.
     */
    public final Group hint1;
    /**
     * A Space draws nothing and only takes up layout room. Hints 1 and 2 each have a top and a
     * bottom one.
     */
    public final Space hint1Bottom;
    public final HoleView hint1Hole;
    public final TextView hint1Text;
    public final Space hint1Top;
    public final Group hint2;
    public final Space hint2Bottom;
    public final HoleView hint2Hole;
    public final TextView hint2Text;
    public final Space hint2Top;
    public final Group hint3;
    public final Space hint3Bottom;
    /**
     * Only hint 3 has start and end Spaces as well as top and bottom ones.
     */
    public final Space hint3End;
    public final HoleView hint3Hole;
    public final Space hint3Start;
    public final TextView hint3Text;
    public final Space hint3Top;
    /**
     * Hints 4 and 5 have no Space views, only a group, a hole and a text.
     */
    public final Group hint4;
    public final HoleView hint4Hole;
    public final TextView hint4Text;
    public final Group hint5;
    public final HoleView hint5Hole;
    public final TextView hint5Text;
    /**
     * One background view is shared by all five hints, not one per hint.
     */
    public final View hintBackground;
    public final TextView lastOnline;
    public final TextView name;
    public final SegmentedControlButton nightButton;
    /**
     * The pull-to-refresh layout is kept as its own field, apart from the list it holds by name,
     * timeIntervals.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView timeIntervals;
    /**
     * timeIntervalsTop is a Space, like the hint spacers, and is easy to confuse with them in the
     * long parameter list.
     */
    public final Space timeIntervalsTop;
    public final View toolbarBackground;
    // actions
    protected StatisticsActions statisticsActions;

    /**
     * There are nine Space, eight TextView, five HoleView and five Group parameters. A misplaced
     * argument of the same type still compiles and silently wires the wrong view, so callers must
     * keep this exact order.
     */
    protected AbstractStatisticsBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final ImageButton backButton, final ClockView clockView, final ConstraintLayout content,
            final TextView clickableText, final MaterialButton actionButton, final LoopView loopView,
            final SegmentedControlButton dayButton, final SegmentedControl dayNightSwitcher,
            final ImageButton extraButton, final Group hint1, final Space hint1Bottom, final HoleView hint1Hole,
            final TextView hint1Text, final Space hint1Top, final Group hint2, final Space hint2Bottom,
            final HoleView hint2Hole, final TextView hint2Text, final Space hint2Top, final Group hint3,
            final Space hint3Bottom, final Space hint3End, final HoleView hint3Hole, final Space hint3Start,
            final TextView hint3Text, final Space hint3Top, final Group hint4, final HoleView hint4Hole,
            final TextView hint4Text, final Group hint5, final HoleView hint5Hole, final TextView hint5Text,
            final View hintBackground, final TextView lastOnline, final TextView name,
            final SegmentedControlButton nightButton, final SwipeRefreshLayout swipeRefresh,
            final RecyclerView timeIntervals, final Space timeIntervalsTop, final View toolbarBackground) {
        // localFieldCount is the number of observable fields the subclass registers.
        super(bindingComponent, root, localFieldCount);
        // The assignments follow the parameter order one for one. A misplaced pair shows up when
        // reading down both lists side by side.
        this.backButton = backButton;
        this.clockView = clockView;
        this.content = content;
        this.clickableText = clickableText;
        this.actionButton = actionButton;
        this.loopView = loopView;
        this.dayButton = dayButton;
        this.dayNightSwitcher = dayNightSwitcher;
        this.extraButton = extraButton;
        this.hint1 = hint1;
        this.hint1Bottom = hint1Bottom;
        this.hint1Hole = hint1Hole;
        this.hint1Text = hint1Text;
        this.hint1Top = hint1Top;
        this.hint2 = hint2;
        this.hint2Bottom = hint2Bottom;
        this.hint2Hole = hint2Hole;
        this.hint2Text = hint2Text;
        this.hint2Top = hint2Top;
        this.hint3 = hint3;
        this.hint3Bottom = hint3Bottom;
        this.hint3End = hint3End;
        this.hint3Hole = hint3Hole;
        this.hint3Start = hint3Start;
        this.hint3Text = hint3Text;
        this.hint3Top = hint3Top;
        this.hint4 = hint4;
        this.hint4Hole = hint4Hole;
        this.hint4Text = hint4Text;
        // Hint 5 has the same three parts as hint 4: a group, a hole and a text.
        this.hint5 = hint5;
        this.hint5Hole = hint5Hole;
        this.hint5Text = hint5Text;
        this.hintBackground = hintBackground;
        this.lastOnline = lastOnline;
        this.name = name;
        this.nightButton = nightButton;
        this.swipeRefresh = swipeRefresh;
        this.timeIntervals = timeIntervals;
        this.timeIntervalsTop = timeIntervalsTop;
        // The last assignment matches the last parameter; a new view must be added to the field
        // list, the parameter list and here.
        this.toolbarBackground = toolbarBackground;
    }
}
