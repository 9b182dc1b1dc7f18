package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Accounts.User;

import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's hashtags: the posts whose caption carries a #tag, computed from the stored captions.
public class Tags {

    static final int PAGE_SIZE = 12;

    static void serve(StandInServer server) {
        // hashtag (with or without '#'), page; hashtag_id is not kept: a tag is its name. Newest first.
        Posts.onAuthorised(server, "/fetch_post_by_hashtag.php", (me, in, files) -> {
            String tag = in.getOrDefault("hashtag", "").trim().replaceFirst("^#", "");
            int from = (Math.max(1, Posts.parse(in.get("page"))) - 1) * PAGE_SIZE, skipped = 0;
            List<Object> list = new ArrayList<>();
            for (int i = server.posts.posts.size() - 1; i >= 0 && !tag.isEmpty() && list.size() < PAGE_SIZE; i--) {
                Posts.Post post = server.posts.posts.get(i);
                User owner = server.accounts.byId(post.userId);
                if (carries(post.text, tag) && !post.media.isEmpty() && maySee(server.accounts, me, owner) && skipped++ >= from) {
                    Posts.Media first = post.media.get(0);
                    list.add(map("post_id", post.id, "user_id", owner.userId, "username", owner.username,
                            "post_media_type", first.type, "post_media", first.file, "post_media_thumb", first.thumb));
                }
            }
            return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, "Hashtag posts", map("endless_info", list));
        });
    }

    // "#tag" as a whole tag (not the start of a longer one), in any case, cut as the app's HashTagHelper cuts tags
    static boolean carries(String caption, String tag) {
        return caption != null && Pattern.compile("#" + Pattern.quote(tag) + "(?![\\p{L}\\p{N}_$])", Pattern.CASE_INSENSITIVE)
                .matcher(caption).find();
    }

    // the tags a caption carries, each once, as written first
    static Set<String> tags(String caption) {
        Set<String> tags = new LinkedHashSet<>();
        for (Matcher m = TAG.matcher(caption == null ? "" : caption); m.find(); ) {
            tags.add(m.group(1));
        }
        return tags;
    }

    private static final Pattern TAG = Pattern.compile("#([\\p{L}\\p{N}_$]+)");

    // neither has blocked the other, and the owner is me, public, or followed by me
    static boolean maySee(Accounts accounts, User me, User owner) {
        return owner != null && !accounts.blocked(me, owner.userId)
                && (owner == me || !Accounts.PRIVATE.equals(owner.accountType) || accounts.follows(me, owner.userId));
    }
}
