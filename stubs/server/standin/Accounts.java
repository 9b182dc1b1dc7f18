package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's users and sessions: countries, phone login, registration, referral codes.
public class Accounts {

    public static class User {
        public String userId, mobile, countryCode, username, fullName, bio, picture = "", token = "", loginId = "",
                referralCode, googleToken = "", accountType = "0", storySave = "on", storyShare = "on", storyDownload = "on",
                occupation = "", city = "", cityId = "", country = "", dateOfBirth = "", gender = "", maritalStatus = "";
        public int referralPoints;
        public String referredBy = "", joined = Posts.now();
        // ids of the users this one follows, has asked to follow (private accounts), and has blocked
        public final Set<String> following = new LinkedHashSet<>(), requested = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
    }

    // country_id, country_name, country_prefix, country_code, min_mobile_number, max_mobile_number
    static final String[][] COUNTRIES = {
            {"1", "India", "IN", "91", "10", "10"},
            {"2", "United States", "US", "1", "10", "10"},
            {"3", "United Kingdom", "GB", "44", "10", "10"},
            {"4", "United Arab Emirates", "AE", "971", "9", "9"},
            {"5", "Singapore", "SG", "65", "8", "8"},
    };

    static final String PRIVATE = "1";

    public final List<User> users = new ArrayList<>();
    private int nextId = 1;

    Accounts(StandInServer server) {
        server.on("/get_country_list.php", (in, files) -> {
            List<Object> list = new ArrayList<>();
            for (String[] c : COUNTRIES) {
                list.add(map("country_id", c[0], "country_name", c[1], "country_prefix", c[2], "country_code", c[3],
                        "min_mobile_number", c[4], "max_mobile_number", c[5], "status", "1"));
            }
            return reply(true, "Country list", map("endless_info", list));
        });
        server.on("/user_login_auth.php", (in, files) -> {
            User user = byMobile(in.get("mobile_no"), in.get("country_code"));
            if (user == null) {
                return reply(true, "Send OTP", null);
            }
            if (!user.token.isEmpty()) {
                return reply(false, "Already logged in on another device", map("error_code", "2", "user_id", user.userId));
            }
            return reply(false, "Send OTP", map("error_code", "3", "user_id", user.userId));
        });
        server.on("/logout_from_other_device.php", (in, files) -> {
            User user = byId(in.get("user_id"));
            if (user == null) {
                return reply(false, "No such user", null);
            }
            user.token = "";
            return reply(true, "Logged out from other device", null);
        });
        server.on("/check_mobile_no.php", (in, files) -> byMobile(in.get("mobile_no"), null) == null
                ? reply(true, "New mobile number", null)
                : reply(false, "Mobile number already registered", null));
        server.on("/check_referral_code.php", (in, files) -> byReferralCode(in.get("referral_code")) != null
                ? reply(true, "Valid referral code", null)
                : reply(false, "Invalid referral code", null));
        server.on("/user_registration.php", (in, files) -> {
            User user;
            if (in.containsKey("username")) {
                if (in.get("username").trim().isEmpty() || byUsername(in.get("username")) != null) {
                    return reply(false, "Username already taken", null);
                }
                User referrer = null;
                String referral = in.getOrDefault("referral_code", "");
                if (!referral.isEmpty() && (referrer = byReferralCode(referral)) == null) {
                    return reply(false, "Invalid referral code", null);
                }
                user = new User();
                user.userId = String.valueOf(nextId++);
                user.mobile = in.get("mobile_no");
                user.countryCode = in.get("country_code");
                user.username = in.get("username").trim();
                user.fullName = in.getOrDefault("full_name", "");
                user.bio = in.getOrDefault("bio", "");
                user.referralCode = user.username.toUpperCase();
                if (files.containsKey("profile_picture") && files.get("profile_picture").length > 0) {
                    user.picture = server.store(user.username, "profile_picture_" + user.userId + ".jpg", files.get("profile_picture"));
                }
                if (referrer != null) {
                    referrer.referralPoints += 10;
                    user.referredBy = referrer.userId;
                    user.referralPoints += 10;
                }
                users.add(user);
            } else {
                user = byMobile(in.get("mobile_no"), in.get("country_code"));
                if (user == null) {
                    return reply(false, "Mobile number not registered", null);
                }
            }
            user.googleToken = in.getOrDefault("google_token", "");
            user.token = UUID.randomUUID().toString();
            user.loginId = UUID.randomUUID().toString();
            return reply(true, "Login successfully", map("login_id", user.loginId, "endless_info", userInfo(user)));
        });
        profileEndpoints(server);
        followEndpoints(server);
    }

    private void followEndpoints(StandInServer server) {
        // following_status "following_request": follow (a private account gets a request), or with request
        // "request_accept" accept the other's request; "unfollowing_request": unfollow or withdraw the request.
        Posts.onAuthorised(server, "/follower_request.php", (me, in, files) -> {
            User other = byId(in.get("user_to_id"));
            if (other == null || other == me || blocked(me, other.userId)) {
                return reply(false, "No such user", null);
            }
            String reason;
            if (!"following_request".equals(in.get("following_status"))) {
                me.following.remove(other.userId);
                me.requested.remove(other.userId);
                reason = "Unfollowed successfully";
            } else if ("request_accept".equals(in.get("request"))) {
                if (!other.requested.remove(me.userId)) {
                    return reply(false, "No request to accept", null);
                }
                other.following.add(me.userId);
                reason = "Request accepted successfully";
            } else if (PRIVATE.equals(other.accountType) && !me.following.contains(other.userId)) {
                me.requested.add(other.userId);
                reason = "Requested";
            } else {
                me.following.add(other.userId);
                reason = "Started following";
            }
            return reply(true, reason, map("endless_info", relation(me, other)));
        });
        // people I neither follow nor have asked to follow, newest first, ten a page
        Posts.onAuthorised(server, "/suggested_list.php", (me, in, files) -> {
            List<Object> list = new ArrayList<>();
            int from = (Math.max(1, Posts.parse(in.get("page"))) - 1) * 10, skipped = 0;
            for (int i = users.size() - 1; i >= 0; i--) {
                User user = users.get(i);
                if (user != me && !me.following.contains(user.userId) && !me.requested.contains(user.userId)
                        && !blocked(me, user.userId) && skipped++ >= from && list.size() < 10) {
                    list.add(relation(me, user));
                }
            }
            return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, "Suggested", map("endless_info", list));
        });
        // people whose username starts with the text, then those whose username holds it elsewhere; ten a page
        Posts.onAuthorised(server, "/search_people.php", (me, in, files) -> {
            String search = in.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
            List<Object> list = new ArrayList<>();
            int from = (Math.max(1, Posts.parse(in.get("page"))) - 1) * 10, skipped = 0;
            for (int pass = 0; pass < 2 && !search.isEmpty(); pass++) {
                for (User user : users) {
                    String name = user.username.toLowerCase(Locale.ROOT);
                    if (user != me && !blocked(me, user.userId) && name.contains(search) && name.startsWith(search) == (pass == 0)
                            && skipped++ >= from && list.size() < 10) {
                        list.add(relation(me, user));
                    }
                }
            }
            return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, "People", map("endless_info", list));
        });
        // an @name in a caption
        Posts.onAuthorised(server, "/get_tag_people_profile.php", (me, in, files) -> {
            User user = byUsername(in.getOrDefault("search", "").replace("@", ""));
            return user == null || blocked(me, user.userId) ? reply(false, Posts.NO_DATA_FOUND, null)
                    : reply(true, "Profile", profile(me, user, server.posts));
        });
        Posts.onAuthorised(server, "/get_friend_profile.php", (me, in, files) -> {
            User user = byId(in.get("friend_user_id"));
            return user == null || blocked(me, user.userId) ? reply(false, Posts.NO_DATA_FOUND, null)
                    : reply(true, "Profile", profile(me, user, server.posts));
        });
    }

    // The other user with the follow state between us: "1" following, "2" requested, "0" neither.
    Map<String, Object> relation(User me, User other) {
        return map("user_id", other.userId, "username", other.username, "full_name", other.fullName,
                "profile_picture", other.picture, "from_user_id", me.userId, "from_follower_status", status(me, other),
                "to_follower_status", status(other, me), "update_record", "");
    }

    Map<String, Object> profile(User me, User user, Posts posts) {
        int followers = 0, postCount = 0;
        for (User other : users) {
            followers += other.following.contains(user.userId) ? 1 : 0;
        }
        for (Posts.Post post : posts.posts) {
            postCount += post.userId.equals(user.userId) ? 1 : 0;
        }
        Map<String, Object> profile = map("id", user.userId, "following_count", String.valueOf(user.following.size()),
                "follower_count", String.valueOf(followers), "post_count", String.valueOf(postCount),
                "From Follower Status", status(me, user), "To Follower Status", status(user, me), "from_user_id", me.userId,
                "update_record", "", "user_data", map("full_name", user.fullName, "username", user.username,
                        "profile_picture", user.picture, "user_id", user.userId, "bio", user.bio, "occupation", user.occupation));
        return profile;
    }

    static String status(User from, User to) {
        return from.following.contains(to.userId) ? "1" : from.requested.contains(to.userId) ? "2" : "0";
    }

    public boolean follows(User me, String userId) {
        return me.following.contains(userId);
    }

    // either of the two has blocked the other
    public boolean blocked(User me, String userId) {
        User other = byId(userId);
        return me.blocked.contains(userId) || (other != null && other.blocked.contains(me.userId));
    }

    private void profileEndpoints(StandInServer server) {
        server.on("/user_profile.php", (in, files) -> {
            User user = authorised(in);
            if (user == null) {
                return StandInServer.unauthorised();
            }
            return reply(true, "User profile", map("occupation", user.occupation, "bio", user.bio, "city", user.city,
                    "city_id", user.cityId, "country", user.country, "date_of_birth", user.dateOfBirth,
                    "gender", user.gender, "marital_status", user.maritalStatus, "profile_picture", user.picture));
        });
    }

    static Map<String, Object> userInfo(User user) {
        return map("user_id", user.userId, "full_name", user.fullName, "email", "", "mobile_no", user.mobile,
                "country_code", user.countryCode, "username", user.username, "profile_picture", user.picture,
                "account_type", user.accountType, "user_type", "user", "temp_code", "", "source", "app",
                "login_active", "1", "token", user.token, "save_gallery", user.storySave,
                "allow_sharing", user.storyShare, "download_story", user.storyDownload);
    }

    // The user whose token and user_id the request carries, or null: the caller answers "Unauthorised access".
    public User authorised(Map<String, String> in) {
        User user = byId(in.get("user_id"));
        return user != null && !user.token.isEmpty() && user.token.equals(in.get("token")) ? user : null;
    }

    public User byId(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    User byMobile(String mobile, String countryCode) {
        for (User user : users) {
            if (user.mobile.equals(mobile) && (countryCode == null || user.countryCode.equals(countryCode))) {
                return user;
            }
        }
        return null;
    }

    User byUsername(String username) {
        for (User user : users) {
            if (user.username.equalsIgnoreCase(username.trim())) {
                return user;
            }
        }
        return null;
    }

    User byReferralCode(String code) {
        for (User user : users) {
            if (user.referralCode.equalsIgnoreCase(code.trim())) {
                return user;
            }
        }
        return null;
    }
}
