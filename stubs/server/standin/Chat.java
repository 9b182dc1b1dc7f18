package standin;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.Accounts.User;

import static standin.Posts.onAuthorised;
import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's chat: 1:1 messages (text, media, story replies) with per-side clear and delete, the friends
// to chat with, groups with members, pictures, notification switch and per-member clear, and the socket.io events
// (online users, 1:1 messages relayed to the friend online, a group message answered to its sender only, typing).
public class Chat {

    static class Message {
        String id, groupId, from, to = "", text, image = "", imageThumb = "", video = "", videoThumb = "", read = "0",
                replyId = "0", replyFrom = "", date, time;
        long seq;
        final Set<String> cleared = new LinkedHashSet<>(), deleted = new LinkedHashSet<>();
    }

    static class Group {
        String id, name, picture = "", creator, notification;
        long seq;
        final Set<String> members = new LinkedHashSet<>();
    }

    final List<Message> messages = new ArrayList<>(), groupMessages = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    private final StandInServer server;
    private final Accounts accounts;
    private final Map<UUID, String> online = new HashMap<>();
    private int nextId = 1, nextGroupMessageId = 1;
    private long seq;

    Chat(StandInServer server, java.util.function.Function<String, StandInServer.Endpoint> registered) {
        this.server = server;
        this.accounts = server.accounts;
        // the new chat's and the group picker's friends; the profile's lists (flag following/follower/all) stay with Profiles
        StandInServer.Endpoint profileLists = registered.apply("/get_friend_list.php");
        onAuthorised(server, "/get_friend_list.php", (me, in, files) -> {
            if (Arrays.asList("following", "follower", "all").contains(in.getOrDefault("flag", ""))) {
                return profileLists.answer(in, files);
            }
            List<Object> list = new ArrayList<>();
            for (User user : accounts.users) {
                if (user != me && (me.following.contains(user.userId) || user.following.contains(me.userId))) {
                    list.add(map("user_id", user.userId, "from_user_id", me.userId, "to_user_id", user.userId, "full_name", user.fullName,
                            "username", user.username, "profile_picture", user.picture));
                }
            }
            return page(list, in.get("page"), 10);
        });
        // the single chat screen sends the friend as user_id: the token names the caller
        server.on("/get_personal_message.php", (in, files) -> {
            User me = byToken(in.get("token"));
            if (me == null) {
                return StandInServer.unauthorised();
            }
            String friend = me.userId.equals(in.get("user_id")) ? in.get("from_user_id") : in.get("user_id");
            List<Object> list = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (between(messages.get(i), me.userId, friend) && visible(messages.get(i), me.userId)) {
                    list.add(json(read(messages.get(i), me)));
                }
            }
            return page(list, in.get("page"), 20);
        });
        onAuthorised(server, "/check_single_chat_record.php", (me, in, files) -> {
            String friend = me.userId.equals(in.get("from_user_id")) ? in.get("to_user_id") : in.get("from_user_id");
            long last = number(in.get("last_id"));
            List<Object> list = new ArrayList<>();
            for (Message m : messages) {
                if (Long.parseLong(m.id) > last && between(m, me.userId, friend) && visible(m, me.userId)) {
                    list.add(json(read(m, me)));
                }
            }
            return reply(true, list.isEmpty() ? Posts.NO_DATA_FOUND : "Messages", map("endless_info", list));
        });
        onAuthorised(server, "/message_insert.php", (me, in, files) -> {
            Message m = message(me, null, in.get("to_user_id"), in.getOrDefault("text_message", "notext"), in.get("reply_message_id"),
                    in.getOrDefault("reply_message_from", ""));
            if (accounts.byId(m.to) == null) {
                return reply(false, "No such user", null);
            }
            if ("story".equals(m.replyFrom) && Stories.current.repliesOff.contains(m.to)) {
                return reply(false, "Replies are off", null);
            }
            if ("notext".equals(m.text) || "story".equals(m.replyFrom)) {
                m.image = file(me, files, "file", "message_gallery_" + m.id + ".jpg");
                m.imageThumb = file(me, files, "file_thumb", "message_gallery_thumb_" + m.id + ".jpg");
                m.video = file(me, files, "video", "message_video_" + m.id + ".mp4");
                m.videoThumb = file(me, files, "video_thumb", "message_video_thumb_" + m.id + ".jpg");
            }
            messages.add(m);
            Map<String, Object> json = json(m);
            Map<String, Object> answer = reply(true, "Message sent", map("endless_info", Collections.singletonList(json)));
            answer.putAll(json);
            answer.put("result", "true");
            answer.put("reason", "Message sent");
            tell(m.to, "res_sngl_chat_msg_send", json);
            return answer;
        });
        onAuthorised(server, "/message_file_upload.php", (me, in, files) -> {
            String kind = "video".equals(in.get("file_type")) ? "video" : "image";
            String name = (in.containsKey("group_id") ? "group_message_" : "message_gallery_") + kind + "_" + (++seq);
            String file = file(me, files, "file", name + ("video".equals(kind) ? ".mp4" : ".jpg"));
            String thumb = file(me, files, "file_thumb", name + "_thumb.jpg");
            if (file.isEmpty()) {
                return reply(false, "No file", null);
            }
            if (in.containsKey("group_id")) {
                file = me.username + "/" + file;
                thumb = thumb.isEmpty() ? "" : me.username + "/" + thumb;
            }
            return reply(true, "File uploaded", map("endless_info", Collections.singletonList(map("file", file, "file_thumb", thumb))));
        });
        onAuthorised(server, "/remove_message.php", (me, in, files) -> {
            Message m = find(messages, in.get("id"));
            if (m == null || !(me.userId.equals(m.from) || me.userId.equals(m.to))) {
                return reply(false, "No such message", null);
            }
            m.deleted.add(me.userId);
            return reply(true, "Message deleted", null);
        });
        onAuthorised(server, "/remove_all_message.php", (me, in, files) -> {
            String friend = me.userId.equals(in.get("my_id")) ? in.get("friend_id") : in.get("my_id");
            for (Message m : messages) {
                if (between(m, me.userId, friend)) {
                    m.cleared.add(me.userId);
                }
            }
            return reply(true, "Chat cleared", null);
        });
        onAuthorised(server, "/get_message_list.php", (me, in, files) -> {
            Map<String, Long> last = new HashMap<>();
            for (Message m : messages) {
                if ((me.userId.equals(m.from) || me.userId.equals(m.to)) && visible(m, me.userId)) {
                    last.put(me.userId.equals(m.from) ? m.to : m.from, m.seq);
                }
            }
            for (Group g : groups) {
                if (g.members.contains(me.userId)) {
                    last.put("group:" + g.id, g.seq);
                }
            }
            List<String> keys = new ArrayList<>(last.keySet());
            keys.sort(Comparator.comparing(last::get).reversed());
            List<Object> list = new ArrayList<>();
            for (String key : keys) {
                if (key.startsWith("group:")) {
                    Group g = group(key.substring(6));
                    list.add(map("group_id", g.id, "group_name", g.name, "group_profile_picture", g.picture,
                            "notification_status", g.notification, "total_group_member", String.valueOf(g.members.size())));
                } else {
                    User u = accounts.byId(key);
                    list.add(map("user_id", u.userId, "username", u.username, "full_name", u.fullName, "profile_picture", u.picture));
                }
            }
            return reply(true, list.isEmpty() ? Posts.NO_DATA_FOUND : "Recent chats", map("endless_info", list));
        });
        groups();
        sockets(server.sockets());
    }

    private void groups() {
        onAuthorised(server, "/get_all_group.php", (me, in, files) -> {
            List<Object> list = new ArrayList<>();
            for (Group g : groups) {
                if (g.members.contains(me.userId)) {
                    list.add(groupJson(g));
                }
            }
            return reply(true, "Groups", map("endless_info", list));
        });
        onAuthorised(server, "/group_message_create.php", (me, in, files) -> {
            Group g = new Group();
            g.id = String.valueOf(groups.size() + 1);
            g.name = in.getOrDefault("group_name", "");
            g.creator = me.userId;
            g.notification = in.getOrDefault("notification_status", "0");
            g.seq = ++seq;
            g.members.add(me.userId);
            add(g, in.getOrDefault("group_member_user_id", ""));
            if (g.name.isEmpty() || g.members.size() < 2) {
                return reply(false, "A group needs a name and people", null);
            }
            picture(g, me, files);
            groups.add(g);
            return reply(true, "Group created", map("group_id", g.id, "total_group_member", String.valueOf(g.members.size()),
                    "endless_info", members(g)));
        });
        onMember("/group_name_edit.php", (me, g, in) -> {
            String value = in.getOrDefault("group_name", "");
            if (value.equals("0") || value.equals("1")) {
                g.notification = value;
            } else if (!value.trim().isEmpty()) {
                g.name = value;
            }
            return reply(true, "Group updated", null);
        });
        onMember("/group_profile_picture.php", null);
        onMember("/get_group_member.php", (me, g, in) -> reply(true, "Members", map("endless_info", members(g))));
        onMember("/remove_all_group_message.php", (me, g, in) -> {
            for (Message m : groupMessages) {
                if (m.groupId.equals(g.id)) {
                    m.cleared.add(me.userId);
                }
            }
            return reply(true, "Chat cleared", null);
        });
        onMember("/member_leave_group.php", (me, g, in) -> {
            g.members.remove(me.userId);
            return reply(true, "Left the group", null);
        });
        onMember("/add_friend_group.php", (me, g, in) -> {
            add(g, in.getOrDefault("group_user_id", ""));
            return reply(true, "Members added", map("total_group_member", String.valueOf(g.members.size()), "endless_info", members(g)));
        });
        onMember("/fetch_message_group_chat.php", (me, g, in) -> {
            List<Object> list = new ArrayList<>();
            for (int i = groupMessages.size() - 1; i >= 0; i--) {
                if (groupMessages.get(i).groupId.equals(g.id) && visible(groupMessages.get(i), me.userId)) {
                    list.add(groupJson(groupMessages.get(i), g));
                }
            }
            return page(list, in.get("page"), 20);
        });
        onMember("/check_group_message_record.php", (me, g, in) -> {
            List<Object> list = new ArrayList<>();
            for (Message m : groupMessages) {
                if (m.groupId.equals(g.id) && Long.parseLong(m.id) > number(in.get("last_id")) && visible(m, me.userId)) {
                    list.add(groupJson(m, g));
                }
            }
            return reply(true, list.isEmpty() ? Posts.NO_DATA_FOUND : "Messages", map("endless_info", list));
        });
        onMember("/group_chat_insert.php", (me, g, in) -> {
            Message m = message(me, g, "", in.getOrDefault("text_message", "notext"), in.get("reply_message_id"), in.getOrDefault("reply_message_from", ""));
            groupMessages.add(m);
            return reply(true, "Message sent", map("endless_info", Collections.singletonList(groupJson(m, g))));
        });
        onMember("/remove_group_message.php", (me, g, in) -> {
            Message m = find(groupMessages, in.get("message_id"));
            if (m == null || !m.groupId.equals(g.id)) {
                return reply(false, "No such message", null);
            }
            m.deleted.add(me.userId);
            return reply(true, "Message deleted", null);
        });
    }

    interface GroupEndpoint {
        Map<String, Object> answer(User me, Group g, Map<String, String> in) throws Exception;
    }

    // An endpoint for the members of the group named by group_id; a null endpoint takes the group's new picture
    private void onMember(String path, GroupEndpoint endpoint) {
        onAuthorised(server, path, (me, in, files) -> {
            Group g = group(in.get("group_id"));
            if (g == null || !g.members.contains(me.userId)) {
                return reply(false, "Not a member of this group", null);
            }
            if (endpoint == null) {
                return picture(g, me, files) ? reply(true, "Group picture updated", map("group_profile_picture", g.picture))
                        : reply(false, "No picture", null);
            }
            return endpoint.answer(me, g, in);
        });
    }

    private void sockets(SocketIOServer sockets) {
        sockets.addEventListener("req_online_user", List.class, (client, data, ack) -> {
            String user = field(data, "user_id");
            synchronized (server) {
                online.put(client.getSessionId(), user);
            }
            sockets.getBroadcastOperations().sendEvent("res_online_user", map("data", Collections.singletonList(map("user_id", user))));
        });
        sockets.addDisconnectListener(client -> {
            String user;
            synchronized (server) {
                user = online.remove(client.getSessionId());
            }
            if (user != null && !online.containsValue(user)) {
                sockets.getBroadcastOperations().sendEvent("res_offline_user", map("data", Collections.singletonList(map("user_id", user))));
            }
        });
        sockets.addEventListener("req_sngl_chat_start", List.class, (client, data, ack) -> {
            String friend = field(data, "to_user_id");
            if (friend != null && online.containsValue(friend)) {
                client.sendEvent("res_online_user", map("data", Collections.singletonList(map("user_id", friend))));
            }
        });
        sockets.addEventListener("req_sngl_chat_msg_send", List.class, (client, data, ack) -> {
            Map<String, Object> json;
            synchronized (server) {
                User me = accounts.byId(field(data, "from_user_id"));
                if (me == null || accounts.byId(field(data, "to_user_id")) == null) {
                    return;
                }
                Message m = fromSocket(me, null, field(data, "to_user_id"), data);
                messages.add(m);
                json = json(m);
            }
            client.sendEvent("res_sngl_chat_msg_send", map("data", Collections.singletonList(json)));
            tell((String) json.get("to_user_id"), "res_sngl_chat_msg_send", json);
        });
        relay(sockets, "req_sngl_chat_type_start", "res_sngl_chat_type_start");
        relay(sockets, "req_sngl_chat_type_end", "res_sngl_chat_type_end");
        // only members join a group's room
        sockets.addEventListener("req_grp_chat_start", List.class, (client, data, ack) -> {
            synchronized (server) {
                Group g = group(field(data, "group_id"));
                if (g == null || !g.members.contains(field(data, "user_id"))) {
                    return;
                }
            }
            client.joinRoom("group" + field(data, "group_id"));
        });
        sockets.addEventListener("req_grp_chat_end", List.class, (client, data, ack) -> client.leaveRoom("group" + field(data, "group_id")));
        sockets.addEventListener("req_grp_chat_msg_send", List.class, (client, data, ack) -> {
            Map<String, Object> json;
            synchronized (server) {
                User me = accounts.byId(field(data, "from_user_id"));
                Group g = group(field(data, "group_id"));
                if (me == null || g == null || !g.members.contains(me.userId)) {
                    return;
                }
                Message m = fromSocket(me, g, "", data);
                groupMessages.add(m);
                json = groupJson(m, g);
            }
            // the app takes this event as the answer to its own send; the other members read it from the group's history
            client.sendEvent("res_grp_chat_msg_send", map("data", Collections.singletonList(json)));
        });
        sockets.addEventListener("req_grp_chat_type_start", List.class, (client, data, ack) -> sockets.getRoomOperations("group" + field(data, "group_id"))
                .sendEvent("res_grp_chat_type_start", map("data", Collections.singletonList(map("user_id", field(data, "user_id"), "username", field(data, "username"))))));
        sockets.addEventListener("req_grp_chat_type_end", List.class, (client, data, ack) -> sockets.getRoomOperations("group" + field(data, "group_id"))
                .sendEvent("res_grp_chat_type_end", map("data", Collections.singletonList(map("user_id", field(data, "user_id"))))));
    }

    // typing in a 1:1 chat goes to the friend's sockets only
    private void relay(SocketIOServer sockets, String request, String response) {
        sockets.addEventListener(request, List.class, (client, data, ack) ->
                tell(field(data, "to_user_id"), response, map("user_id", field(data, "user_id"), "username", field(data, "username"))));
    }

    private void tell(String userId, String event, Map<String, Object> json) {
        List<UUID> clients = new ArrayList<>();
        synchronized (server) {
            for (Map.Entry<UUID, String> e : online.entrySet()) {
                if (e.getValue().equals(userId)) {
                    clients.add(e.getKey());
                }
            }
        }
        for (UUID id : clients) {
            SocketIOClient client = server.sockets().getClient(id);
            if (client != null) {
                client.sendEvent(event, map("data", Collections.singletonList(json)));
            }
        }
    }

    private static String field(List<?> data, String key) {
        Object value = data == null || data.isEmpty() || !(data.get(0) instanceof Map) ? null : ((Map<?, ?>) data.get(0)).get(key);
        return value == null ? null : String.valueOf(value);
    }

    private Message fromSocket(User me, Group g, String to, List<?> data) {
        Message m = message(me, g, to, field(data, "text_message") == null ? "notext" : field(data, "text_message"),
                field(data, "reply_message_id"), field(data, "reply_message_from"));
        m.image = nonNull(field(data, "image"));
        m.imageThumb = nonNull(field(data, "image_thumb"));
        m.video = nonNull(field(data, "video"));
        m.videoThumb = nonNull(field(data, "video_thumb"));
        return m;
    }

    private Message message(User me, Group g, String to, String text, String replyId, String replyFrom) {
        Message m = new Message();
        m.id = String.valueOf(g == null ? nextId++ : nextGroupMessageId++);
        m.groupId = g == null ? null : g.id;
        m.from = me.userId;
        m.to = to;
        m.text = text;
        m.replyId = replyId == null || replyId.isEmpty() ? "0" : replyId;
        m.replyFrom = nonNull(replyFrom);
        String now = Posts.now();
        m.date = now.substring(0, 10);
        m.time = now.substring(11);
        m.seq = ++seq;
        if (g != null) {
            g.seq = m.seq;
        }
        return m;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private Map<String, Object> json(Message m) {
        boolean story = "story".equals(m.replyFrom);
        Message r = story ? null : find(messages, m.replyId);
        User replied = r == null ? null : accounts.byId(r.from);
        return map("id", m.id, "from_user_id", m.from, "to_user_id", m.to, "username", accounts.byId(m.from).username,
                "text_message", m.text, "image", m.image, "image_thumb", m.imageThumb, "video", m.video, "video_thumb", m.videoThumb,
                "send_status", "1", "read_status", m.read, "from_clear", m.cleared.contains(m.from) ? "1" : "0",
                "to_clear", m.cleared.contains(m.to) ? "1" : "0", "from_delete", m.deleted.contains(m.from) ? "1" : "0",
                "to_delete", m.deleted.contains(m.to) ? "1" : "0", "sending_date", m.date, "sending_time", m.time,
                "reply_message_id", m.replyId, "reply_message_from", m.replyFrom, "reply_text_message", r == null ? "" : r.text,
                // a story reply carries the story's picture it answers
                "reply_image_thumb", story ? m.imageThumb : r == null ? "" : r.imageThumb,
                "reply_video_thumb", story ? m.image : r == null ? "" : r.videoThumb,
                "reply_username", replied == null ? "" : replied.username, "reply_full_name", replied == null ? "" : replied.fullName);
    }

    private Map<String, Object> groupJson(Message m, Group g) {
        Message r = find(groupMessages, m.replyId);
        User from = accounts.byId(m.from), replied = r == null ? null : accounts.byId(r.from);
        return map("id", m.id, "group_id", g.id, "from_user_id", m.from, "username", from.username, "fullname", from.fullName,
                "text_message", m.text, "image", m.image, "image_thumb", m.imageThumb, "video", m.video, "video_thumb", m.videoThumb,
                "send_status", "1", "sending_date", m.date, "sending_time", m.time, "group_name", g.name, "group_profile_picture", g.picture,
                "notification_status", g.notification, "reply_message_id", m.replyId, "reply_message_from", m.replyFrom,
                "reply_text_message", r == null ? "" : r.text, "reply_image_thumb", r == null ? "" : r.imageThumb,
                "reply_video_thumb", r == null ? "" : r.videoThumb, "reply_username", replied == null ? "" : replied.username);
    }

    private Map<String, Object> groupJson(Group g) {
        return map("id", g.id, "group_id", g.id, "group_name", g.name, "user_id", g.creator, "group_profile_picture", g.picture,
                "notification_status", g.notification, "total_group_member", String.valueOf(g.members.size()));
    }

    private List<Object> members(Group g) {
        List<Object> list = new ArrayList<>();
        for (String id : g.members) {
            User u = accounts.byId(id);
            list.add(map("id", g.id + id, "group_id", g.id, "user_id", u.userId, "full_name", u.fullName, "username", u.username,
                    "profile_picture", u.picture, "total_group_member", String.valueOf(g.members.size())));
        }
        return list;
    }

    // member ids come comma separated; only known users join
    private void add(Group g, String ids) {
        for (String id : ids.split(",")) {
            if (accounts.byId(id.trim()) != null) {
                g.members.add(id.trim());
            }
        }
    }

    private boolean picture(Group g, User me, Map<String, byte[]> files) {
        byte[] bytes = files.get("group_profile_picture");
        if (bytes == null || bytes.length == 0) {
            return false;
        }
        g.picture = "media/" + me.username + "/" + server.store(me.username, "group_picture_" + g.id + "_" + (++seq) + ".jpg", bytes);
        return true;
    }

    private String file(User me, Map<String, byte[]> files, String part, String name) {
        byte[] bytes = files.get(part);
        return bytes == null || bytes.length == 0 ? "" : server.store(me.username, name, bytes);
    }

    private Message read(Message m, User me) {
        if (me.userId.equals(m.to)) {
            m.read = "1";
        }
        return m;
    }

    private static boolean between(Message m, String a, String b) {
        return (a.equals(m.from) && b != null && b.equals(m.to)) || (a.equals(m.to) && b != null && b.equals(m.from));
    }

    private static boolean visible(Message m, String userId) {
        return !m.cleared.contains(userId) && !m.deleted.contains(userId);
    }

    private static Message find(List<Message> list, String id) {
        for (Message m : list) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Group group(String id) {
        for (Group g : groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private User byToken(String token) {
        for (User user : accounts.users) {
            if (token != null && !token.isEmpty() && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, Object> page(List<Object> list, String page, int size) {
        int from = (int) Math.max(0, (number(page) - 1) * size);
        List<Object> slice = from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
        return reply(true, slice.isEmpty() ? Posts.NO_DATA_FOUND : "List", map("endless_info", new ArrayList<>(slice)));
    }
}
