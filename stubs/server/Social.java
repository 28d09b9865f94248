// Part of the server stand-in: the social records (schoolmates' posts with their likes and
// comments, friend requests, follows) and the answers of their endpoints, for the user who asks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Social {
    /** Thrown for an answer that is the envelope's own fields rather than its data. */
    static class Fields extends RuntimeException {
        final JsonObject fields;

        Fields(JsonObject fields) {
            this.fields = fields;
        }
    }

    private final JsonObject records;

    Social(JsonObject records) {
        this.records = records;
    }

    /** The answer of a social endpoint, or null when the endpoint is not one. */
    JsonElement answer(String endpoint, JsonObject body, JsonObject user) {
        Matcher m;
        if ((m = match("GET /api/cli/dynamics(?:/user/(\\d+))?", endpoint)) != null) {
            JsonArray posts = new JsonArray();
            for (JsonElement post : records.getAsJsonArray("dynamics")) {
                if (m.group(1) == null || m.group(1).equals(post.getAsJsonObject().get("uid").getAsString())) {
                    posts.add(post(post.getAsJsonObject(), user));
                }
            }
            return paged(posts, body);
        }
        if ((m = match("POST /api/cli/dynamic/like/(\\d+)", endpoint)) != null) {
            JsonObject post = dynamic(m.group(1));
            JsonArray likes = post.getAsJsonArray("likes");
            JsonElement me = id(user);
            if (!likes.remove(me)) {
                likes.add(me);
            }
            return post(post, user);
        }
        if ((m = match("GET /api/cli/dynamic/like/(\\d+)", endpoint)) != null) {
            JsonArray likes = new JsonArray();
            for (JsonElement uid : dynamic(m.group(1)).getAsJsonArray("likes")) {
                JsonObject like = new JsonObject();
                like.add("id", uid);
                like.addProperty("dynamic_id", Integer.parseInt(m.group(1)));
                like.add("uid", uid);
                like.add("user", person(uid.getAsString(), user));
                likes.add(like);
            }
            return paged(likes, body);
        }
        if ((m = match("DELETE /api/cli/dynamic/(\\d+)", endpoint)) != null) {
            JsonObject post = own(dynamic(m.group(1)), user);
            records.getAsJsonArray("dynamics").remove(post);
            return post;
        }
        if ((m = match("GET /api/cli/dynamic/comment/(\\d+)", endpoint)) != null) {
            JsonArray comments = new JsonArray();
            for (JsonElement c : dynamic(m.group(1)).getAsJsonArray("comments")) {
                comments.add(comment(c.getAsJsonObject(), m.group(1), user));
            }
            return paged(comments, body).get("data");
        }
        if ((m = match("POST /api/cli/dynamic/comment/(\\d+)", endpoint)) != null) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", next("comment_id"));
            comment.add("uid", id(user));
            comment.add("content", body.get("content"));
            comment.add("parent_id", body.get("comment_id"));
            dynamic(m.group(1)).getAsJsonArray("comments").add(comment);
            return comment;
        }
        if ((m = match("DELETE /api/cli/dynamic/comment/(\\d+)", endpoint)) != null) {
            for (JsonElement post : records.getAsJsonArray("dynamics")) {
                for (JsonElement c : post.getAsJsonObject().getAsJsonArray("comments")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(m.group(1))) {
                        post.getAsJsonObject().getAsJsonArray("comments").remove(own(c.getAsJsonObject(), user));
                        return c;
                    }
                }
            }
            throw new IllegalArgumentException("评论不存在");
        }
        if ((m = match("GET /api/im/groups/([^/]+)/members", endpoint)) != null) {
            JsonArray members = new JsonArray();
            for (JsonElement uid : member(group(m.group(1)), user).getAsJsonArray("members")) {
                members.add(profile(uid.getAsString()));
            }
            return members;
        }
        if ((m = match("POST /api/im/messages/(\\d+)/revoke", endpoint)) != null) {
            JsonObject message = message(m.group(1), user);
            if (!message.get("from").equals(id(user))) {
                throw new IllegalArgumentException("只能撤回自己的消息");
            }
            if (System.currentTimeMillis() / 1000 - message.get("time").getAsLong() > 180) {
                throw new IllegalArgumentException("发送超过3分钟的消息不能撤回");
            }
            message.addProperty("revoked", true);
            message.addProperty("text", "");
            return shown(message, user);
        }
        if ((m = match("DELETE /api/im/messages/(\\d+)", endpoint)) != null) {
            JsonObject message = message(m.group(1), user);
            list(message, "hidden").add(id(user));
            return shown(message, user);
        }
        switch (endpoint) {
            case "GET /api/cli/friends":
                return friends(user);
            case "GET /api/cli/friend/new/count":
                JsonObject count = new JsonObject();
                count.addProperty("count", applications(user, true).size());
                return count;
            case "GET /api/cli/friend/applications":
                return applications(user, false);
            case "POST /api/cli/friend/reply":
                return reply(body, user);
            case "GET /api/im/groups":
                JsonArray groups = new JsonArray();
                for (JsonElement g : records.getAsJsonArray("im_groups")) {
                    if (g.getAsJsonObject().getAsJsonArray("members").contains(id(user))) {
                        JsonObject group = g.getAsJsonObject().deepCopy();
                        group.remove("members");
                        groups.add(group);
                    }
                }
                return groups;
            case "GET /api/im/messages":
                return conversation(body, user);
            case "POST /api/im/messages":
                return send(body, user);
            case "POST /api/cli/dynamic/release":
                return release(body, user);
            case "GET /api/oss-token":
                id(user);
                return records.get("oss_token");
            case "POST /api/v2/cli/friend/application":
                return apply(body, user);
            case "POST /api/cli/follow":
                follows(user).add(Integer.parseInt(body.get("user_id").getAsString()));
                return user;
            default:
                return null;
        }
    }

    private static Matcher match(String regex, String endpoint) {
        Matcher m = Pattern.compile(regex).matcher(endpoint);
        return m.matches() ? m : null;
    }

    private static JsonElement id(JsonObject user) {
        if (user == null) {
            throw new IllegalArgumentException("not signed in");
        }
        return user.get("id");
    }

    private int next(String counter) {
        int id = records.get(counter).getAsInt() + 1;
        records.addProperty(counter, id);
        return id;
    }

    private JsonObject dynamic(String id) {
        for (JsonElement post : records.getAsJsonArray("dynamics")) {
            if (post.getAsJsonObject().get("id").getAsString().equals(id)) {
                return post.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("动态不存在");
    }

    private static JsonObject own(JsonObject record, JsonObject user) {
        if (!record.get("uid").getAsString().equals(id(user).getAsString())) {
            throw new IllegalArgumentException("只能删除自己的内容");
        }
        return record;
    }

    private JsonObject account(String id) {
        for (JsonElement u : records.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                return u.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("用户不存在");
    }

    private static JsonArray list(JsonObject user, String field) {
        if (!user.has(field)) {
            user.add(field, new JsonArray());
        }
        return user.getAsJsonArray(field);
    }

    private static JsonArray follows(JsonObject user) {
        id(user);
        return list(user, "following");
    }

    private static String isFriend(String id, JsonObject viewer) {
        return viewer != null && list(viewer, "friends").contains(new com.google.gson.JsonPrimitive(Integer.parseInt(id))) ? "1" : "0";
    }

    /** A user as others see them, with whether the viewer is their friend. */
    private JsonObject person(String id, JsonObject viewer) {
        JsonObject account = account(id);
        JsonObject person = new JsonObject();
        for (String field : new String[] {"id", "avatar", "nickname", "company", "job"}) {
            person.add(field, account.get(field));
        }
        person.addProperty("is_friend", isFriend(id, viewer));
        return person;
    }

    private JsonObject post(JsonObject stored, JsonObject viewer) {
        JsonObject post = stored.deepCopy();
        post.remove("likes");
        post.remove("comments");
        String uid = stored.get("uid").getAsString();
        post.add("author", person(uid, viewer));
        post.addProperty("is_friend", isFriend(uid, viewer));
        post.addProperty("is_like", viewer != null && stored.getAsJsonArray("likes").contains(viewer.get("id")));
        post.addProperty("likes_count", stored.getAsJsonArray("likes").size());
        post.addProperty("comments_count", stored.getAsJsonArray("comments").size());
        return post;
    }

    private JsonObject comment(JsonObject stored, String postId, JsonObject viewer) {
        JsonObject comment = new JsonObject();
        comment.add("id", stored.get("id"));
        comment.add("content", stored.get("content"));
        comment.add("user", person(stored.get("uid").getAsString(), viewer));
        JsonElement parent = stored.get("parent_id");
        if (parent != null && !parent.isJsonNull()) {
            for (JsonElement c : dynamic(postId).getAsJsonArray("comments")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(parent.getAsString())) {
                    JsonObject replied = new JsonObject();
                    replied.add("user", person(c.getAsJsonObject().get("uid").getAsString(), viewer));
                    comment.add("parent", replied);
                }
            }
        }
        return comment;
    }

    /** A page (from 1) of the list, per_page items a page, with where it ends. */
    static JsonObject paged(JsonArray all, JsonObject query) {
        int size = query.has("per_page") ? query.get("per_page").getAsInt() : 10;
        int page = query.has("page") ? query.get("page").getAsInt() : 1;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("current_page", page);
        paged.addProperty("last_page", Math.max(1, (all.size() + size - 1) / size));
        paged.addProperty("to", Math.min(all.size(), page * size));
        paged.addProperty("total", all.size());
        paged.add("data", items);
        return paged;
    }

    private JsonObject release(JsonObject form, JsonObject user) {
        JsonObject post = new JsonObject();
        post.addProperty("id", next("dynamic_id"));
        post.add("uid", id(user));
        post.add("content", form.has("content") ? form.get("content") : new com.google.gson.JsonPrimitive(""));
        JsonArray resources = new JsonArray();
        JsonElement images = form.get("img[]");
        for (JsonElement path : images == null ? new JsonArray() : images.isJsonArray() ? images.getAsJsonArray() : single(images)) {
            JsonObject resource = new JsonObject();
            resource.add("path", path);
            resources.add(resource);
        }
        post.add("resources", resources);
        post.addProperty("is_show", 1);
        post.addProperty("created_time", System.currentTimeMillis() / 1000);
        post.add("likes", new JsonArray());
        post.add("comments", new JsonArray());
        JsonArray posts = new JsonArray();
        posts.add(post);
        posts.addAll(records.getAsJsonArray("dynamics"));
        records.add("dynamics", posts);
        return post;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /**
     * A friend request; past the week's limit the answer is the limit's message, and whether the
     * user follows that person already, instead of data.
     */
    private JsonObject apply(JsonObject body, JsonObject user) {
        String week = LocalDate.now().getYear() + "-" + LocalDate.now().get(WeekFields.ISO.weekOfWeekBasedYear());
        int sent = 0;
        for (JsonElement a : records.getAsJsonArray("friend_applications")) {
            JsonObject application = a.getAsJsonObject();
            if (application.get("from").equals(id(user)) && application.get("week").getAsString().equals(week)) {
                sent++;
            }
        }
        String friend = body.get("friend_id").getAsString();
        if (sent >= records.get("friend_limit").getAsInt()) {
            JsonObject limit = new JsonObject();
            limit.addProperty("title", "本周添加好友已达上限");
            limit.addProperty("param1", "每周最多添加" + records.get("friend_limit").getAsInt() + "位好友");
            limit.addProperty("param2", "关注TA，第一时间看到TA的动态");
            limit.addProperty("param3", "关注");
            limit.addProperty("follow", follows(user).contains(new com.google.gson.JsonPrimitive(Integer.parseInt(friend))) ? 1 : 0);
            throw new Fields(limit);
        }
        JsonObject application = new JsonObject();
        application.addProperty("id", next("application_id"));
        application.add("from", id(user));
        application.addProperty("to", Integer.parseInt(friend));
        application.add("application", body.get("application"));
        application.addProperty("status", 0);
        application.addProperty("week", week);
        records.getAsJsonArray("friend_applications").add(application);
        return application;
    }

    private JsonArray friends(JsonObject user) {
        JsonArray friends = new JsonArray();
        for (JsonElement uid : list(user, "friends")) {
            JsonObject friend = person(uid.getAsString(), user);
            friend.addProperty("remark", "");
            friends.add(friend);
        }
        return friends;
    }

    /** The friend requests sent to the user, or only those still waiting for an answer. */
    private JsonArray applications(JsonObject user, boolean waiting) {
        JsonArray applications = new JsonArray();
        for (JsonElement a : records.getAsJsonArray("friend_applications")) {
            JsonObject stored = a.getAsJsonObject();
            if (stored.get("to").equals(id(user)) && (!waiting || stored.get("status").getAsInt() == 0)) {
                JsonObject application = stored.deepCopy();
                application.add("applicator", person(stored.get("from").getAsString(), user));
                applications.add(application);
            }
        }
        return applications;
    }

    /** Answers a request sent to the user; accepting it makes the two friends. */
    private JsonObject reply(JsonObject body, JsonObject user) {
        for (JsonElement a : records.getAsJsonArray("friend_applications")) {
            JsonObject application = a.getAsJsonObject();
            if (application.get("id").getAsString().equals(body.get("application_id").getAsString()) && application.get("to").equals(id(user))) {
                int status = body.get("status").getAsInt();
                application.addProperty("status", status);
                if (status == 1) {
                    list(user, "friends").add(application.get("from"));
                    list(account(application.get("from").getAsString()), "friends").add(application.get("to"));
                }
                return application;
            }
        }
        throw new IllegalArgumentException("申请不存在");
    }

    private JsonObject group(String id) {
        for (JsonElement g : records.getAsJsonArray("im_groups")) {
            if (g.getAsJsonObject().get("groupId").getAsString().equals(id)) {
                return g.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("群组不存在");
    }

    private static JsonObject member(JsonObject group, JsonObject user) {
        if (!group.getAsJsonArray("members").contains(id(user))) {
            throw new IllegalArgumentException("不是群成员");
        }
        return group;
    }

    private JsonObject profile(String id) {
        JsonObject account = account(id);
        JsonObject profile = new JsonObject();
        profile.addProperty("identifier", id);
        profile.add("nickName", account.get("nickname"));
        profile.add("faceUrl", account.get("avatar"));
        return profile;
    }

    /** Whether the message belongs to the conversation that the user has with the peer. */
    private boolean inConversation(JsonObject message, String type, String peer, JsonObject user) {
        if (!message.get("type").getAsString().equals(type)) {
            return false;
        }
        String me = id(user).getAsString();
        String from = message.get("from").getAsString();
        String to = message.get("to").getAsString();
        return "Group".equals(type) ? to.equals(peer) : from.equals(me) && to.equals(peer) || from.equals(peer) && to.equals(me);
    }

    private JsonArray conversation(JsonObject query, JsonObject user) {
        String type = query.get("type").getAsString();
        String peer = query.get("peer").getAsString();
        if ("Group".equals(type)) {
            member(group(peer), user);
        }
        JsonArray messages = new JsonArray();
        for (JsonElement m : records.getAsJsonArray("im_messages")) {
            JsonObject message = m.getAsJsonObject();
            if (inConversation(message, type, peer, user) && !list(message, "hidden").contains(id(user))) {
                messages.add(shown(message, user));
            }
        }
        return messages;
    }

    private JsonObject send(JsonObject body, JsonObject user) {
        String type = body.get("type").getAsString();
        String peer = body.get("peer").getAsString();
        if ("Group".equals(type)) {
            member(group(peer), user);
        } else {
            account(peer);
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", next("message_id"));
        message.addProperty("type", type);
        message.add("from", id(user));
        message.addProperty("to", peer);
        message.add("text", body.get("text"));
        message.addProperty("time", System.currentTimeMillis() / 1000);
        records.getAsJsonArray("im_messages").add(message);
        return shown(message, user);
    }

    /** A message of one of the user's conversations. */
    private JsonObject message(String id, JsonObject user) {
        for (JsonElement m : records.getAsJsonArray("im_messages")) {
            JsonObject message = m.getAsJsonObject();
            if (message.get("id").getAsString().equals(id)) {
                String to = message.get("to").getAsString();
                if ("Group".equals(message.get("type").getAsString())) {
                    member(group(to), user);
                } else if (!message.get("from").equals(id(user)) && !to.equals(id(user).getAsString())) {
                    break;
                }
                return message;
            }
        }
        throw new IllegalArgumentException("消息不存在");
    }

    private JsonObject shown(JsonObject message, JsonObject user) {
        JsonObject shown = new JsonObject();
        shown.add("id", message.get("id"));
        shown.add("sender", new com.google.gson.JsonPrimitive(message.get("from").getAsString()));
        shown.add("senderProfile", profile(message.get("from").getAsString()));
        shown.add("text", message.get("text"));
        shown.add("time", message.get("time"));
        shown.addProperty("self", message.get("from").equals(id(user)));
        shown.addProperty("revoked", message.has("revoked"));
        return shown;
    }
}
