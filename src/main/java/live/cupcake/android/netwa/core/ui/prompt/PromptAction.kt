/*
 * The two outcomes a closed prompt reports through PromptViewModel.
 */
package live.cupcake.android.netwa.core.ui.prompt

enum class PromptAction {
    SUBMITTED,
    CANCELLED
}
