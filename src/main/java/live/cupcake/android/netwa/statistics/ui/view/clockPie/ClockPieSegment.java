package live.cupcake.android.netwa.statistics.ui.view.clockPie;

import live.cupcake.android.netwa.statistics.domain.model.TimeInterval;

/**
 * Entity representing a clock segment<br>
 * Angles are measured clockwise from right: 0 is -->, 180 is <--
 */
public class ClockPieSegment
{
    private boolean highlighted = false;

    private float startAngle;
    private float endAngle;
    private float clipStart = -1;
    private float clipEnd = -1;
    
    public ClockPieSegment( TimeInterval interval )
    {
        this.startAngle = computeStartAngle( interval );
        this.endAngle = computeEndAngle( interval );
        normalizeAngles();
    }

    public ClockPieSegment( TimeInterval interval, boolean checkHighlight )
    {
        this.startAngle = computeStartAngle( interval );
        this.endAngle = computeEndAngle( interval );
        normalizeAngles();
        
        // Highlighting needs both the flag and a long interval; the one-argument constructor never
        // highlights.
        if( checkHighlight && interval.isLongInterval() )
        {
            highlighted = true;
        }
    }

    /**
     * 30 degrees per hour, 0.5 per minute and 1/120 per second. Example: 14:30:00 gives 420 + 15 =
     * 435, which normalizeAngles reduces to 75.
     */
    private float computeStartAngle(TimeInterval interval) {
        return interval.getStart().getHour() * 30
                + interval.getStart().getMinute() * 30 / 60f
                + interval.getStart().getSecond() * 30 / 3600f;
    }

    private float computeEndAngle(TimeInterval interval) {
        return interval.getEnd().getHour() * 30
                + interval.getEnd().getMinute() * 30 / 60f
                + interval.getEnd().getSecond() * 30 / 3600f;
    }

    /**
     * The negative loops only change anything when an angle is below zero.
     */
    private void normalizeAngles() {
        // make all angles non-negative
        while( startAngle < 0 )
        {
            startAngle += 360;
        }
        while( endAngle < 0 )
        {
            endAngle += 360;
        }

        // end angle must not lie before start angle
        while( endAngle < startAngle )
        {
            endAngle += 360;
        }

        // keep these lines at the end, or the ( endAngle < startAngle ) check could be spoiled;
        // both lose the same whole turns, so the end never falls before the start
        float turns = startAngle - startAngle % 360;
        startAngle -= turns;
        endAngle -= turns;
    }

    /**
     * Rotation is used to set "zero" at 12:00, instead of 03:00 by default
     */
    public void rotateBy270()
    {
        // Angles are not reduced again here, so after rotation they can exceed 360.
        startAngle += 270;
        endAngle += 270;
    }

    /**
     * Utility method, to allow some approximation on user's tap angle detection<br>
     * returns <b>true</b> or <b>false</b>
     */
    public boolean containsAngle( double angle )
    {
        if( isNarrow() )
            return angle >= clipStart && angle <= clipEnd;
        
        return angle >= startAngle && angle <= endAngle;
    }

    public void updateClipRange()
    {
        // Widens a narrow segment to a 10 degree tap range centred on it. Example: a sweep of 4
        // gives delta 3, so the range runs from start - 3 to end + 3. clipStart and clipEnd stay
        // -1 until this is called.
        float delta = ( 10 - getSweep() ) / 2;

        clipStart = startAngle - delta;
        clipEnd = endAngle + delta;
    }

    /* ********************* GETTERS UNDER THIS COMMENT *************************** */

    public float getEndAngle()
    {
        return endAngle;
    }

    public float getMidAngle()
    {
        return ( startAngle + endAngle ) / 2;
    }

    public float getStartAngle()
    {
        return startAngle;
    }

    public float getRotatedStartAngle()
    {
        return startAngle + 270;
    }

    public float getSweep()
    {
        return endAngle - startAngle;
    }

    public float getSweepOffset()
    {
        // The 270 terms cancel, so this equals getSweep apart from float rounding.
        return endAngle + 270 - ( startAngle + 270 );
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    /**
     * Whether this segment (sweep less than 10 deg) has "narrow" proportions
     */
    public boolean isNarrow()
    {
        return ( endAngle - startAngle ) < 10;
    }
}
