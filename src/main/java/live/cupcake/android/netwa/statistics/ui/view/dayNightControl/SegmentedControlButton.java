/*
 * Radio button used as one segment of a segmented control; it can only be built with attributes,
 * as when inflated from a layout.
 */
package live.cupcake.android.netwa.statistics.ui.view.dayNightControl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.yanva.track.R;

/**
 * Button styled through the segmentedControlButtonStyle theme attribute
 */
public class SegmentedControlButton extends AppCompatRadioButton {

    public SegmentedControlButton(Context context, AttributeSet attrs) {
        // Passing the theme attribute as the default style lets the current theme supply styling,
        // and XML attributes can still override it.
        super(context, attrs, R.attr.segmentedControlButtonStyle);
    }
}
