package live.cupcake.android.netwa.input.data.config

/**
 * What the input page shows: its [title], the field's [hint] and its [inputType]
 * (android.text.InputType).
 */
data class InputConfig(
    val title: String,
    val hint: String,
    val inputType: Int
)
