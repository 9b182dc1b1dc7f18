package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Accounts.User;

import static standin.Posts.onAuthorised;
import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's one-to-one messages: sending (a story reply too) and the recent chat list.
public class Messages {

    final List<Map<String, Object>> messages = new ArrayList<>();
    private int nextId = 1;

    Messages(StandInServer server, Stories stories) {
        Accounts accounts = server.accounts;
        // the answer carries the message at the top level (the story reply reads it there) and in endless_info
        onAuthorised(server, "/message_insert.php", (me, in, files) -> {
            User to = accounts.byId(in.get("to_user_id"));
            String text = in.getOrDefault("text_message", "").trim();
            if (to == null || to == me || accounts.blocked(me, to.userId) || text.isEmpty()) {
                return reply(false, "Message not sent", null);
            }
            boolean storyReply = "story".equals(in.get("reply_message_from"));
            if (storyReply && stories.repliesOff.contains(to.userId)) {
                return reply(false, "Replies are off", null);
            }
            Date now = new Date();
            Map<String, Object> message = map("id", String.valueOf(nextId++), "from_user_id", me.userId, "to_user_id", to.userId,
                    "text_message", text, "image", "", "image_thumb", "", "video", "", "video_thumb", "",
                    "send_status", in.getOrDefault("send_status", "1"), "read_status", in.getOrDefault("read_status", "0"),
                    "from_clear", "0", "to_clear", "0", "from_delete", "0", "to_delete", "0",
                    "sending_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now),
                    "sending_time", new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(now),
                    "reply_message_id", in.getOrDefault("reply_message_id", "0"),
                    "reply_message_from", in.getOrDefault("reply_message_from", ""), "reply_text_message", "",
                    "reply_image_thumb", "", "reply_video_thumb", "", "reply_username", storyReply ? to.username : "");
            messages.add(message);
            Map<String, Object> answer = reply(true, "Message sent", map("endless_info", new Object[]{message}));
            for (Map.Entry<String, Object> field : message.entrySet()) {
                answer.putIfAbsent(field.getKey(), field.getValue());
            }
            return answer;
        });
        // the people I have written to or heard from, latest first
        onAuthorised(server, "/get_message_list.php", (me, in, files) -> {
            List<Object> list = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                Map<String, Object> message = messages.get(i);
                String other = me.userId.equals(message.get("from_user_id")) ? (String) message.get("to_user_id")
                        : me.userId.equals(message.get("to_user_id")) ? (String) message.get("from_user_id") : null;
                User user = other == null || seen.contains(other) ? null : accounts.byId(other);
                if (user != null && !accounts.blocked(me, other)) {
                    seen.add(other);
                    list.add(map("user_id", user.userId, "username", user.username, "full_name", user.fullName,
                            "profile_picture", user.picture));
                }
            }
            return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, "Chats", map("endless_info", list));
        });
    }
}
