package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Accounts.User;

import static standin.Posts.NO_DATA_FOUND;
import static standin.Posts.onAuthorised;
import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's stories: uploads, who saw which story, mutes, hide-from lists and the story settings.
// A story shows for 24 hours to the owner and to those who follow the owner, unless the owner hid it from them.
public class Stories {

    static final long DAY = 24L * 60 * 60 * 1000;
    static final String DELETED = "2";

    static class Story {
        String id, userId, file, thumb, duration, text, status = "1", uploaded;
        long time;
        final Set<String> seen = new LinkedHashSet<>();
    }

    final List<Story> stories = new ArrayList<>();
    // user id -> the ids of users whose stories that user muted / whom that user hides own stories from
    final Map<String, Set<String>> muted = new LinkedHashMap<>(), hidden = new LinkedHashMap<>();
    // users who turned story replies off
    final Set<String> repliesOff = new LinkedHashSet<>();
    private final Accounts accounts;
    private int nextId = 1;
    // the server's stories, for the feed's story ring (Posts.postInfo)
    static Stories current;

    Stories(StandInServer server) {
        this.accounts = server.accounts;
        current = this;
        onAuthorised(server, "/story_insert.php", (me, in, files) -> {
            byte[] file = files.get("file");
            if (file == null || file.length == 0) {
                return reply(false, "No story file", null);
            }
            Story story = new Story();
            story.id = String.valueOf(nextId++);
            story.userId = me.userId;
            String name = in.getOrDefault("file", "story.jpg");
            story.file = server.store(me.username, "story_" + story.id + name.substring(Math.max(0, name.lastIndexOf('.'))), file);
            byte[] thumb = files.containsKey("file_thumb") ? files.get("file_thumb") : files.get("file1");
            story.thumb = thumb != null && thumb.length > 0 ? server.store(me.username, "story_thumb_" + story.id + ".jpg", thumb) : story.file;
            // the multi upload sends the item's caption in "duration" and "notext" as story_text
            String duration = in.getOrDefault("duration", "");
            boolean numeric = duration.matches("\\d+");
            story.duration = numeric ? duration : "5000";
            story.text = numeric || duration.isEmpty() ? in.getOrDefault("story_text", "notext") : duration;
            story.time = System.currentTimeMillis();
            story.uploaded = Posts.now();
            stories.add(story);
            return reply(true, "Story uploaded", map("id", story.id, "file_path", story.file, "file_thumb_path", story.thumb,
                    "duration", story.duration, "upload_time", story.uploaded, "added_date", story.uploaded));
        });
        onAuthorised(server, "/fetch_my_story_list.php", (me, in, files) -> {
            List<Object> list = items(me, me);
            return list.isEmpty() ? reply(false, NO_DATA_FOUND, null)
                    : reply(true, "My stories", map("count", String.valueOf(list.size()), "endless_info", list));
        });
        onAuthorised(server, "/fetch_story_data.php", (me, in, files) -> {
            User owner = accounts.byId(in.get("to_user_id"));
            List<Object> list = owner == null ? new ArrayList<>() : items(me, owner);
            return list.isEmpty() ? reply(false, NO_DATA_FOUND, null) : reply(true, "Stories", map("endless_info", list));
        });
        // the header: who has stories for me ("seen_status" "1" while one is unseen); the story page splits them
        onAuthorised(server, "/fetch_story_list.php", (me, in, files) -> {
            List<Object> stories = new ArrayList<>(), mutes = new ArrayList<>();
            for (User owner : owners(me)) {
                (mutedBy(me).contains(owner.userId) ? mutes : stories).add(header(me, owner));
            }
            return reply(true, "Stories", map("stories", stories, "mute_stories", mutes));
        });
        onAuthorised(server, "/fetch_story_seen_unseen.php", (me, in, files) -> {
            List<Object> recent = new ArrayList<>(), viewed = new ArrayList<>(), mutes = new ArrayList<>();
            for (User owner : owners(me)) {
                Map<String, Object> header = header(me, owner);
                (mutedBy(me).contains(owner.userId) ? mutes : "1".equals(header.get("seen_status")) ? recent : viewed).add(header);
            }
            return reply(true, "Stories", map("recent_stories", recent, "viewed_stories", viewed, "mute_stories", mutes));
        });
        onAuthorised(server, "/story_seen_insert.php", (me, in, files) -> {
            Story story = visible(me, in.get("story_id"));
            return story == null ? reply(false, "Story not available", null)
                    : story.seen.add(me.userId) ? reply(true, "Story seen", null) : reply(false, "Already seen", null);
        });
        // a story push carries the ids of the stories it announced ("5" or "5,6"): the first still to be seen answers
        onAuthorised(server, "/check_story.php", (me, in, files) -> {
            Story story = null;
            for (String id : in.getOrDefault("story_id", "").split(",")) {
                story = story == null ? visible(me, id.trim()) : story;
            }
            return story == null ? reply(false, "Story not available", null)
                    : reply(true, "Story", map("endless_info", items(me, accounts.byId(story.userId))));
        });
        // story_status "2" deletes my story; another status marks it (highlight)
        onAuthorised(server, "/story_highlight_and_delete.php", (me, in, files) -> {
            Story story = story(in.get("story_id"));
            if (story == null || !story.userId.equals(me.userId) || DELETED.equals(story.status)) {
                return reply(false, "No such story of yours", null);
            }
            story.status = in.getOrDefault("story_status", story.status);
            return reply(true, DELETED.equals(story.status) ? "Story deleted" : "Story updated", null);
        });
        onAuthorised(server, "/get_story_seen_list.php", (me, in, files) -> {
            Story story = story(in.get("story_id"));
            List<Object> list = new ArrayList<>();
            if (story != null && story.userId.equals(me.userId) && Posts.parse(in.get("page")) <= 1) {
                for (String viewer : story.seen) {
                    User user = accounts.byId(viewer);
                    if (user != null && user != me) {
                        list.add(map("user_id", user.userId, "username", user.username, "full_name", user.fullName,
                                "profile_picture", user.picture));
                    }
                }
            }
            return list.isEmpty() ? reply(false, NO_DATA_FOUND, null) : reply(true, "Viewers", map("endless_info", list));
        });
        onAuthorised(server, "/insert_mute_story_user.php", (me, in, files) -> {
            User other = accounts.byId(in.get("mute_user_id"));
            if (other == null || other == me) {
                return reply(false, "No such user", null);
            }
            if ("1".equals(in.get("mute_status"))) {
                mutedBy(me).add(other.userId);
                return reply(true, "User Mute Successfully", null);
            }
            mutedBy(me).remove(other.userId);
            return reply(true, "User Unmute Successfully", null);
        });
        settingEndpoints(server);
    }

    private void settingEndpoints(StandInServer server) {
        onAuthorised(server, "/get_story_setting.php", (me, in, files) -> reply(true, "Story settings",
                map("count_people", String.valueOf(hiddenBy(me).size()), "allow_mess_reply", repliesOff.contains(me.userId) ? "off" : "on",
                        "allow_sharing", me.storyShare, "save_gallery", me.storySave, "download_story", me.storyDownload)));
        onAuthorised(server, "/edit_story_setting.php", (me, in, files) -> {
            String flag = in.getOrDefault("setting_flag", "");
            if (!flag.equals("on") && !flag.equals("off")) {
                return reply(false, "Bad setting", null);
            }
            switch (in.getOrDefault("setting_title", "")) {
                case "allow_mess_reply":
                    if (flag.equals("off")) repliesOff.add(me.userId); else repliesOff.remove(me.userId);
                    break;
                case "save_gallery": me.storySave = flag; break;
                case "allow_sharing": me.storyShare = flag; break;
                case "download_story": me.storyDownload = flag; break;
                default: return reply(false, "Bad setting", null);
            }
            return reply(true, "Setting updated", null);
        });
        // the people I follow or who follow me, with whether I hide my stories from them
        onAuthorised(server, "/get_story_friend_list.php", (me, in, files) -> {
            List<Object> list = new ArrayList<>();
            for (User user : accounts.users) {
                if (Posts.parse(in.get("page")) <= 1 && user != me && !accounts.blocked(me, user.userId)
                        && (me.following.contains(user.userId) || user.following.contains(me.userId))) {
                    list.add(map("from_user_id", me.userId, "to_user_id", user.userId, "full_name", user.fullName,
                            "username", user.username, "profile_picture", user.picture,
                            "hide_status", hiddenBy(me).contains(user.userId) ? "1" : null));
                }
            }
            return list.isEmpty() ? reply(false, NO_DATA_FOUND, null) : reply(true, "Friends", map("endless_info", list));
        });
        // hide_people and hide_status: comma lists of user ids and "1" (hide) / "0" (show again)
        onAuthorised(server, "/insert_hide_people.php", (me, in, files) -> {
            String[] people = in.getOrDefault("hide_people", "").split(","), status = in.getOrDefault("hide_status", "").split(",");
            if (people.length != status.length || people[0].trim().isEmpty()) {
                return reply(false, "Nobody selected", null);
            }
            for (int i = 0; i < people.length; i++) {
                if ("1".equals(status[i].trim())) hiddenBy(me).add(people[i].trim()); else hiddenBy(me).remove(people[i].trim());
            }
            return reply(true, "Hide list updated", null);
        });
    }

    Set<String> mutedBy(User user) {
        return muted.computeIfAbsent(user.userId, id -> new LinkedHashSet<>());
    }

    Set<String> hiddenBy(User user) {
        return hidden.computeIfAbsent(user.userId, id -> new LinkedHashSet<>());
    }

    Story story(String id) {
        for (Story story : stories) {
            if (story.id.equals(id)) {
                return story;
            }
        }
        return null;
    }

    // The story, if it is not deleted nor older than a day and its owner lets me see it.
    Story visible(User me, String id) {
        Story story = story(id);
        return story != null && live(story) && mayWatch(me, accounts.byId(story.userId)) ? story : null;
    }

    static boolean live(Story story) {
        return !DELETED.equals(story.status) && System.currentTimeMillis() - story.time < DAY;
    }

    boolean mayWatch(User me, User owner) {
        return owner == me || (accounts.follows(me, owner.userId) && !accounts.blocked(me, owner.userId) && !hiddenBy(owner).contains(me.userId));
    }

    // The owner's live stories I may see, oldest first.
    List<Story> live(User me, User owner) {
        List<Story> list = new ArrayList<>();
        for (Story story : stories) {
            if (story.userId.equals(owner.userId) && live(story) && mayWatch(me, owner)) {
                list.add(story);
            }
        }
        return list;
    }

    List<Object> items(User me, User owner) {
        List<Object> list = new ArrayList<>();
        for (Story story : live(me, owner)) {
            list.add(map("story_id", story.id, "user_id", owner.userId, "username", owner.username, "full_name", owner.fullName,
                    "profile_picture", owner.picture, "story_file_path", story.file, "story_thumb_file_path", story.thumb,
                    "duration", story.duration, "story_text", story.text, "story_status", story.status,
                    "upload_time", story.uploaded, "added_date", story.uploaded,
                    "seen_status", story.seen.contains(me.userId) ? "seen" : "unseen", "allow_sharing", owner.storyShare,
                    "download_story", owner.storyDownload, "save_gallery", owner.storySave));
        }
        return list;
    }

    // The people I follow who have stories for me, latest story first.
    List<User> owners(User me) {
        List<User> owners = new ArrayList<>();
        for (int i = stories.size() - 1; i >= 0; i--) {
            User owner = accounts.byId(stories.get(i).userId);
            if (owner != me && !owners.contains(owner) && !live(me, owner).isEmpty()) {
                owners.add(owner);
            }
        }
        return owners;
    }

    // the feed card's "seen_status": "1" while the poster has a story I have not seen
    static String ring(User me, String ownerId) {
        User owner = current == null ? null : current.accounts.byId(ownerId);
        return owner == null || owner == me ? "0" : current.unseen(me, owner);
    }

    // "1" while the owner has a story I have not seen
    String unseen(User me, User owner) {
        for (Story story : live(me, owner)) {
            if (!story.seen.contains(me.userId)) {
                return "1";
            }
        }
        return "0";
    }

    private Map<String, Object> header(User me, User owner) {
        List<Story> live = live(me, owner);
        Story last = live.get(live.size() - 1);
        return map("user_id", owner.userId, "username", owner.username, "full_name", owner.fullName,
                "profile_picture", owner.picture, "story_id", last.id, "story_thumb_file_path", last.thumb,
                "count", String.valueOf(live.size()), "total_story_count", String.valueOf(live.size()),
                "upload_time", last.uploaded, "added_date", last.uploaded, "seen_status", unseen(me, owner),
                "mute_status", mutedBy(me).contains(owner.userId) ? "1" : "0");
    }
}
