package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Accounts.User;

import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's notifications: made by the app's push calls after likes, comments, follows and posts,
// kept per receiving user with their seen status.
public class Notifications {

    static class Notification {
        String id, fromUserId, toUserId, purpose, content, postId, added;
        boolean seen;
    }

    final List<Notification> notifications = new ArrayList<>();
    private final Accounts accounts;
    private int nextId = 1;

    Notifications(StandInServer server) {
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
    }

    private Map<String, Object> insert(User from, String toUserId, Map<String, String> in) {
        User to = accounts.byId(toUserId);
        if (to == null || to == from || accounts.blocked(from, toUserId)) {
            return reply(false, "No one to notify", null);
        }
        Notification notification = new Notification();
        notification.id = String.valueOf(nextId++);
        notification.fromUserId = from.userId;
        notification.toUserId = to.userId;
        notification.purpose = in.getOrDefault("purpose", "");
        notification.content = in.getOrDefault("content", "{}");
        Object postId = new Gson().fromJson(notification.content, Map.class).get("post_id");
        notification.postId = postId == null ? "" : String.valueOf(postId);
        notification.added = Posts.now();
        notifications.add(notification);
        return reply(true, "Notification sent", null);
    }
}
