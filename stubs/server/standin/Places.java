package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's places: a few it knows from the start (with their coordinates) and every location a post
// carries (with the post's coordinates, when it has them), searched by name.
public class Places {

    static final String[][] KNOWN = {{"Mumbai, India", "19.0760", "72.8777"}, {"New Delhi, India", "28.6139", "77.2090"},
            {"Bengaluru, India", "12.9716", "77.5946"}, {"London, United Kingdom", "51.5074", "-0.1278"},
            {"New York, United States", "40.7128", "-74.0060"}, {"Dubai, United Arab Emirates", "25.2048", "55.2708"},
            {"Singapore", "1.3521", "103.8198"}};

    // a place keeps the id it got when first named
    private static final Map<String, String> ids = new HashMap<>();

    Places(StandInServer server) {
        Posts.onAuthorised(server, "/search_location.php", (me, in, files) -> {
            String search = in.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
            List<Object> list = new ArrayList<>();
            int from = (Math.max(1, Posts.parse(in.get("page"))) - 1) * 10, skipped = 0;
            for (String name : places(server, me).keySet()) {
                if (!search.isEmpty() && name.toLowerCase(Locale.ROOT).contains(search) && skipped++ >= from && list.size() < 10) {
                    list.add(info(name));
                }
            }
            return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, "Places", map("endless_info", list));
        });
    }

    // every place by name, with its coordinates {latitude, longitude} or null; the posts of those who blocked me (or I them) left out
    static Map<String, double[]> places(StandInServer server, Accounts.User me) {
        Map<String, double[]> places = new LinkedHashMap<>();
        for (String[] known : KNOWN) {
            places.put(known[0], new double[]{Double.parseDouble(known[1]), Double.parseDouble(known[2])});
        }
        for (Posts.Post post : server.posts.posts) {
            String name = post.location == null ? "" : post.location.trim();
            if (!name.isEmpty() && !server.accounts.blocked(me, post.userId) && places.get(name) == null) {
                places.put(name, coordinates(post));
            }
        }
        return places;
    }

    private static double[] coordinates(Posts.Post post) {
        try {
            double latitude = Double.parseDouble(post.latitude), longitude = Double.parseDouble(post.longitude);
            return latitude == 0 && longitude == 0 ? null : new double[]{latitude, longitude};
        } catch (Exception e) {
            return null;
        }
    }

    static synchronized Map<String, Object> info(String name) {
        return map("search_location", name, "location_id", ids.computeIfAbsent(name, n -> String.valueOf(ids.size() + 1)),
                "location_type", "location");
    }

    static synchronized String named(String id) {
        for (Map.Entry<String, String> entry : ids.entrySet()) {
            if (entry.getValue().equals(id)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
