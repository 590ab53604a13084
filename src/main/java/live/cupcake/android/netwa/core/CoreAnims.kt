/*
 * Names the four default enter, exit, pop-enter and pop-exit animation resources as compile-time
 * constants.
 */
package live.cupcake.android.netwa.core

object CoreAnims {
    const val enterAnim = R.anim.default_enter
    const val exitAnim = R.anim.default_exit
    const val popEnterAnim = R.anim.default_pop_enter
    const val popExitAnim = R.anim.default_pop_exit
}
