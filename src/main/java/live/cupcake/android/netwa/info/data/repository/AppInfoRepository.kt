package live.cupcake.android.netwa.info.data.repository

import android.content.Context
import com.yanva.track.R
import live.cupcake.android.netwa.core.session.domain.gateway.SessionGateway
import live.cupcake.android.utils.BuildInfo

/**
 * The app's name and version with the identifiers this install holds, as one text to show and
 * copy.
 */
class AppInfoRepository(
    private val context: Context,
    private val buildInfo: BuildInfo,
    private val session: SessionGateway
) {
    fun getInfo(): String = context.getString(
        R.string.settings_about_info,
        context.getString(R.string.app_name),
        buildInfo.versionName,
        session.deviceId,
        session.token ?: ""
    )
}
