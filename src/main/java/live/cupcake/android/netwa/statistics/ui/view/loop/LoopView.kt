/*
 * A custom view that draws three labels and takes taps. setItems stores the labels and the chosen
 * index, then redraws. A finished tap moves the index by one with wrap-around, redraws, and
 * reports the new index to the listener. onDraw draws the previous, chosen and next labels at one
 * sixth, one half and five sixths of the width.
 */
package live.cupcake.android.netwa.statistics.ui.view.loop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.yanva.track.R
import live.cupcake.android.utils.view.ViewUtils

/**
 * Picks one of a few items, shown in a row: the chosen one in the middle, its neighbours at the
 * sides. A tap on the left half steps back, on the right half forward, looping round at the ends.
 */
class LoopView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Receives the new index after every tap that changes the selection.
     */
    interface LoopItemCallback {
        fun onItemChanged(index: Int)
    }

    private var items: List<String> = emptyList()
    /**
     * Must lie in 0 until items.size, because onDraw reads items[selected] directly. setItems sets
     * it without checking.
     */
    private var selected = 0
    private var callback: LoopItemCallback? = null

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.daisyBush)
        textSize = ViewUtils.spToPx(16f)
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }
    /**
     * Copies the text size and centre alignment from selectedPaint, so the side labels match its
     * size. Only the colour and weight differ.
     */
    private val sidePaint = Paint(selectedPaint).apply {
        color = ContextCompat.getColor(context, R.color.portage)
        typeface = Typeface.DEFAULT
    }

    fun setItems(labels: List<String>, selectedIndex: Int) {
        items = labels
        selected = selectedIndex
        invalidate()
    }

    fun setOnItemChangedListener(callback: LoopItemCallback) {
        this.callback = callback
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Acts only on ACTION_UP, so one tap moves the selection once. Returning true for every
        // event, ACTION_DOWN included, keeps the rest of the gesture coming to this view.
        if (event.actionMasked == MotionEvent.ACTION_UP && items.isNotEmpty()) {
            val step = if (event.x < width / 2f) -1 else 1
            // Adding items.size before % keeps the result non-negative, because Kotlin's % keeps
            // the sign of a negative left side. With 4 items and selected 0, a left tap gives (0 -
            // 1 + 4) % 4 = 3.
            selected = (selected + step + items.size) % items.size
            invalidate()
            callback?.onItemChanged(selected)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        // Moves the baseline so the text is centred vertically; ascent is negative. With ascent
        // -15 and descent 4, y = height/2 + 5.5. The side labels reuse this y because their paint
        // has the same text size.
        val y = height / 2f - (selectedPaint.descent() + selectedPaint.ascent()) / 2
        // The neighbours wrap like the tap step. With a single item, all three positions show the
        // same label.
        canvas.drawText(items[(selected - 1 + items.size) % items.size], width / 6f, y, sidePaint)
        canvas.drawText(items[selected], width / 2f, y, selectedPaint)
        canvas.drawText(items[(selected + 1) % items.size], width * 5 / 6f, y, sidePaint)
    }
}
