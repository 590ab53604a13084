/*
 * Draws a clock face with pie sectors and text badges for a list of TimeIntervalCollection into a
 * bitmap, which becomes the view background through a cross-fade. setIntervals clears and rebuilds
 * three lists: one merged sector per collection, one sector per interval, and badges from
 * SectorBuilder. It then hands the merged sectors to the ClockPieSelector controller and redraws.
 * Touch input stores the ACTION_DOWN position in the controller, and a click lets the controller
 * handle it. While attached, every emission of the controller's selectionLiveData triggers another
 * redraw. The view always measures itself as a fixed 315 dp square.
 */
package live.cupcake.android.netwa.statistics.ui.view.clockPie

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import com.yanva.track.R
import live.cupcake.android.netwa.statistics.domain.model.TimeIntervalCollection
import live.cupcake.android.utils.view.ViewUtils

class ClockView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * The bitmap and view are clockSize square, and the clock drawable is inset to clockInnerSize
     * inside it, leaving (315−250)/2 = 32.5 dp per side before integer truncation.
     */
    private val clockSize = ViewUtils.dpToPx(315f).toInt()
    private val clockInnerSize = ViewUtils.dpToPx(250f).toInt()
    /**
     * Bounds for every arc; set once in init from the initial clockRadius.
     */
    private val clockRect = RectF()
    private val clockCanvas = Canvas()
    /**
     * One merged sector per collection; its index is what controller.isSelected compares against.
     * badgeSectors holds one sector per interval and is always drawn unselected.
     */
    private val intervalSectors = arrayListOf<ClockPieSegment>()
    private val badgeSectors = arrayListOf<ClockPieSegment>()
    private val badges = arrayListOf<ClockBadge>()

    private var badgeRadiusX = ViewUtils.dpToPx(100f)
    private var badgeRadiusY = ViewUtils.dpToPx(100f)
    private val badgeWidth = ViewUtils.dpToPx(48f).toInt()
    private val badgeHeight = ViewUtils.dpToPx(17f).toInt()
    private val labelTextSize = ViewUtils.spToPx(13f).toInt()
    private var clockCenter = Point()
    /**
     * Starts at half the inner size, so sectors cover exactly the inner clock drawable.
     */
    private var clockRadius = clockInnerSize / 2

    private val basePaint = Paint()
    private val sectorPaint: Paint
    private val selectedSectorPaint: Paint
    private val badgePaint: Paint
    private val selectedBadgePaint: Paint
    private val labelPaint: Paint

    private lateinit var clock: Bitmap
    /**
     * Holds the previous background so the next redraw can cross-fade from it.
     */
    private lateinit var currentDrawable: Drawable
    private var controller: ClockPieSelector

    private fun clearSectors() {
        badgeSectors.clear()
        intervalSectors.clear()
        badges.clear()
    }

    private fun loadClockBitmap() {
        AppCompatResources.getDrawable(context, R.drawable.ic_clock)?.let { drawable ->
            val d = DrawableCompat.wrap(drawable).mutate()
            clock = Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(clock)
            // Centers the drawable in the larger bitmap with the same margin on every side.
            val offset = (clockSize - clockInnerSize) / 2
            d.setBounds(offset, offset, canvas.width - offset, canvas.height - offset)
            d.draw(canvas)
        }
    }

    private fun getClockCenterPointX(): Int = clockCenter.x

    private fun getClockCenterPointY(): Int = clockCenter.y

    private fun drawBadges(canvas: Canvas) {
        val intervalRects = arrayListOf<RectF>()
        badges.forEachIndexed { i, badge ->
            val textIntervalRect = controller.createIntervalRect(
                badge.angle, badgeWidth, badgeHeight, clockCenter, clockRadius
            ).also {
                intervalRects.add(it)
            }

            // A badge is highlighted when the controller reports it belongs to the selected index.
            val rectPaint = if (controller.hasIntervalAt(i, controller.selectedIndex)) {
                selectedBadgePaint
            } else {
                badgePaint
            }
            canvas.drawRoundRect(
                textIntervalRect,
                badgeRadiusX,
                badgeRadiusY,
                rectPaint
            )
            val textX = textIntervalRect.centerX()
            // Centers the text vertically: ascent is negative, so with ascent −12 and descent 3
            // the baseline sits 4.5 px below centerY.
            val textY = textIntervalRect.centerY() - (labelPaint.descent() + labelPaint.ascent()) / 2
            canvas.drawText(badge.text, textX, textY, labelPaint)
        }
        // Replaces the controller's intervalRects with the rects just drawn, in badge order, so
        // the controller's rects match the badges currently on screen.
        controller.apply {
            this.intervalRects.clear()
            this.intervalRects.addAll(intervalRects)
        }
    }

    private fun drawSectors(canvas: Canvas, segments: List<ClockPieSegment>) {
        segments.forEachIndexed { i, segment ->
            val paint = if (controller.isSelected(i)) {
                selectedSectorPaint
            } else {
                sectorPaint
            }
            // useCenter true draws filled wedges from the center rather than bare arcs.
            canvas.drawArc(
                clockRect, segment.rotatedStartAngle, segment.sweepOffset,
                true, paint
            )
        }
    }

    private fun fillSectors(canvas: Canvas, segments: List<ClockPieSegment>, paint: Paint) {
        segments.forEach { seg ->
            canvas.drawArc(
                clockRect, seg.rotatedStartAngle,
                seg.sweepOffset, true, paint
            )
        }
    }

    private fun buildSectors(intervals: List<TimeIntervalCollection>) {
        intervals.forEach { intervalCollection ->
            val merged = SectorBuilder.merge(intervalCollection.getIntervals())
            val groupSector = ClockPieSegment(merged, true)
            intervalSectors.add(groupSector)
            if (intervalCollection.getIntervals().isNotEmpty()) {
                intervalCollection.getIntervals().forEach { interval ->
                    val segment = ClockPieSegment(interval)
                    badgeSectors.add(segment)
                }
            }
        }
    }

    private fun buildBadges(intervals: List<TimeIntervalCollection>) {
        intervals.forEach { group ->
            val groupBadges: List<ClockBadge> = SectorBuilder.createBadges(group.getIntervals())
            badges.addAll(groupBadges)
        }
    }

    private fun redrawClock() {
        // Create bitmap for single reference of this image
        val resultBitmap = clock.copy(clock.config, clock.isMutable)
        // Set result of the canvas changes into given bitmap
        clockCanvas.setBitmap(resultBitmap)
        // drawing sectors and badges into result bitmap
        drawSectors(clockCanvas, intervalSectors)
        // Drawing order: group sectors with selection, then per-interval sectors in the plain
        // color, then badges on top.
        fillSectors(clockCanvas, badgeSectors, sectorPaint)
        drawBadges(clockCanvas)

        val resources = context.resources
        // create in memory drawable and set it as view background
        val drawable = BitmapDrawable(resources, resultBitmap)
        background = drawable
        // On the first redraw there is no previous drawable, so the transition fades from the new
        // image to itself.
        if (!::currentDrawable.isInitialized) currentDrawable = drawable
        // redraw clock gentle using transition
        val layer = TransitionDrawable(arrayOf(currentDrawable, drawable))
        background = layer
        layer.isCrossFadeEnabled = true
        // A 300 ms cross-fade from the previous image to the new one.
        layer.startTransition(300)
        // Stored as the starting image for the next cross-fade.
        currentDrawable = drawable
    }

    fun clearSelection() {
        controller.clearSelection()
    }

    fun getClockRadius(): Int {
        return clockRadius
    }

    fun setIntervals(intervals: List<TimeIntervalCollection>) {
        // Lists are cleared first so repeated calls do not accumulate sectors; the controller gets
        // the new segments before redrawing so selection indices refer to them.
        clearSectors()
        buildSectors(intervals)
        buildBadges(intervals)
        controller.setSegments(intervalSectors)
        redrawClock()
    }

    fun selectInterval(inverseSelectedIntervalIndex: Int) {
        // Only updates the controller; any redraw comes through the selectionLiveData observer.
        controller.setSelectedOffset(inverseSelectedIntervalIndex)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever ignores lifecycle, so it is paired with removal in onDetachedFromWindow.
        controller.selectionLiveData.observeForever(clockStateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        controller.selectionLiveData.removeObserver(clockStateObserver)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores both measure specs and always takes clockSize by clockSize.
        setMeasuredDimension(clockSize, clockSize)
    }

    fun setClockRadius(radius: Int) {
        // Affects only getClockRadius and the badge rects in drawBadges; clockRect and the
        // controller keep the radius from init.
        this.clockRadius = radius
    }

    fun setOnIntervalSelectedListener(callback: OnIntervalSelectedListener) {
        controller.onIntervalSelectedListener = callback
    }

    fun setOutSideClockClickListener(onOutSideClick: () -> Unit) {
        controller.outsideClockClickListener = onOutSideClick
    }

    init {
        basePaint.isAntiAlias = true

        sectorPaint = Paint(basePaint)
        sectorPaint.color = ContextCompat.getColor(context, R.color.electricVioletAlpha20)

        selectedSectorPaint = Paint(basePaint)
        selectedSectorPaint.color = ContextCompat.getColor(context, R.color.blueAlpha30)

        badgePaint = Paint(basePaint)
        badgePaint.color = ContextCompat.getColor(context, R.color.blackAlpha50)

        selectedBadgePaint = Paint(basePaint)
        selectedBadgePaint.color = ContextCompat.getColor(context, R.color.blackAlpha67)

        labelPaint = Paint(basePaint)
        labelPaint.color = Color.WHITE
        labelPaint.textSize = labelTextSize.toFloat()
        labelPaint.typeface =
            Typeface.create(labelPaint.typeface, Typeface.BOLD)
        labelPaint.textAlign = Paint.Align.CENTER

        // Center at half the bitmap size, so clockRect spans center ± clockRadius, matching the
        // inset drawable.
        clockCenter.set(clockSize / 2, clockSize / 2)
        clockRect.set(
            (clockCenter.x - clockRadius).toFloat(),
            (clockCenter.y - clockRadius).toFloat(),
            (clockCenter.x + clockRadius).toFloat(),
            (clockCenter.y + clockRadius).toFloat()
        )

        loadClockBitmap()

        // Created after clockCenter is set, because it captures the center and radius at
        // construction.
        controller = ClockPieSelector(
            getClockCenterPointX(), getClockCenterPointY(),
            clockRadius
        )

        // Records the down position and returns false so the click still fires; the click then
        // lets the controller handle that stored point.
        this.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                controller.apply {
                    this.touchPoint.x = event.x
                    this.touchPoint.y = event.y
                }
            }
            return@setOnTouchListener false
        }

        this.setOnClickListener {
            controller.handleTouch()
        }
    }

    /**
     * Declared after init but used only from onAttachedToWindow, which runs after construction, so
     * it is initialized by the time it is observed.
     */
    private val clockStateObserver: Observer<Unit?> =
        object : Observer<Unit?> {
            override fun onChanged(t: Unit?) {
                redrawClock()
            }
        }
}
