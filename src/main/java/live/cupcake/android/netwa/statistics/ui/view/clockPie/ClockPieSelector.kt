/*
 * Maps touches on a round clock pie to segment indices and keeps track of the selected segment.
 * handleTouch reads touchPoint, and getIndexAt turns it into a clockwise angle from 12 o'clock
 * plus a distance from the centre. findIndex then tests the label rectangles in intervalRects
 * before the segment angles, and an accepted hit calls onIntervalSelectedListener. Each selection
 * change is published by posting Unit to selectionLiveData. onIntervalSelectedListener must be set
 * before a touch lands on a segment or label.
 */
package live.cupcake.android.netwa.statistics.ui.view.clockPie

import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ClockPieSelector(
    private val centerX: Int,
    private val centerY: Int,
    private val radius: Int,
    var outsideClockClickListener: () -> Unit = {},
) {

    // Only read when a hit is found, so it must be assigned before that happens or the lateinit
    // access throws.
    lateinit var onIntervalSelectedListener: OnIntervalSelectedListener

    // The caller fills this before calling handleTouch.
    val touchPoint = PointF()
    val intervalRects = mutableListOf<RectF>()
    val selectionLiveData: MutableLiveData<Unit> = MutableLiveData()
    // -1 means nothing is selected.
    var selectedIndex = -1
        private set

    private var segments: List<ClockPieSegment> = mutableListOf()

    // Labels hit by the touch win over the pie segment under it
    private fun findIndex(angle: Double, x: Float, y: Float, distance: Double): Int {
        val rectIndex = findRectIndex(x, y)
        if (rectIndex != -1) return rectIndex
        return findAngleIndex(angle, x, y, distance)
    }

    // The first segment whose range contains the angle decides the result, so later segments are
    // never tried.
    private fun findAngleIndex(angle: Double, x: Float, y: Float, distance: Double): Int {
        for (i in segments.indices) {
            val clockPieSegment = segments[i]
            if (clockPieSegment.isNarrow()) clockPieSegment.updateClipRange()
            if (clockPieSegment.containsAngle(angle)) {
                // A touch beyond the radius returns -1 here, without going on to the remaining
                // segments.
                if (distance > radius) return -1 else onIntervalSelectedListener.onIntervalSelected(i)
                return i
            }
        }
        return -1
    }

    private fun findRectIndex(x: Float, y: Float): Int {
        for (i in segments.indices) {
            // Each segment scans every rectangle, so a hit goes to the lowest segment index that
            // owns a hit rectangle.
            for ((j, rect) in intervalRects.withIndex()) {
                if (rect.contains(x, y) && hasIntervalAt(j, i)) {
                    onIntervalSelectedListener.onIntervalSelected(i)
                    return i
                }
            }
        }

        return -1
    }

    fun clearSelection() {
        selectedIndex = -1
        selectionLiveData.value = Unit
    }

    fun createIntervalRect(angle: Float, boxWidth: Int, boxHeight: Int, pieCenterPoint: Point, spannerDistance: Int): RectF {
        // Define the spanner in a given segment of a clock

        val rad = Math.toRadians(angle.toDouble())
        val cos = cos(rad)

        // The label centre sits on a circle of spannerDistance, with angle 0 at 12 o'clock and
        // rising clockwise.
        var x: Double = pieCenterPoint.x + (spannerDistance * sin(Math.toRadians(angle.toDouble())))
        var y: Double = pieCenterPoint.y - (spannerDistance * cos)

        // Example: at angle 45, endAngle = 45, eps = 0.5 and cosEps = 0, so the box shifts by
        // about 0.707·w/2 horizontally and h/2 vertically.
        val endAngle = 90f - (angle % 180f)
        val eps: Double = abs(endAngle).toDouble() / 90.0
        val cosEps: Double = abs(45f - angle % 90f).toDouble() / 45.0

        var spannerHLength = sqrt(eps) * (boxWidth.toDouble() / 2)

        var spannerWLength = (1 - cosEps) * (boxHeight.toDouble() / 2)

        // True within 4.9 degrees of 12 or 6 o'clock, where endAngle is near ±90.
        val isStraightVertical = 90 - abs(endAngle) < 4.9

        val isRightRange = angle <= 180f && angle > 90f

        val isFirstRange = angle <= 270f && angle > 180f

        val isSecondRange = angle < 360f && angle > 270f

        val isFirstAndSecondRange = angle > 90f && angle <= 270f

        // The horizontal offset is negated from 180 up to 360, and the vertical offset from 90 up
        // to 270.
        if (isFirstRange || isSecondRange) spannerHLength *= -1.0

        if (isRightRange || isFirstRange) spannerWLength *= -1.0

        // Example: at angle 180, eps = 1, so spannerWLength = +h/2 and x keeps its circle value,
        // which puts the box directly below.
        if (isStraightVertical) {
            spannerWLength = (if (isFirstAndSecondRange) sqrt(eps) else -1.0 * sqrt(eps)) * (boxHeight.toDouble() / 2)
        }

        if (!(isStraightVertical && isFirstAndSecondRange)) x += spannerHLength
        y += spannerWLength

        val rect = RectF()
        rect.left = x.toFloat() - boxWidth / 2
        rect.top = y.toFloat() - boxHeight / 2
        rect.right = x.toFloat() + boxWidth / 2
        rect.bottom = y.toFloat() + boxHeight / 2
        return rect
    }

    // A highlighted segment owns two rectangle slots and any other segment owns one. For example,
    // segments [plain, highlighted, plain] map rectangle 0 to 0, rectangles 1–2 to 1, and
    // rectangle 3 to 2.
    fun hasIntervalAt(rectIndex: Int, segmentIndex: Int): Boolean {
        var intervalCount = -1
        segments.forEachIndexed { index, segment ->
            if (segment.isHighlighted()) intervalCount += 2 else intervalCount += 1
            if (rectIndex <= intervalCount) return index == segmentIndex
        }
        return false
    }

    fun isSelected(index: Int): Boolean {
        return index == selectedIndex
    }

    fun setSegments(segmentList: List<ClockPieSegment>) {
        segments = segmentList
        selectedIndex = -1
    }

    fun handleTouch() {
        // A miss (-1) calls outsideClockClickListener. Tapping the selected segment again clears
        // the selection.
        var index = getIndexAt(touchPoint.x, touchPoint.y)
        if (index == -1) outsideClockClickListener()
        selectedIndex = if (index == selectedIndex) -1 else index
        selectionLiveData.value = Unit
    }

    fun getIndexAt(x: Float, y: Float): Int {
        val xDiff = x - centerX
        val yDiff = y - centerY
        val r = sqrt(xDiff.toDouble().pow(2.0) + yDiff.toDouble().pow(2.0))
        // asin gives −90..90, and the when folds quadrants into 0..360. For example, offset (10,
        // 10) gives 45, which maps to 135, and (−10, −10) maps to 315.
        val angle = Math.toDegrees(asin(xDiff / r))
        val clockAngle = when {
            xDiff > 0 && yDiff > 0 -> 180 - angle
            xDiff < 0 && yDiff > 0 -> angle * -1 + 180
            xDiff < 0 && yDiff < 0 -> 360 - angle * -1
            else -> angle
        }
        return findIndex(clockAngle, x, y, r)
    }

    fun setSelectedOffset(offset: Int) {
        // Counts back from the last segment, so offset 0 selects the last one.
        selectedIndex = segments.lastIndex - offset
        selectionLiveData.value = Unit
    }
}
