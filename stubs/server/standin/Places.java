package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's places: a few it knows from the start and every location a post carries, searched by name.
public class Places {

    static final String[] KNOWN = {"Mumbai, India", "New Delhi, India", "Bengaluru, India", "London, United Kingdom",
            "New York, United States", "Dubai, United Arab Emirates", "Singapore"};

    // a place keeps the id it got when first named
    private final Map<String, String> ids = new HashMap<>();

    Places(StandInServer server) {
        Posts.onAuthorised(server, "/search_location.php", (me, in, files) -> {
            String search = in.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
            Set<String> names = new LinkedHashSet<>();
            for (String name : KNOWN) {
                names.add(name);
            }
            for (Posts.Post post : server.posts.posts) {
                if (!post.location.trim().isEmpty() && !server.accounts.blocked(me, post.userId)) {
                    names.add(post.location.trim());
                }
            }
            List<Object> list = new ArrayList<>();
            int from = (Math.max(1, Posts.parse(in.get("page"))) - 1) * 10, skipped = 0;
            for (String name : names) {
                if (!search.isEmpty() && name.toLowerCase(Locale.ROOT).contains(search) && skipped++ >= from && list.size() < 10) {
                    list.add(map("search_location", name, "location_id", ids.computeIfAbsent(name, n -> String.valueOf(ids.size() + 1)),
                            "location_type", "location"));
                }
            }
            return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, "Places", map("endless_info", list));
        });
    }
}
