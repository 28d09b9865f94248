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
        switch (endpoint) {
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
}
