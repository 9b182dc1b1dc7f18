package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import standin.Accounts.User;

import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's posts: creation with media, the feed, views, likes, saves, reports, comments and
// replies with their likes, edit and delete; each answer is computed from what the requests stored.
public class Posts {

    public static final int PAGE_SIZE = 5;
    static final String NO_DATA_FOUND = "No Data Found";

    static class Media {
        String file, thumb, type, speed;
    }

    static class Comment {
        String id, postId, userId, text, media = "", isImage = "0", added;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> replies = new ArrayList<>();
    }

    static class Post {
        String id, userId, text, location, latitude, longitude, commentFlag, mediaType, added;
        final List<Media> media = new ArrayList<>();
        final Set<String> views = new LinkedHashSet<>(), likes = new LinkedHashSet<>(), saves = new LinkedHashSet<>();
        final List<String> reports = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    final List<Post> posts = new ArrayList<>();
    private final StandInServer server;
    private final Accounts accounts;
    private int nextId = 1;

    interface UserEndpoint {
        Map<String, Object> answer(User me, Map<String, String> in, Map<String, byte[]> files) throws Exception;
    }

    // An endpoint that answers "Unauthorised access" unless the request carries a valid token.
    static void onAuthorised(StandInServer server, String path, UserEndpoint endpoint) {
        server.on(path, (in, files) -> {
            User me = server.accounts.authorised(in);
            return me == null ? StandInServer.unauthorised() : endpoint.answer(me, in, files);
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    Posts(StandInServer server) {
        this.server = server;
        this.accounts = server.accounts;
        onAuthorised(server, "/user_post_insert.php", (me, in, files) -> {
            Post post = new Post();
            post.id = String.valueOf(nextId++);
            post.userId = me.userId;
            post.text = in.getOrDefault("post_text", "notext");
            post.location = in.getOrDefault("location", "");
            post.latitude = in.getOrDefault("latitude", "");
            post.longitude = in.getOrDefault("longitude", "");
            post.commentFlag = in.getOrDefault("comment_flag", "0");
            post.mediaType = in.getOrDefault("post_media_type", "image");
            post.added = now();
            posts.add(post);
            return reply(true, "Post inserted", map("post_id", post.id));
        });
        onAuthorised(server, "/user_post_media_insert.php", (me, in, files) -> {
            Post post = post(in.get("post_id"));
            if (post == null || !post.userId.equals(me.userId) || !files.containsKey("post_media")) {
                return reply(false, "No such post of yours", null);
            }
            Media media = new Media();
            media.type = in.getOrDefault("post_media_type", "jpg");
            String kind = media.type.equalsIgnoreCase("mp4") ? "post_video_" : "post_image_";
            media.file = server.store(me.username, kind + post.id + "_" + post.media.size() + "." + media.type, files.get("post_media"));
            media.thumb = files.containsKey("post_media_thumb") && files.get("post_media_thumb").length > 0
                    ? server.store(me.username, "post_thumb_" + post.id + "_" + post.media.size() + ".jpg", files.get("post_media_thumb"))
                    : media.file;
            media.speed = in.getOrDefault("video_speed", "normal");
            post.media.add(media);
            return reply(true, "Media uploaded", null);
        });
        onAuthorised(server, "/app_open.php", (me, in, files) -> reply(true, "App opened", null));
        onAuthorised(server, "/get_all_post.php", (me, in, files) ->
                page(me, p -> p.userId.equals(me.userId) || accounts.follows(me, p.userId), in.get("page"), "Feed"));
        onAuthorised(server, "/get_single_post.php", (me, in, files) -> {
            Post post = visible(me, in.get("post_id"));
            if (post == null) {
                return reply(false, NO_DATA_FOUND, null);
            }
            Map<String, Object> data = postInfo(me, post);
            // the full-screen post reads "null" as not liked / not saved
            data.put("like", post.likes.contains(me.userId) ? "1" : "null");
            data.put("save_post_status", post.saves.contains(me.userId) ? "1" : "null");
            return reply(true, "Post", data);
        });
        onAuthorised(server, "/user_post_view.php", (me, in, files) -> {
            Post post = visible(me, in.get("post_id"));
            return post != null && post.views.add(me.userId) ? reply(true, "Viewed", null) : reply(false, "Already viewed", null);
        });
        onAuthorised(server, "/user_like_post.php", (me, in, files) -> like(me, in, true));
        onAuthorised(server, "/user_unlike_post.php", (me, in, files) -> like(me, in, false));
        onAuthorised(server, "/user_save_post.php", (me, in, files) -> save(me, in, true));
        onAuthorised(server, "/user_unsave_post.php", (me, in, files) -> save(me, in, false));
        onAuthorised(server, "/post_report.php", (me, in, files) -> {
            Post post = visible(me, in.get("post_id"));
            if (post == null || in.getOrDefault("report", "").trim().isEmpty()) {
                return reply(false, NO_DATA_FOUND, null);
            }
            post.reports.add(me.userId + ": " + in.get("report"));
            return reply(true, "Report submitted", null);
        });
        // only the owner may delete or edit a post; its likes, saves, comments and replies go with it, and so do the
        // notifications about it
        onAuthorised(server, "/remove_user_post.php", (me, in, files) -> {
            Post post = post(in.get("post_id"));
            if (post == null || !post.userId.equals(me.userId)) {
                return post == null ? reply(false, NO_DATA_FOUND, null) : StandInServer.unauthorised();
            }
            posts.remove(post);
            server.notifications.notifications.removeIf(notification -> post.id.equals(notification.postId));
            return reply(true, "Post deleted", null);
        });
        onAuthorised(server, "/user_edit_post.php", (me, in, files) -> {
            Post post = post(in.get("post_id"));
            if (post == null || !post.userId.equals(me.userId)) {
                return post == null ? reply(false, NO_DATA_FOUND, null) : StandInServer.unauthorised();
            }
            post.text = in.getOrDefault("post_text", post.text);
            post.location = in.getOrDefault("location", post.location);
            post.commentFlag = in.getOrDefault("comment_flag", post.commentFlag);
            return reply(true, "Post updated", null);
        });
        onAuthorised(server, "/get_liked_list.php", (me, in, files) -> {
            Post post = visible(me, in.get("post_id"));
            return post == null ? reply(false, NO_DATA_FOUND, null) : likers(me, post.likes);
        });
        commentEndpoints();
    }

    private void commentEndpoints() {
        onAuthorised(server, "/user_post_comment.php", (me, in, files) -> {
            Post post = visible(me, in.get("post_id"));
            if (post == null || "1".equals(post.commentFlag)) {
                return reply(false, "Comments are off for this post", null);
            }
            Comment comment = comment(me, post, in, files, "comment_media");
            if (comment == null) {
                return reply(false, "Empty comment", null);
            }
            comment.id = String.valueOf(nextId++);
            post.comments.add(comment);
            Map<String, Object> data = commentInfo(me, post, comment);
            data.put("total_comment", String.valueOf(commentCount(post)));
            return reply(true, "Comment posted", data);
        });
        onAuthorised(server, "/get_post_comment.php", (me, in, files) -> {
            Post post = visible(me, in.get("post_id"));
            if (post == null || post.comments.isEmpty()) {
                return reply(false, NO_DATA_FOUND, null);
            }
            int page = Math.max(1, parse(in.get("page"))), from = (page - 1) * 10;
            List<Object> list = new ArrayList<>();
            for (int i = post.comments.size() - 1 - from; i >= 0 && list.size() < 10; i--) {
                list.add(commentInfo(me, post, post.comments.get(i)));
            }
            return list.isEmpty() ? reply(false, NO_DATA_FOUND, null)
                    : reply(true, "Comments", map("endless_info", list, "cont", String.valueOf(commentCount(post))));
        });
        onAuthorised(server, "/user_post_comment_reply.php", (me, in, files) -> {
            Post post = visible(me, in.get("post_id"));
            Comment parent = post == null ? null : find(post.comments, in.get("comment_id"));
            if (parent == null || "1".equals(post.commentFlag)) {
                return reply(false, "Comments are off for this post", null);
            }
            Comment reply = comment(me, post, in, files, "comment_reply_media");
            if (reply == null) {
                return reply(false, "Empty comment", null);
            }
            reply.id = String.valueOf(nextId++);
            parent.replies.add(reply);
            return reply(true, "Reply posted", map("last_comment_reply_id", Integer.parseInt(reply.id),
                    "total_sub_comment", parent.replies.size()));
        });
        onAuthorised(server, "/get_post_comment_reply.php", (me, in, files) -> {
            Post post = visible(me, in.get("post_id"));
            Comment parent = post == null ? null : find(post.comments, in.get("comment_id"));
            if (parent == null || parent.replies.isEmpty()) {
                return reply(false, NO_DATA_FOUND, null);
            }
            List<Object> list = new ArrayList<>();
            for (Comment reply : parent.replies) {
                Map<String, Object> info = commentInfo(me, post, reply);
                info.put("id", reply.id);
                info.put("comment_id", parent.id);
                info.put("comment_reply_media", info.remove("comment_media"));
                info.put("total_comment_reply_like", info.remove("total_comment_like"));
                list.add(info);
            }
            return reply(true, "Replies", map("endless_info", list));
        });
        onAuthorised(server, "/user_like_comment.php", (me, in, files) -> likeComment(me, in.get("post_id"), in.get("comment_id"), true, false));
        onAuthorised(server, "/user_unlike_comment.php", (me, in, files) -> likeComment(me, in.get("post_id"), in.get("comment_id"), false, false));
        onAuthorised(server, "/user_like_comment_reply.php", (me, in, files) -> likeComment(me, in.get("post_id"), in.get("id"), true, true));
        onAuthorised(server, "/user_unlike_comment_reply.php", (me, in, files) -> likeComment(me, in.get("post_id"), in.get("comment_reply_id"), false, true));
        onAuthorised(server, "/get_liked_comment.php", (me, in, files) -> {
            Comment comment = commentOrReply(visible(me, in.get("post_id")), in.get("comment_id"));
            return comment == null ? reply(false, NO_DATA_FOUND, null) : likers(me, comment.likes);
        });
        onAuthorised(server, "/get_liked_comment_reply.php", (me, in, files) -> {
            Comment reply = commentOrReply(visible(me, in.get("post_id")), in.get("id"));
            return reply == null ? reply(false, NO_DATA_FOUND, null) : likers(me, reply.likes);
        });
        // flag "comment_reply" deletes the reply comment_reply_id; otherwise the comment comment_id with its replies.
        // The post's owner may delete any comment on it, the others only their own (else a plain refusal: the app
        // offers Delete on anyone's sticker reply, and "Unauthorised access" would log it out).
        onAuthorised(server, "/remove_post_comment.php", (me, in, files) -> {
            Post post = visible(me, in.get("post_id"));
            Comment parent = post == null ? null : find(post.comments, in.get("comment_id"));
            boolean isReply = "comment_reply".equals(in.get("flag"));
            Comment target = parent == null ? null : isReply ? find(parent.replies, in.get("comment_reply_id")) : parent;
            if (target == null) {
                return reply(false, NO_DATA_FOUND, null);
            }
            if (!target.userId.equals(me.userId) && !post.userId.equals(me.userId)) {
                return reply(false, "Not your comment", null);
            }
            (isReply ? parent.replies : post.comments).remove(target);
            return reply(true, "Comment deleted", null);
        });
    }

    // A comment or reply from the request: its text, or the sticker/GIF picture it carries.
    private Comment comment(User me, Post post, Map<String, String> in, Map<String, byte[]> files, String mediaPart) {
        Comment comment = new Comment();
        comment.postId = post.id;
        comment.userId = me.userId;
        comment.text = in.getOrDefault("comment", "");
        comment.added = now();
        byte[] picture = files.get(mediaPart);
        if (picture != null && picture.length > 0) {
            String name = in.get(mediaPart);
            comment.media = "media/" + me.username + "/"
                    + server.store(me.username, "comment_" + nextId + name.substring(Math.max(0, name.lastIndexOf('.'))), picture);
            comment.isImage = "1";
        }
        return comment.text.trim().isEmpty() && comment.media.isEmpty() ? null : comment;
    }

    private Map<String, Object> like(User me, Map<String, String> in, boolean like) {
        Post post = visible(me, in.get("post_id"));
        if (post == null || (like ? !post.likes.add(me.userId) : !post.likes.remove(me.userId))) {
            return reply(false, like ? "Already liked" : "Not liked", null);
        }
        return reply(true, like ? "Post liked" : "Post unliked", map("total_like", String.valueOf(post.likes.size())));
    }

    private Map<String, Object> save(User me, Map<String, String> in, boolean save) {
        Post post = visible(me, in.get("post_id"));
        if (post == null || (save ? !post.saves.add(me.userId) : !post.saves.remove(me.userId))) {
            return reply(false, save ? "Already saved" : "Not saved", null);
        }
        return reply(true, save ? "Post saved" : "Post unsaved", null);
    }

    private Map<String, Object> likeComment(User me, String postId, String id, boolean like, boolean isReply) {
        Comment comment = commentOrReply(visible(me, postId), id);
        if (comment == null || (like ? !comment.likes.add(me.userId) : !comment.likes.remove(me.userId))) {
            return reply(false, like ? "Already liked" : "Not liked", null);
        }
        return reply(true, like ? "Comment liked" : "Comment unliked",
                map(isReply ? "total_comment_reply_like" : "total_comment_like", String.valueOf(comment.likes.size())));
    }

    private Map<String, Object> likers(User me, Set<String> userIds) {
        List<Object> list = new ArrayList<>();
        for (String userId : userIds) {
            User user = accounts.byId(userId);
            if (user != null && !accounts.blocked(me, user.userId)) {
                list.add(accounts.relation(me, user));
            }
        }
        return list.isEmpty() ? reply(false, NO_DATA_FOUND, null) : reply(true, "Likes", map("endless_info", list));
    }

    // One page of the posts that pass the filter and that the user may see, newest first.
    Map<String, Object> page(User me, Predicate<Post> filter, String page, String reason) {
        int from = (Math.max(1, parse(page)) - 1) * PAGE_SIZE;
        List<Object> list = new ArrayList<>();
        int skipped = 0;
        for (int i = posts.size() - 1; i >= 0 && list.size() < PAGE_SIZE; i--) {
            Post post = posts.get(i);
            if (filter.test(post) && !post.media.isEmpty() && !accounts.blocked(me, post.userId) && skipped++ >= from) {
                list.add(postInfo(me, post));
            }
        }
        return list.isEmpty() ? reply(false, NO_DATA_FOUND, null) : reply(true, reason, map("endless_info", list));
    }

    Map<String, Object> postInfo(User me, Post post) {
        User owner = accounts.byId(post.userId);
        List<String> files = new ArrayList<>(), thumbs = new ArrayList<>(), speeds = new ArrayList<>(), types = new ArrayList<>();
        for (Media media : post.media) {
            files.add(media.file);
            thumbs.add(media.thumb);
            speeds.add(media.speed);
            types.add(media.type);
        }
        return map("post_id", post.id, "user_id", owner.userId, "full_name", owner.fullName, "username", owner.username,
                "profile_picture", owner.picture, "post_text", post.text, "total_like", String.valueOf(post.likes.size()),
                "total_comment", String.valueOf(commentCount(post)), "post_media", files, "post_media_thumb", thumbs,
                "video_speed", speeds, "post_media_type", types, "added_since", post.added,
                "like_status", post.likes.contains(me.userId) ? "1" : "0",
                "follower_status", accounts.follows(me, owner.userId) ? "0" : "1", "seen_status", Stories.ring(me, owner.userId),
                "comment_flag", post.commentFlag, "save_post_status", post.saves.contains(me.userId) ? "1" : "0",
                "location", post.location);
    }

    private Map<String, Object> commentInfo(User me, Post post, Comment comment) {
        User author = accounts.byId(comment.userId);
        return map("comment_id", comment.id, "post_id", post.id, "user_id", author.userId, "username", author.username,
                "full_name", author.fullName, "profile_picture", author.picture, "comment", comment.text,
                "total_comment_like", String.valueOf(comment.likes.size()), "total_sub_comment", String.valueOf(comment.replies.size()),
                "like_status", comment.likes.contains(me.userId) ? "1" : null, "added_since", comment.added,
                "comment_media", comment.media, "is_image", comment.isImage);
    }

    // The post's comment count as the app keeps it: comments and their replies.
    static int commentCount(Post post) {
        int count = post.comments.size();
        for (Comment comment : post.comments) {
            count += comment.replies.size();
        }
        return count;
    }

    Post post(String postId) {
        for (Post post : posts) {
            if (post.id.equals(postId)) {
                return post;
            }
        }
        return null;
    }

    // The post, when it exists and its owner has not blocked me (nor I them).
    Post visible(User me, String postId) {
        Post post = post(postId);
        return post == null || accounts.blocked(me, post.userId) ? null : post;
    }

    private static Comment find(List<Comment> comments, String id) {
        for (Comment comment : comments) {
            if (comment.id.equals(id)) {
                return comment;
            }
        }
        return null;
    }

    private static Comment commentOrReply(Post post, String id) {
        if (post == null) {
            return null;
        }
        Comment found = find(post.comments, id);
        for (int i = 0; found == null && i < post.comments.size(); i++) {
            found = find(post.comments.get(i).replies, id);
        }
        return found;
    }

    static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
