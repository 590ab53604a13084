/*
 * Shows a bottom sheet with a tracking profile's name and a second line built from its id and
 * social network. The copy button posts that second line, and the share button posts the whole
 * profile, each as an event on a shared view model. Both buttons then dismiss the sheet.
 */
package live.cupcake.android.netwa.trackingProfiles.ui.more

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yanva.track.R
import live.cupcake.android.netwa.binding.TrackingProfilesMoreBinding
import live.cupcake.android.netwa.socialNetworks.domain.model.SocialNetworkType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TrackingProfilesMoreFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView before any listener can read it.
     */
    private lateinit var binding: TrackingProfilesMoreBinding
    private val viewModel by sharedViewModel<TrackingProfilesMoreViewModel>()
    private val navArgs by navArgs<TrackingProfilesMoreFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.tracking_profiles_more,
            container,
            false
        )
        val profileInfo = navArgs.profile.name
        // An id made only of digits, such as 12345678, matches the phone pattern and is formatted
        // with the phone_number string; any other id is kept raw.
        var moreProfileInfo = if (Patterns.PHONE.matcher(navArgs.profile.profileId).matches())
            getString(
                R.string.phone_number,
                navArgs.profile.profileId
            ) else navArgs.profile.profileId
        // WA and TG keep the value from above. VK is rebuilt from the raw id, so the phone
        // formatting is dropped. Any other network gets an empty line, which copy would then post.
        when (navArgs.profile.socialNetwork) {
            SocialNetworkType.WA -> {
                // keeps the phone number or the id
            }
            SocialNetworkType.TG -> {
                // keeps the phone number or the id
            }
            SocialNetworkType.VK -> {
                moreProfileInfo = getString(R.string.vk_link, navArgs.profile.profileId)
            }
            else -> {
                moreProfileInfo = ""
            }
        }
        binding.title.text = profileInfo
        binding.info.text = moreProfileInfo

        binding.copyButton.setOnClickListener {
            // Posts the text as finally chosen by the when block, the same text shown in the info
            // view.
            viewModel.events().post(CopyInfoEvent(moreProfileInfo))
            dismiss()
        }
        binding.shareButton.setOnClickListener {
            // Share sends the profile object rather than the displayed text.
            viewModel.events().post(ShareProfileEvent(navArgs.profile))
            dismiss()
        }

        return binding.root
    }
}
