package live.cupcake.android.netwa.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A profile's statistics: GET /statistics/{pid}?from=&to= answers the profile's name, online state
 * and last online time with its online intervals that overlap [from, to) (epoch millis), in time
 * order; an interval that goes on has no end. The intervals are what the server itself records: a
 * test sets them with {@link #recordOnline}.
 */
public final class StatisticsRoutes {

    private static final Map<TrackingServer.Profile, List<long[]>> INTERVALS = new ConcurrentHashMap<>();

    private StatisticsRoutes() {
    }

    /**
     * Records that [profile] was online from [start] to [end] (epoch millis); an [end] of 0 means it
     * still is, and the profile is online.
     */
    public static void recordOnline(TrackingServer.Profile profile, long start, long end) {
        INTERVALS.computeIfAbsent(profile, key -> new CopyOnWriteArrayList<>()).add(new long[] {start, end});
        profile.online = end == 0;
        if (end != 0) profile.lastOnline = end;
    }

    static void register(TrackingServer server) {
        server.route("GET", "/statistics/(\\d+)", request -> {
            TrackingServer.Profile profile = request.profile();
            long from = Long.parseLong(request.query.get("from"));
            long to = Long.parseLong(request.query.get("to"));
            long now = System.currentTimeMillis();
            List<long[]> recorded = new ArrayList<>(INTERVALS.getOrDefault(profile, new ArrayList<>()));
            recorded.sort(Comparator.comparingLong(interval -> interval[0]));
            List<Map<String, Long>> intervals = new ArrayList<>();
            for (long[] interval : recorded) {
                long end = interval[1] == 0 ? now : interval[1];
                if (end <= from || interval[0] >= to) continue;
                Map<String, Long> item = new HashMap<>();
                item.put("start", interval[0]);
                if (interval[1] != 0) item.put("end", interval[1]);
                intervals.add(item);
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("name", profile.name);
            answer.put("online", profile.online ? 1 : 0);
            answer.put("lastOnline", profile.lastOnline);
            answer.put("intervals", intervals);
            return answer;
        });
    }
}
