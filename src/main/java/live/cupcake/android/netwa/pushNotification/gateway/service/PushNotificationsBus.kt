package live.cupcake.android.netwa.pushNotification.gateway.service

import androidx.lifecycle.MutableLiveData

/**
 * Between push messages and the screen that plays a profile: the profile being played, and the
 * signal to stop playing.
 */
class PushNotificationsBus {

    @Volatile
    var currentProfileId: Long? = null

    private val stopPlayer = MutableLiveData<Unit>()

    fun stopPlayer(): MutableLiveData<Unit> = stopPlayer
}
