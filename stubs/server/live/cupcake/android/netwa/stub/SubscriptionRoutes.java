package live.cupcake.android.netwa.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's subscription: the products on offer and the licences of Google accounts. Every
 * account is unpaid (expires 0, no profiles) until a test's own {@link #giveLicence} call; a
 * restore signed with the payload's hash and naming, by its id token, a Google account with a
 * licence gives that licence to the calling account.
 */
public final class SubscriptionRoutes {

    private static final Map<TrackingServer, SubscriptionRoutes> ROUTES = new ConcurrentHashMap<>();

    /** Licences by Google account id (the id token's "sub"): {expires in ms, profiles}. */
    private final Map<String, long[]> licences = new ConcurrentHashMap<>();
    /** Licences restored, by session token. */
    private final Map<String, long[]> restored = new ConcurrentHashMap<>();

    static void register(TrackingServer server) {
        SubscriptionRoutes routes = new SubscriptionRoutes();
        ROUTES.put(server, routes);
        server.route("GET", "/subscription", request -> routes.subscription(request.account));
        server.route("POST", "/subscription/restore", routes::restore);
    }

    /** The subscription state of [server]. */
    public static SubscriptionRoutes of(TrackingServer server) {
        return ROUTES.get(server);
    }

    /** What only the real server's back office could do: the Google account buys a licence. */
    public void giveLicence(String googleAccountId, long expires, int profiles) {
        licences.put(googleAccountId, new long[] {expires, profiles});
    }

    private Map<String, Object> subscription(TrackingServer.Account account) {
        long[] licence = restored.getOrDefault(account.token, new long[] {0, 0});
        Map<String, Object> warning = new HashMap<>();
        warning.put("header", "Before you pay");
        warning.put("message", "The payment opens outside the app.");
        warning.put("next", "Continue");
        warning.put("cancel", "Cancel");
        warning.put("isEnabled", true);
        warning.put("shouldShowOnFirstPurchase", false);
        warning.put("isNextRed", true);
        Map<String, Object> helper = new HashMap<>();
        helper.put("header", "About the subscription");
        helper.put("message", "A subscription lets you follow more profiles. It renews until you cancel it.");
        helper.put("freePurchase", "");
        Map<String, Object> information = new HashMap<>();
        information.put("warningBeforePurchase", warning);
        information.put("helper", helper);
        Map<String, Object> license = new HashMap<>();
        license.put("expires", licence[0]);
        license.put("profiles", licence[1]);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(product("web_month", "web", "https://pay.example.com/month", "1 month, 5 profiles", 1, ""));
        items.add(product("app_year", "external", "com.example.pay", "1 year in the payment app", 2,
                "https://play.google.com/store/apps/details?id=com.example.pay"));
        Map<String, Object> answer = new HashMap<>();
        answer.put("information", information);
        answer.put("license", license);
        answer.put("items", items);
        answer.put("shouldShowRestore", true);
        answer.put("existPromotionProducts", false);
        return answer;
    }

    private static Map<String, Object> product(String id, String type, String url, String name, int position, String keyword) {
        Map<String, Object> product = new HashMap<>();
        product.put("productId", id);
        product.put("type", type);
        product.put("url", url);
        product.put("name", name);
        product.put("position", position);
        product.put("messageHeader", "");
        product.put("messageBody", "");
        product.put("icon", "");
        product.put("keyword", keyword);
        return product;
    }

    private Object restore(TrackingServer.Request request) throws Exception {
        Map<String, String> payload = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : request.body.entrySet()) {
            payload.put(entry.getKey(), entry.getValue().getAsString());
        }
        String hash = payload.remove("hash");
        if (hash == null || !hash.equals(hash(payload))) {
            throw new TrackingServer.Answer(400, "Restore refused", "The purchase data was damaged on the way.");
        }
        String googleAccountId = googleAccountId(payload.get("jwt"));
        if (googleAccountId == null) {
            throw new TrackingServer.Answer(400, "Account not verified", "The Google account could not be verified.");
        }
        long[] licence = licences.get(googleAccountId);
        if (licence != null) restored.put(request.account.token, licence);
        Map<String, Object> description = new HashMap<>();
        description.put("profileCount", licence == null ? 0 : licence[1]);
        Map<String, Object> license = new HashMap<>();
        license.put("licenseExpires", licence == null ? 0 : licence[0]);
        license.put("productDescription", description);
        Map<String, Object> answer = new HashMap<>();
        answer.put("license", license);
        return answer;
    }

    /** The app's SecurityDomain.computeHash: SHA-256 of the sorted "key=value" lines, in hex. */
    private static String hash(Map<String, String> sorted) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (text.length() > 0) text.append('\n');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The "sub" of an id token (header.payload.signature, base64url JSON), or null. */
    private static String googleAccountId(String jwt) {
        try {
            String[] parts = jwt.split("\\.");
            if (parts.length != 3) return null;
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonObject claims = JsonParser.parseString(json).getAsJsonObject();
            return claims.has("sub") ? claims.get("sub").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
