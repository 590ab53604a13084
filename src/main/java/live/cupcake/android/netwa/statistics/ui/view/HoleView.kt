/*
 * Paints a solid fill over the whole view and cuts a transparent hole in it, a rounded rectangle
 * or a circle inset from the edges, optionally outlined by a stroke. Styled attributes are read
 * once in init to set up the three paints. onSizeChanged computes the hole geometry for the
 * current size, and onDraw depends on it, so drawing relies on a size change having happened
 * first. Only the geometry for the chosen shape is ever created.
 */
package live.cupcake.android.netwa.statistics.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.yanva.track.R
import kotlin.math.max
import kotlin.math.min

/**
 * Shape of the hole.
 */
private enum class HoleShape {
    /**
     * Declaration order matters: the holeShape attribute indexes values(), so 0 is RECTANGLE and 1
     * is CIRCLE.
     */
    RECTANGLE, CIRCLE
}

class HoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val fillPaint =
        Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Set to CLEAR in init, so anything drawn with it resets pixels to transparent.
     */
    private val clearPaint =
        Paint(Paint.ANTI_ALIAS_FLAG)

    private val strokePaint =
        Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Assigned only in onSizeChanged and only for CIRCLE; innerRect is assigned only for
     * RECTANGLE.
     */
    private lateinit var innerCircle: InnerCircle
    private var shape = HoleShape.RECTANGLE
    private var cornerRadius = 0f
    private var strokeWidth = 0f
    private var insetX = 0f
    private var insetY = 0f

    @ColorInt
    private var fillColor = 0

    @ColorInt
    private var strokeColor = 0

    private lateinit var innerRect: RectF

    init {
        // A software layer gives the view its own buffer, so CLEAR makes pixels transparent inside
        // that layer instead of punching through what lies behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.HoleView,
                0, 0
            )

            cornerRadius =
                ta.getDimension(R.styleable.HoleView_holeCornerRadius, 0f)
            strokeWidth =
                ta.getDimension(R.styleable.HoleView_holeStrokeWidth, 0f)
            // With no attribute the fill falls back to woodyBrownAlpha85 and the stroke to white;
            // without attrs at all both colors stay 0.
            fillColor = ta.getColor(
                R.styleable.HoleView_holeFillColor,
                ContextCompat.getColor(context, R.color.woodyBrownAlpha85)
            )
            strokeColor = ta.getColor(
                R.styleable.HoleView_holeStrokeColor,
                ContextCompat.getColor(context, android.R.color.white)
            )
            insetX =
                ta.getDimension(R.styleable.HoleView_holeInsetX, 0f)
            insetY =
                ta.getDimension(R.styleable.HoleView_holeInsetY, 0f)
            // The attribute must be 0 or 1; any other value makes values() indexing throw.
            shape = HoleShape.values()[ta.getInt(
                R.styleable.HoleView_holeShape,
                0
            )]

            // A TypedArray must be recycled once read.
            ta.recycle()
        }

        fillPaint.style = Paint.Style.FILL
        fillPaint.color = fillColor

        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The order is fill, then clear, then stroke, so the outline sits on top of the hole edge
        // rather than being erased.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fillPaint)

        if (shape === HoleShape.RECTANGLE) {
            canvas.drawRoundRect(
                innerRect,
                cornerRadius,
                cornerRadius,
                clearPaint
            )
        } else {
            canvas.drawCircle(innerCircle.centerX, innerCircle.centerY, innerCircle.radius, clearPaint)
        }

        // Skipped at zero because a Paint with stroke width 0 still draws a one-pixel hairline.
        if (strokeWidth != 0f) {
            if (shape === HoleShape.RECTANGLE) {
                canvas.drawRoundRect(
                    innerRect,
                    cornerRadius,
                    cornerRadius,
                    strokePaint
                )
            } else {
                canvas.drawCircle(innerCircle.centerX, innerCircle.centerY, innerCircle.radius, strokePaint)
            }
        }
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (shape === HoleShape.RECTANGLE) {
            // Each side is inset equally; for example a 300×200 view with insets 10 and 20 gives a
            // hole from (10,20) to (290,180).
            innerRect =
                RectF(insetX, insetY, w - insetX, h - insetY)
        } else {
            // The larger inset wins for the circle: w=300, h=200, insetX=10, insetY=20 gives p=20
            // and radius 200/2−20=80, centered at (150,100). min(w, h)/2 is integer division, so
            // 201 halves to 100.
            val p = max(insetX, insetY)
            val radius = (min(w, h) / 2 - p)
            innerCircle = InnerCircle(w / 2f, h / 2f, radius)
        }
    }

    private class InnerCircle(val centerX: Float, val centerY: Float, val radius: Float)
}
