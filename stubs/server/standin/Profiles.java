package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import standin.Accounts.User;

import static standin.Posts.onAuthorised;
import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's profile screens: counts, post grids, follower/following/friend lists, declines, blocks,
// profile edit and picture, account type and logout; each answer is computed from the accounts and posts it keeps.
class Profiles {

    static final String[] CITIES = {"Mumbai", "Delhi", "London", "New York", "Singapore", "Dubai"};

    Profiles(StandInServer server) {
        Accounts accounts = server.accounts;
        Posts posts = server.posts;
        onAuthorised(server, "/friend_count.php", (me, in, files) -> {
            Map<String, Object> profile = accounts.profile(me, me, posts);
            return reply(true, "Count", map("Total Following", profile.get("following_count"),
                    "Total Follower", profile.get("follower_count"), "Total Post", profile.get("post_count")));
        });
        onAuthorised(server, "/get_my_post.php", (me, in, files) -> posts.page(me, p -> p.userId.equals(me.userId), "1", "My posts"));
        onAuthorised(server, "/get_profile_post.php", (me, in, files) -> posts.page(me, p -> p.userId.equals(me.userId), in.get("page"), "My posts"));
        onAuthorised(server, "/get_save_post.php", (me, in, files) -> posts.page(me, p -> p.saves.contains(me.userId), in.get("page"), "Saved posts"));
        onAuthorised(server, "/get_liked_post.php", (me, in, files) -> posts.page(me, p -> p.likes.contains(me.userId), in.get("page"), "Liked posts"));
        // a private account's posts only for its followers; "Private Account" in place of the list
        onAuthorised(server, "/get_friend_post.php", (me, in, files) -> {
            User user = accounts.byId(in.get("f_user_id"));
            if (user == null || accounts.blocked(me, user.userId)) {
                return reply(false, Posts.NO_DATA_FOUND, null);
            }
            if (Accounts.PRIVATE.equals(user.accountType) && user != me && !accounts.follows(me, user.userId)) {
                return reply(true, "Private Account", map("endless_info", "Private Account"));
            }
            return posts.page(me, p -> p.userId.equals(user.userId), "1", "Posts");
        });
        onAuthorised(server, "/get_friend_photo.php", (me, in, files) -> people(accounts, me, u -> me.following.contains(u.userId), "", "1", "Following"));
        // flag "following", "follower" or "all" (friends: both ways) of the profile's owner f_user_id
        onAuthorised(server, "/get_friend_list.php", (me, in, files) -> friends(accounts, me, in, ""));
        onAuthorised(server, "/get_search_friend_list.php", (me, in, files) -> friends(accounts, me, in, in.getOrDefault("search", "")));
        // I decline their request to me, or (id = someone I asked) withdraw mine
        onAuthorised(server, "/follower_decline_request.php", (me, in, files) -> {
            User other = accounts.byId(in.get("id"));
            if (other == null || !(other.requested.remove(me.userId) | me.requested.remove(other.userId))) {
                return reply(false, "No request", null);
            }
            return reply(true, "Request declined", map("endless_info", accounts.relation(me, other)));
        });
        // block_status "1" blocks (and ends the follows both ways), "0" unblocks
        onAuthorised(server, "/insert_block_user.php", (me, in, files) -> {
            User other = accounts.byId(in.get("block_user_id"));
            if (other == null || other == me) {
                return reply(false, "No such user", null);
            }
            if ("0".equals(in.get("block_status"))) {
                me.blocked.remove(other.userId);
                return reply(true, "User unblocked", null);
            }
            me.blocked.add(other.userId);
            me.following.remove(other.userId);
            me.requested.remove(other.userId);
            other.following.remove(me.userId);
            other.requested.remove(me.userId);
            return reply(true, "User blocked", null);
        });
        onAuthorised(server, "/get_block_list.php", (me, in, files) -> people(accounts, me, u -> me.blocked.contains(u.userId), "", in.get("page"), "Blocked"));
        onAuthorised(server, "/search_block_user_list.php", (me, in, files) ->
                people(accounts, me, u -> me.blocked.contains(u.userId), in.getOrDefault("search", ""), in.get("page"), "Blocked"));
        onAuthorised(server, "/check_username.php", (me, in, files) -> {
            User other = accounts.byUsername(in.getOrDefault("user_name", ""));
            return other == null || other == me ? reply(true, "Username available", null) : reply(false, "Username already taken", null);
        });
        onAuthorised(server, "/get_profile_city_list.php", (me, in, files) -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < CITIES.length; i++) {
                if (CITIES[i].toLowerCase(Locale.ROOT).contains(in.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT))) {
                    list.add(map("search_location", CITIES[i], "location_id", String.valueOf(i + 1), "location_type", "city"));
                }
            }
            return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, "Cities", map("endless_info", list));
        });
        onAuthorised(server, "/user_edit_profile.php", (me, in, files) -> {
            String username = in.getOrDefault("username", me.username).trim();
            User other = accounts.byUsername(username);
            if (username.isEmpty() || (other != null && other != me)) {
                return reply(false, "Username already taken", null);
            }
            me.username = username;
            me.fullName = in.getOrDefault("full_name", me.fullName);
            me.bio = in.getOrDefault("bio", me.bio);
            me.occupation = in.getOrDefault("occupation", me.occupation);
            // the app sends the id of the city picked from get_profile_city_list.php
            int city = Posts.parse(in.get("city"));
            if (city >= 1 && city <= CITIES.length) {
                me.cityId = String.valueOf(city);
                me.city = CITIES[city - 1];
            }
            me.country = in.getOrDefault("country", me.country);
            me.dateOfBirth = in.getOrDefault("date_of_birth", me.dateOfBirth);
            me.gender = in.getOrDefault("gender", me.gender);
            me.maritalStatus = in.getOrDefault("marital_status", me.maritalStatus);
            return reply(true, "Profile updated", null);
        });
        onAuthorised(server, "/user_profile_picture.php", (me, in, files) -> {
            if (!files.containsKey("file") || files.get("file").length == 0) {
                return reply(false, "No picture", null);
            }
            me.picture = server.store(me.username, "profile_picture_" + me.userId + "_" + System.nanoTime() + ".jpg", files.get("file"));
            return reply(true, "Profile picture updated", map("file_path", me.picture));
        });
        onAuthorised(server, "/remove_profile_picture.php", (me, in, files) -> {
            me.picture = "";
            return reply(true, "Profile picture removed", null);
        });
        onAuthorised(server, "/account_type.php", (me, in, files) -> {
            me.accountType = Accounts.PRIVATE.equals(in.get("account_type")) ? Accounts.PRIVATE : "0";
            return reply(true, "Account type changed", null);
        });
        onAuthorised(server, "/user_logout.php", (me, in, files) -> {
            me.token = "";
            return reply(true, "Logged out", null);
        });
    }

    // people passing the filter whose username holds the search text, ten a page, with the follow state between us
    static Map<String, Object> people(Accounts accounts, User me, Predicate<User> filter, String search, String page, String reason) {
        List<Object> list = new ArrayList<>();
        int from = (Math.max(1, Posts.parse(page)) - 1) * 10, skipped = 0;
        for (User user : accounts.users) {
            if (filter.test(user) && user.username.toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT))
                    && skipped++ >= from && list.size() < 10) {
                Map<String, Object> row = accounts.relation(me, user);
                row.put("to_user_id", user.userId);
                row.put("friend_user_id", user.userId);
                row.put("decline_id", user.userId);
                list.add(row);
            }
        }
        return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, reason, map("endless_info", list));
    }

    static Map<String, Object> friends(Accounts accounts, User me, Map<String, String> in, String search) {
        User owner = accounts.byId(in.getOrDefault("f_user_id", me.userId));
        if (owner == null || accounts.blocked(me, owner.userId)) {
            return reply(false, Posts.NO_DATA_FOUND, null);
        }
        String flag = in.getOrDefault("flag", "");
        Predicate<User> follower = u -> u.following.contains(owner.userId), following = u -> owner.following.contains(u.userId);
        Predicate<User> filter = "following".equalsIgnoreCase(flag) ? following : "follower".equalsIgnoreCase(flag) ? follower : follower.and(following);
        return people(accounts, me, filter.and(u -> !accounts.blocked(me, u.userId)), search, in.get("page"), "Friends");
    }
}
