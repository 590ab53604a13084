/*
 * Binds a tracking profile row. take stores the profile and the callbacks, and bind copies the
 * profile into the texts, the switch and the avatar. Click listeners installed once in init read
 * the current profile and callbacks at click time, so they follow every rebind. A layout listener
 * keeps the content as wide as the row.
 */
package live.cupcake.android.netwa.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.yanva.track.R
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile
import live.cupcake.android.netwa.trackingProfiles.ui.recycler.ProfileItemCallbacks
import live.cupcake.android.utils.GlideViewUtils
import live.cupcake.android.structure.BR
import live.cupcake.android.structure.recycler.BaseViewHolder

/**
 * A profile row (variable 2) reporting to its callbacks (variable 1): avatar, name, status text in
 * the status colour, and the push switch. The row scrolls sideways to show its edit, details and
 * ringtone actions; its content is as wide as the row.
 */
class TrackingProfilesItemBinding(root: View) : ViewsBinding(root) {

    @JvmField
    val toggle: SwitchMaterial = root.findViewById(R.id.toggle)

    @JvmField
    val image: ImageView = root.findViewById(R.id.image)

    private val content: View = root.findViewById(R.id.content)
    private val name: TextView = root.findViewById(R.id.name)
    private val status: TextView = root.findViewById(R.id.status)

    private var callbacks: ProfileItemCallbacks? = null
    private var profile: TrackingProfile? = null

    init {
        // Clicks that arrive before a profile is set do nothing, because profile is still null.
        content.setOnClickListener { profile?.let { callbacks?.onItemClick(it) } }
        root.findViewById<View>(R.id.edit).setOnClickListener { profile?.let { callbacks?.onEditClick(it) } }
        root.findViewById<View>(R.id.details).setOnClickListener { profile?.let { callbacks?.onDetailsClick(it) } }
        root.findViewById<View>(R.id.select).setOnClickListener { profile?.let { callbacks?.onSelectClick(it) } }
        // Sets the content's width to the root's laid-out width. For example, a root laid out from
        // left 0 to right 1080 gives the content a width of 1080.
        root.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
            if (content.layoutParams.width != right - left) {
                content.layoutParams = content.layoutParams.apply { width = right - left }
            }
        }
    }

    override fun take(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            // A value of another type fails the cast with a ClassCastException; a null value is
            // accepted.
            BR.viewModel -> callbacks = value as ProfileItemCallbacks?
            BaseViewHolder.ITEM -> profile = value as TrackingProfile?
            else -> return false
        }
        // Only the two handled ids reach here; any other id has already returned false.
        return true
    }

    override fun bind() {
        // Nothing is bound until a profile arrives. A later null profile leaves the previous texts
        // in place.
        val item = profile ?: return
        name.text = item.name
        status.text = item.statusText
        status.setTextColor(item.onlineStatusColor)
        // The listener is removed first, so setting isChecked does not fire the callback of the
        // row's previous profile.
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = item.isPushNotificationEnabled
        // The new listener captures this bind's item, so a toggle reports the profile currently
        // shown.
        toggle.setOnCheckedChangeListener { switch, isChecked ->
            callbacks?.onPushEnabledCheckedListener?.invoke(item, isChecked, switch as SwitchMaterial)
        }
        // When no request manager is returned, no load starts and the image view keeps whatever it
        // showed before.
        GlideViewUtils.requestManagerFor(root)?.load(item.avatar)?.into(image)
    }
}
