package live.cupcake.android.netwa.input.gateway

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface InputApi {
    /** Adds the profile [AddProfileRequest.id] (a phone number for WA) on its network. */
    @POST("profiles")
    suspend fun addProfile(@Body request: AddProfileRequest): ProfileIdResponse

    @POST("profiles/{pid}/name")
    suspend fun renameProfile(@Path("pid") pid: Long, @Body request: RenameRequest): ProfileIdResponse
}

class AddProfileRequest(val network: String, val id: String)

class RenameRequest(val name: String)

class ProfileIdResponse(val pid: Long)
