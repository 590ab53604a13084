package live.cupcake.android.netwa.input.ui

import live.cupcake.android.netwa.input.data.config.InputConfig

/**
 * The input page as its layout sees it.
 */
interface InputView {
    val inputConfig: InputConfig

    fun onOkClicked(input: String)
}
