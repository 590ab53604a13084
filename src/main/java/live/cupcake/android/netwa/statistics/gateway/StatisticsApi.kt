package live.cupcake.android.netwa.statistics.gateway

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StatisticsApi {
    /** The profile [pid] and its online intervals that overlap [from, to) (epoch millis). */
    @GET("statistics/{pid}")
    suspend fun getStatistics(
        @Path("pid") pid: Long,
        @Query("from") from: Long,
        @Query("to") to: Long
    ): StatisticsResponse
}

/** [online] is 1 while the profile is online; [lastOnline] is epoch millis. */
class StatisticsResponse(
    val name: String?,
    val online: Int?,
    val lastOnline: Long?,
    val intervals: List<IntervalResponse>?
)

/** An online interval in epoch millis; no [end] while it goes on. */
class IntervalResponse(val start: Long, val end: Long?)
