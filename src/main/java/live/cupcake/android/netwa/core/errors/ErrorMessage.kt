/*
 * Holds an error's title and message, compared by value as a data class.
 */
package live.cupcake.android.netwa.core.errors

data class ErrorMessage(val title: String, val message: String)
