package live.cupcake.android.netwa.stub;

import java.util.Collections;

/**
 * Adding a profile (WA by phone number, TG and VK by id) and renaming one. Each answers the
 * profile's pid; input it cannot take answers an error body.
 */
final class InputRoutes {

    private InputRoutes() {
    }

    static void register(TrackingServer server) {
        server.route("POST", "/profiles", request -> {
            String network = text(request, "network");
            String id = text(request, "id").trim();
            if (network.equals("WA")) {
                id = id.replaceAll("[\\s()-]", "").replaceFirst("^\\+", "");
                if (!id.matches("[0-9]{7,15}")) {
                    throw new TrackingServer.Answer(400, "Wrong phone number", "\"" + id + "\" is not a phone number.");
                }
            } else if (!network.equals("TG") && !network.equals("VK")) {
                throw new TrackingServer.Answer(400, "Unknown messenger", "Profiles cannot be added on \"" + network + "\".");
            }
            if (id.isEmpty()) {
                throw new TrackingServer.Answer(400, "No profile id", "Give the profile's id.");
            }
            TrackingServer.Profile profile = new TrackingServer.Profile(server.nextId(), network, id, id);
            request.account.profiles.add(profile);
            return Collections.singletonMap("pid", profile.pid);
        });
        server.route("POST", "/profiles/([0-9]+)/name", request -> {
            TrackingServer.Profile profile = request.profile();
            profile.name = text(request, "name");
            return Collections.singletonMap("pid", profile.pid);
        });
    }

    private static String text(TrackingServer.Request request, String key) {
        return request.body.has(key) ? request.body.get(key).getAsString() : "";
    }
}
