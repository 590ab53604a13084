/*
 * Looks up the exception dialog's action and dismiss views, and the button inside each, by id once
 * when the binding is created from the root.
 */
package live.cupcake.android.netwa.binding

import android.view.View
import com.google.android.material.button.MaterialButton
import com.yanva.track.R

class ExceptionDialogBinding(root: View) : ViewsBinding(root) {
    val action: View = root.findViewById(R.id.action)
    val actionButton: MaterialButton = root.findViewById(R.id.action_button)
    val dismiss: View = root.findViewById(R.id.dismiss)
    val dismissButton: MaterialButton = root.findViewById(R.id.dismiss_button)
}
