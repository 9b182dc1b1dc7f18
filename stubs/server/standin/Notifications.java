package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Accounts.User;

import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's notifications: made by the app's push calls after likes, comments, follows, posts and stories
// when the receiver's push settings allow that kind, kept per receiving user with their seen status, and the push
// each one sends to the receiver's device (FCM stand-in: a device fetches its pushes from /fcm/pushes.php).
public class Notifications {

    static final List<String> FLAGS = Arrays.asList("story_notification_flag", "post_notification_flag", "post_like_flag",
            "post_comt_flag", "post_comt_like_flag", "new_req_flag", "req_acct_flag", "all_notification_flag");
    // the purpose the app sends -> the purpose its activity list reads, and the setting that allows that kind
    static final Map<String, String[]> KINDS = new LinkedHashMap<>();

    static {
        KINDS.put("post_like", new String[]{"Liked post", "post_like_flag"});
        KINDS.put("post_comment", new String[]{"Comment on post", "post_comt_flag"});
        KINDS.put("comment_reply_like", new String[]{"Liked comment reply", "post_comt_like_flag"});
        KINDS.put("Started following", new String[]{"Started following", "new_req_flag"});
        KINDS.put("Started following again", new String[]{"Started following again", "new_req_flag"});
        KINDS.put("Accepted follow request", new String[]{"Accepted follow request", "req_acct_flag"});
        KINDS.put("post", new String[]{"New post", "post_notification_flag"});
        KINDS.put("story", new String[]{"New story", "story_notification_flag"});
    }

    static class Notification {
        String id, fromUserId, toUserId, purpose, content, postId, added;
        boolean seen;
    }

    final List<Notification> notifications = new ArrayList<>();
    final Map<String, Map<String, String>> settings = new LinkedHashMap<>();
    final Map<String, List<Object>> pushes = new LinkedHashMap<>();
    private final StandInServer server;
    private final Accounts accounts;
    private int nextId = 1;

    Notifications(StandInServer server) {
        this.server = server;
        accounts = server.accounts;
        Posts.onAuthorised(server, "/insert_push_notification-like-comment.php", (me, in, files) ->
                insert(me, in.get("post_user_id"), in));
        Posts.onAuthorised(server, "/insert_push_notification_com_like.php", (me, in, files) ->
                insert(me, in.get("com_user_id"), in));
        Posts.onAuthorised(server, "/insert_push_notification_follow.php", (me, in, files) ->
                insert(me, in.get("user_to_id"), in));
        // a new post or story: each follower is told
        Posts.onAuthorised(server, "/insert_push_notification.php", (me, in, files) -> {
            for (User user : accounts.users) {
                if (accounts.follows(user, me.userId)) {
                    insert(me, user.userId, in);
                }
            }
            return reply(true, "Notification sent", null);
        });
        Posts.onAuthorised(server, "/notification_count.php", (me, in, files) -> {
            int unseen = 0;
            for (Notification notification : notifications) {
                if (notification.toUserId.equals(me.userId) && !notification.seen) {
                    unseen++;
                }
            }
            return reply(true, "Notification count", map("total_notification", String.valueOf(unseen)));
        });
        // mine, newest first, ten a page
        Posts.onAuthorised(server, "/get_user_notification.php", (me, in, files) -> {
            List<Object> list = new ArrayList<>();
            int from = (Math.max(1, Posts.parse(in.get("page"))) - 1) * 10, skipped = 0;
            for (int i = notifications.size() - 1; i >= 0 && list.size() < 10; i--) {
                Notification notification = notifications.get(i);
                if (notification.toUserId.equals(me.userId) && !accounts.blocked(me, notification.fromUserId) && skipped++ >= from) {
                    list.add(info(me, notification));
                }
            }
            return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, "Notifications", map("endless_info", list));
        });
        Posts.onAuthorised(server, "/notification_seen_insert.php", (me, in, files) -> {
            List<String> ids = Arrays.asList(in.getOrDefault("notification_id", "").replace(" ", "").split(","));
            for (Notification notification : notifications) {
                notification.seen |= notification.toUserId.equals(me.userId) && ids.contains(notification.id);
            }
            return reply(true, "Seen", null);
        });
        Posts.onAuthorised(server, "/remove_notification.php", (me, in, files) ->
                notifications.removeIf(n -> n.toUserId.equals(me.userId) && n.id.equals(in.get("notification_id")))
                        ? reply(true, "Notification removed", null) : reply(false, Posts.NO_DATA_FOUND, null));
        Posts.onAuthorised(server, "/get_push_noti_setting.php", (me, in, files) ->
                reply(true, "Settings", new LinkedHashMap<String, Object>(settings(me.userId))));
        Posts.onAuthorised(server, "/edit_push_noti_setting.php", (me, in, files) -> {
            if (!FLAGS.contains(in.get("setting_title"))) {
                return reply(false, "No such setting", null);
            }
            settings(me.userId).put(in.get("setting_title"), in.getOrDefault("setting_flag", "on"));
            return reply(true, "Setting saved", null);
        });
        // FCM stand-in: the pushes sent to this device since it last asked
        server.on("/fcm/pushes.php", (in, files) -> map("pushes", pushes.remove(in.getOrDefault("google_token", ""))));
    }

    Map<String, String> settings(String userId) {
        return settings.computeIfAbsent(userId, id -> {
            Map<String, String> values = new LinkedHashMap<>();
            for (String flag : FLAGS) {
                values.put(flag, "on");
            }
            return values;
        });
    }

    private Map<String, Object> insert(User from, String toUserId, Map<String, String> in) {
        User to = accounts.byId(toUserId);
        String[] kind = KINDS.getOrDefault(in.getOrDefault("purpose", ""), new String[]{in.get("purpose"), "all_notification_flag"});
        Map<String, String> allowed = to == null ? null : settings(to.userId);
        if (to == null || to == from || accounts.blocked(from, toUserId)) {
            return reply(false, "No one to notify", null);
        }
        if ("off".equals(allowed.get("all_notification_flag")) || "off".equals(allowed.get(kind[1]))) {
            return reply(true, "Notifications of this kind are off", null);
        }
        Notification notification = new Notification();
        notification.id = String.valueOf(nextId++);
        notification.fromUserId = from.userId;
        notification.toUserId = to.userId;
        notification.purpose = kind[0];
        notification.content = in.getOrDefault("content", "{}");
        Object postId = new Gson().fromJson(notification.content, Map.class).get("post_id");
        notification.postId = postId == null || server.posts.post(String.valueOf(postId)) == null ? null : String.valueOf(postId);
        notification.added = Posts.now();
        notifications.add(notification);
        if (!to.googleToken.isEmpty()) {
            Map<String, Object> item = info(to, notification);
            String thumb = String.valueOf(item.get("post_media_thumb"));
            String picture = notification.postId != null ? "/media/" + item.get("username") + "/" + thumb
                    : from.picture.isEmpty() ? "" : "/media/" + from.username + "/" + from.picture;
            // Unlike FCM, which delivers each message to the device itself, this keeps the message
            // in a list under the receiver's token until a device asks for it. Messages for a
            // token that never asks stay here.
            pushes.computeIfAbsent(to.googleToken, token -> new ArrayList<>()).add(map("title", "SelfieLife",
                    "body", from.username + ": " + notification.purpose, "img_url", picture.isEmpty() ? "" : server.url(picture),
                    "content", notification.content, "user_id", from.userId));
        }
        return reply(true, "Notification sent", null);
    }

    private Map<String, Object> info(User me, Notification notification) {
        User from = accounts.byId(notification.fromUserId);
        Posts.Post post = notification.postId == null ? null : server.posts.post(notification.postId);
        User owner = post == null ? null : accounts.byId(post.userId);
        Map<String, Object> item = map("notification_id", notification.id, "from_user_id", from.userId, "to_user_id", me.userId,
                "notification_purpose", notification.purpose, "from_follower_status", Accounts.status(from, me),
                "to_follower_status", Accounts.status(me, from), "update_record", "", "id", from.userId,
                "from_full_name", from.fullName, "from_username", from.username, "from_profile_picture", from.picture,
                "added_since", notification.added, "notification_added_since", notification.added,
                "seen_status", notification.seen ? "1" : "0");
        if (post != null) {
            item.putAll(map("post_id", post.id, "post_media_thumb", post.media.isEmpty() ? "" : post.media.get(0).thumb,
                    "post_user_id", owner.userId, "user_id", owner.userId, "username", owner.username));
        }
        return item;
    }
}
