package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

import standin.Accounts.User;
import standin.Posts.Post;

import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's search and explore: posts ranked by likes and comments day by day, account suggestions and
// recent account searches, the places posts carry with their people and posts, places near a position, the hashtags
// read from captions and their recent searches; all computed from the posts, users and searches it keeps.
public class Search {

    static final int PAGE_SIZE = 10;
    static final double NEAR_KM = 100;

    // per user id, newest first: ids of the accounts opened from a search (also their search_id), of the hashtags
    // opened from a search, and names of the places opened from a search
    private final Map<String, List<String>> people = new HashMap<>(), hashtags = new HashMap<>(), places = new HashMap<>();
    // a hashtag's id by its lower-case name, and its name as first written by its id
    private final Map<String, String> tagIds = new HashMap<>(), tagNames = new HashMap<>();

    // registered: the endpoint served before this one (get_friend_profile.php, fetch_post_by_hashtag.php record a search)
    Search(StandInServer server, Function<String, StandInServer.Endpoint> registered) {
        Accounts accounts = server.accounts;
        Posts posts = server.posts;
        // the posts I may see, best liked and commented first within a day, newest day first; as {date, images[]}
        Posts.onAuthorised(server, "/get_max_like_comment.php", (me, in, files) -> {
            List<Post> ranked = new ArrayList<>();
            for (int i = posts.posts.size() - 1; i >= 0; i--) {
                Post post = posts.posts.get(i);
                if (!post.media.isEmpty() && Tags.maySee(accounts, me, accounts.byId(post.userId))) {
                    ranked.add(post);
                }
            }
            ranked.sort(Comparator.comparing(Search::day).thenComparing(p -> p.likes.size() + Posts.commentCount(p)).reversed());
            Map<String, List<Object>> days = new TreeMap<>(Comparator.reverseOrder());
            for (Post post : page(ranked, in.get("page"))) {
                User owner = accounts.byId(post.userId);
                List<String> thumbs = new ArrayList<>();
                post.media.forEach(m -> thumbs.add(m.thumb));
                days.computeIfAbsent(day(post), d -> new ArrayList<>()).add(map("post_id", post.id, "user_id", owner.userId,
                        "username", owner.username, "profile_picture", owner.picture, "added_since", post.added, "post_media_thumb", thumbs));
            }
            List<Object> list = new ArrayList<>();
            days.forEach((day, images) -> list.add(map("date", day, "images", images)));
            return answer(list, "Ranked posts");
        });
        accountEndpoints(server, accounts, registered.apply("/get_friend_profile.php"));
        placeEndpoints(server, accounts, posts);
        hashtagEndpoints(server, accounts, posts, registered.apply("/fetch_post_by_hashtag.php"));
    }

    private void accountEndpoints(StandInServer server, Accounts accounts, StandInServer.Endpoint profile) {
        // suggestions (people I neither follow nor asked) and the accounts I opened from a search, blocked ones left out
        Posts.onAuthorised(server, "/account_list.php", (me, in, files) -> {
            List<Object> suggested = new ArrayList<>(), recent = new ArrayList<>();
            for (int i = accounts.users.size() - 1; i >= 0 && suggested.size() < PAGE_SIZE; i--) {
                User user = accounts.users.get(i);
                if (user != me && Accounts.status(me, user).equals("0") && !accounts.blocked(me, user.userId)) {
                    suggested.add(accounts.relation(me, user));
                }
            }
            for (String id : recent(people, me)) {
                if (!accounts.blocked(me, id)) {
                    Map<String, Object> account = accounts.relation(me, accounts.byId(id));
                    account.put("search_id", id);
                    recent.add(account);
                }
            }
            return reply(true, "Accounts", map("user_suggested_data", suggested, "recent_search_data", recent));
        });
        Posts.onAuthorised(server, "/remove_recent_people_search.php", (me, in, files) ->
                removed(recent(people, me).remove(in.getOrDefault("search_id", ""))));
        // a profile opened from the account search (search = "search") becomes my most recent account search
        Posts.onAuthorised(server, "/get_friend_profile.php", (me, in, files) -> {
            User user = accounts.byId(in.get("friend_user_id"));
            if ("search".equals(in.get("search")) && user != null && user != me && !accounts.blocked(me, user.userId)) {
                remember(people, me, user.userId);
            }
            return profile.answer(in, files);
        });
    }

    private void placeEndpoints(StandInServer server, Accounts accounts, Posts posts) {
        Posts.onAuthorised(server, "/recent_search_location.php", (me, in, files) -> {
            String name = Places.named(in.getOrDefault("location_id", ""));
            if (name != null) {
                remember(places, me, name);
            }
            return reply(name != null, name != null ? "Recent place" : "No such place", null);
        });
        Posts.onAuthorised(server, "/place_list.php", (me, in, files) -> {
            List<Object> list = new ArrayList<>();
            recent(places, me).forEach(name -> list.add(Places.info(name)));
            return answer(list, "Recent places");
        });
        // the places with coordinates within NEAR_KM of the position sent, nearest first
        Posts.onAuthorised(server, "/nearby_location.php", (me, in, files) -> {
            double latitude = number(in.get("latitude")), longitude = number(in.get("longitude"));
            Map<String, Double> distances = new HashMap<>();
            Places.places(server, me).forEach((name, at) -> {
                if (at != null && km(latitude, longitude, at[0], at[1]) <= NEAR_KM) {
                    distances.put(name, km(latitude, longitude, at[0], at[1]));
                }
            });
            List<String> near = new ArrayList<>(distances.keySet());
            near.sort(Comparator.comparing(distances::get));
            List<Object> list = new ArrayList<>();
            page(near, in.get("page")).forEach(name -> list.add(Places.info(name)));
            return answer(list, "Nearby places");
        });
        // the posts carrying that location (search_type "post"), or the people who posted them ("people"), newest first
        Posts.onAuthorised(server, "/fetch_people_post_by_location.php", (me, in, files) -> {
            String location = in.getOrDefault("location", "").trim();
            List<Post> atPlace = visible(accounts, posts, me, p -> p.location != null && p.location.trim().equalsIgnoreCase(location));
            List<Object> list = new ArrayList<>();
            if ("people".equals(in.get("search_type"))) {
                Map<String, User> owners = new LinkedHashMap<>();
                atPlace.forEach(p -> owners.put(p.userId, accounts.byId(p.userId)));
                page(new ArrayList<>(owners.values()), in.get("page")).forEach(owner -> list.add(accounts.relation(me, owner)));
            } else {
                page(atPlace, in.get("page")).forEach(p -> list.add(postCell(accounts, p)));
            }
            return answer(list, "Place");
        });
    }

    private void hashtagEndpoints(StandInServer server, Accounts accounts, Posts posts, StandInServer.Endpoint tagPosts) {
        // the tags of the captions I may see that hold the text: the tag itself, then those starting with it, then the others
        Posts.onAuthorised(server, "/search_hashtag.php", (me, in, files) -> {
            String search = in.getOrDefault("search", "").trim().replaceFirst("^#", "").toLowerCase(Locale.ROOT);
            Map<String, Integer> found = new HashMap<>();
            List<Post> captions = visible(accounts, posts, me, p -> true);
            for (int i = captions.size() - 1; i >= 0; i--) {
                for (String tag : Tags.tags(captions.get(i).text)) {
                    String name = tag.toLowerCase(Locale.ROOT);
                    if (!search.isEmpty() && name.contains(search)) {
                        found.put(tagId(tag), name.equals(search) ? 0 : name.startsWith(search) ? 1 : 2);
                    }
                }
            }
            List<String> ids = new ArrayList<>(found.keySet());
            ids.sort(Comparator.comparing((String id) -> found.get(id)).thenComparing(id -> tagNames.get(id).toLowerCase(Locale.ROOT)));
            List<Object> list = new ArrayList<>();
            page(ids, in.get("page")).forEach(id -> list.add(tagInfo(id)));
            return answer(list, "Hashtags");
        });
        Posts.onAuthorised(server, "/hashtag_list.php", (me, in, files) -> {
            List<Object> list = new ArrayList<>();
            recent(hashtags, me).forEach(id -> list.add(tagInfo(id)));
            return reply(true, "Recent hashtags", map("recent_search_data", list));
        });
        Posts.onAuthorised(server, "/remove_recent_search_hashtag.php", (me, in, files) ->
                removed(recent(hashtags, me).remove(in.getOrDefault("hashtag_id", ""))));
        // a tag opened from the tag search (it sends the tag's id) becomes my most recent tag search
        Posts.onAuthorised(server, "/fetch_post_by_hashtag.php", (me, in, files) -> {
            String id = in.getOrDefault("hashtag_id", "");
            if (tagNames.containsKey(id) && Posts.parse(in.get("page")) <= 1) {
                remember(hashtags, me, id);
            }
            return tagPosts.answer(in, files);
        });
    }

    private static List<Post> visible(Accounts accounts, Posts posts, User me, Predicate<Post> filter) {
        List<Post> list = new ArrayList<>();
        for (int i = posts.posts.size() - 1; i >= 0; i--) {
            Post post = posts.posts.get(i);
            if (!post.media.isEmpty() && filter.test(post) && Tags.maySee(accounts, me, accounts.byId(post.userId))) {
                list.add(post);
            }
        }
        return list;
    }

    private static Map<String, Object> postCell(Accounts accounts, Post post) {
        Posts.Media first = post.media.get(0);
        return map("post_id", post.id, "user_id", post.userId, "username", accounts.byId(post.userId).username,
                "post_media_type", first.type, "post_media", first.file, "post_media_thumb", first.thumb);
    }

    private synchronized String tagId(String tag) {
        String id = tagIds.computeIfAbsent(tag.toLowerCase(Locale.ROOT), t -> String.valueOf(tagIds.size() + 1));
        tagNames.putIfAbsent(id, tag);
        return id;
    }

    private Map<String, Object> tagInfo(String id) {
        return map("hashtag_id", id, "hashtag_name", tagNames.get(id));
    }

    private static List<String> recent(Map<String, List<String>> searches, User me) {
        return searches.computeIfAbsent(me.userId, id -> new ArrayList<>());
    }

    // the search comes first, once
    private static void remember(Map<String, List<String>> searches, User me, String what) {
        recent(searches, me).remove(what);
        recent(searches, me).add(0, what);
    }

    private static Map<String, Object> removed(boolean removed) {
        return reply(removed, removed ? "Recent search removed" : "No such recent search", null);
    }

    private static <T> List<T> page(List<T> all, String page) {
        int from = (Math.max(1, Posts.parse(page)) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static Map<String, Object> answer(List<Object> list, String reason) {
        return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, reason, map("endless_info", list));
    }

    private static String day(Post post) {
        return post.added.substring(0, 10);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    // great-circle distance in km
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
