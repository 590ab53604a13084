package live.cupcake.android.netwa.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The profiles list, deleting a profile, its push toggle, and the listed packages. A profile's
 * status colour is green while online, grey otherwise.
 */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(TrackingServer server) {
        server.route("GET", "/profiles", request -> {
            List<Map<String, Object>> profiles = new ArrayList<>();
            for (TrackingServer.Profile profile : request.account.profiles) {
                profiles.add(toJson(profile));
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("profiles", profiles);
            return answer;
        });
        server.route("DELETE", "/profiles/(\\d+)", request -> {
            TrackingServer.Profile profile = request.profile();
            request.account.profiles.remove(profile);
            return null;
        });
        server.route("POST", "/profiles/(\\d+)/push", request -> {
            request.profile().push = request.body.get("enabled").getAsBoolean();
            return null;
        });
        server.route("GET", "/packages", request -> {
            Map<String, Object> answer = new HashMap<>();
            answer.put("relevant", new ArrayList<String>());
            answer.put("deprecated", request.account.deprecatedPackages);
            answer.put("malware", request.account.malwarePackages);
            return answer;
        });
    }

    private static Map<String, Object> toJson(TrackingServer.Profile profile) {
        Map<String, String> color = new HashMap<>();
        color.put("alpha", "1");
        color.put("red", profile.online ? "0.2" : "0.5");
        color.put("green", profile.online ? "0.7" : "0.5");
        color.put("blue", profile.online ? "0.3" : "0.5");
        Map<String, Object> json = new HashMap<>();
        json.put("pid", profile.pid);
        json.put("network", profile.network);
        json.put("profileId", profile.profileId);
        json.put("name", profile.name);
        json.put("photo", profile.photo);
        json.put("online", profile.online ? 1 : 0);
        json.put("needPush", profile.push ? 1 : 0);
        json.put("lastOnline", profile.lastOnline);
        json.put("onlineStats", profile.onlineStats);
        json.put("onlineStatusColor", color);
        return json;
    }
}
