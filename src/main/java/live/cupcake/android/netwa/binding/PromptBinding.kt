/*
 * Holds the prompt layout's title, message, image and OK button, each found by id once. It takes
 * no variables, because it keeps ViewsBinding's default take.
 */
package live.cupcake.android.netwa.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.yanva.track.R

class PromptBinding(root: View) : ViewsBinding(root) {
    val title: TextView = root.findViewById(R.id.title)
    val message: TextView = root.findViewById(R.id.message)
    val image: ImageView = root.findViewById(R.id.image)
    val ok: MaterialButton = root.findViewById(R.id.ok)
}
