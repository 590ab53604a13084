package live.cupcake.android.netwa.statistics.ui.view.dayNightControl

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * A row of [SegmentedControlButton]s of which one is checked at a time.
 */
class SegmentedControl(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs)
