/*
 * Exposes the auth layout resource id as a compile-time constant.
 */
package live.cupcake.android.netwa.core

object CoreLayouts {
    const val AUTH = R.layout.auth
}
