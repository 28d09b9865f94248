// Part of the server stand-in: the social feed (users' column articles, recommended articles and
// exercise answers), its topics and users' pages, and what the user does to its items.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Feed {
    private final JsonObject records;

    Feed(JsonObject records) {
        this.records = records;
    }

    /** The answer of a feed endpoint, or null when the endpoint is not one. */
    JsonElement answer(String endpoint, JsonObject body, JsonObject user) {
        Matcher post = Pattern.compile("POST /api/social/(viewpoint|question|third-article|answer|article)").matcher(endpoint);
        if (post.matches()) {
            return post(post.group(1), body, user);
        }
        if ("GET /api/social/tags".equals(endpoint)) {
            JsonArray topics = new JsonArray();
            for (JsonElement t : records.getAsJsonArray("tags")) {
                JsonObject topic = new JsonObject();
                topic.add("tag_id", t.getAsJsonObject().get("id"));
                topic.add("tag_name", t.getAsJsonObject().get("tag_name"));
                topic.addProperty("total_count", items(item -> item.getAsJsonArray("tags").contains(t.getAsJsonObject().get("id"))).size());
                topics.add(topic);
            }
            return topics;
        }
        Matcher m = Pattern.compile("(\\w+) /api/social/(theme|user|ugc|exercise|answer)/(\\d+)(?:/(\\w+))?").matcher(endpoint);
        if (!m.matches()) {
            return null;
        }
        String key = m.group(1) + " " + m.group(2) + (m.group(4) == null ? "" : "/" + m.group(4));
        String id = m.group(3);
        switch (key) {
            case "GET theme":
                JsonObject theme = find("tags", "id", id).deepCopy();
                theme.addProperty("total_count", items(item -> item.getAsJsonArray("tags").contains(new JsonPrimitive(Integer.parseInt(id)))).size());
                return theme;
            case "GET theme/ugc":
                find("tags", "id", id);
                return Social.paged(shown(items(item -> item.getAsJsonArray("tags").contains(new JsonPrimitive(Integer.parseInt(id)))), user), body);
            case "GET user":
                JsonObject person = new JsonObject();
                JsonObject account = find("users", "id", id);
                for (String field : new String[] {"id", "nickname", "avatar", "company", "job"}) {
                    person.add(field, account.get(field));
                }
                return person;
            case "GET user/ugc":
                return Social.paged(shown(items(item -> item.get("uid").getAsString().equals(id)), user), body);
            case "POST ugc/top":
                own(find("ugc", "ugc_id", id), user).addProperty("is_top", "1".equals(body.get("type").getAsString()) ? 1 : 0);
                return find("ugc", "ugc_id", id);
            case "DELETE ugc":
                records.getAsJsonArray("ugc").remove(own(find("ugc", "ugc_id", id), user));
                return new JsonObject();
            case "POST ugc/like":
                return like(find("ugc", "ugc_id", id), "1".equals(body.get("type").getAsString()), user);
            case "POST exercise/like":
                for (JsonObject item : items(item -> item.has("exercise") && item.getAsJsonObject("exercise").get("id").getAsString().equals(id))) {
                    return like(item, "1".equals(body.get("is_like").getAsString()), user);
                }
                throw new IllegalArgumentException("练习不存在");
            case "GET answer/comments":
                JsonArray comments = new JsonArray();
                for (JsonElement c : find("ugc", "ugc_id", id).getAsJsonArray("comments")) {
                    JsonObject stored = c.getAsJsonObject();
                    JsonObject author = find("users", "id", stored.get("uid").getAsString());
                    JsonObject comment = new JsonObject();
                    comment.add("id", stored.get("id"));
                    JsonObject info = new JsonObject();
                    info.add("user_id", author.get("id"));
                    info.add("nick_name", author.get("nickname"));
                    info.add("avatar", author.get("avatar"));
                    comment.add("user_info", info);
                    comment.add("content", stored.get("content"));
                    comment.add("create_at", stored.get("create_at"));
                    comment.addProperty("like_num", stored.getAsJsonArray("likes").size());
                    comment.addProperty("had_like", user != null && stored.getAsJsonArray("likes").contains(user.get("id")) ? 1 : 0);
                    comments.add(comment);
                }
                return comments;
            case "POST ugc/share":
                JsonObject shared = find("ugc", "ugc_id", id);
                shared.addProperty("share_num", shared.get("share_num").getAsInt() + 1);
                return shared;
            default:
                return null;
        }
    }

    /**
     * A post of the user's joins the feed under their name with its topics: a viewpoint, a
     * question, a recommended article (its link as the title), an answer to a question, or a
     * column article (its first picture as the cover).
     */
    private JsonElement post(String kind, JsonObject body, JsonObject user) {
        int ugcId = 1;
        for (JsonElement e : records.getAsJsonArray("ugc")) {
            ugcId = Math.max(ugcId, e.getAsJsonObject().get("ugc_id").getAsInt() + 1);
        }
        JsonObject item = new JsonObject();
        item.addProperty("ugc_id", ugcId);
        item.add("uid", id(user));
        item.addProperty("create_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        JsonArray tags = new JsonArray();
        if (body.has("tags")) {
            for (JsonElement tag : body.getAsJsonArray("tags")) {
                tags.add(find("tags", "id", tag.getAsJsonObject().get("tag_id").getAsString()).get("id"));
            }
        }
        item.add("tags", tags);
        item.add("likes", new JsonArray());
        item.addProperty("comments_num", 0);
        item.addProperty("share_num", 0);
        item.addProperty("privacy", body.has("privacy") ? body.get("privacy").getAsInt() : 1);
        item.addProperty("status", 6);
        item.addProperty("is_top", 0);
        item.add("course", body.get("course"));
        JsonObject content = new JsonObject();
        content.add("user_id", id(user));
        JsonObject desc = body.has("desc") ? body.getAsJsonObject("desc") : new JsonObject();
        content.add("content", desc.get("content"));
        content.add("friends", desc.get("friends"));
        content.add("imgs", body.get("imgs"));
        switch (kind) {
            case "viewpoint":
                item.addProperty("object_type", 4);
                item.add("viewpoints", content);
                break;
            case "question":
                item.addProperty("object_type", 5);
                content.addProperty("id", ugcId);
                content.add("title", body.get("title"));
                content.addProperty("answer_num", 0);
                item.add("questions", content);
                break;
            case "third-article":
                item.addProperty("object_type", 3);
                content.add("title", body.get("link"));
                content.add("reason", body.get("reason"));
                item.add("third_articles", content);
                break;
            case "answer":
                JsonObject question = null;
                for (JsonObject q : items(q -> q.has("questions") && q.getAsJsonObject("questions").get("id").equals(body.get("question_id")))) {
                    question = q;
                }
                if (question == null) {
                    throw new IllegalArgumentException("问题不存在");
                }
                JsonObject asked = question.getAsJsonObject("questions");
                asked.addProperty("answer_num", asked.get("answer_num").getAsInt() + 1);
                content.add("question_title", asked.get("title"));
                content.add("question_ugc_id", question.get("ugc_id"));
                content.add("question_user_id", question.get("uid"));
                item.addProperty("object_type", 6);
                item.add("answers", content);
                item.add("comments", new JsonArray());
                break;
            default:
                content.add("title", body.get("title"));
                content.add("list", body.get("list"));
                for (JsonElement piece : body.has("list") ? body.getAsJsonArray("list") : new JsonArray()) {
                    if (!content.has("cover") && piece.getAsJsonObject().has("image")) {
                        content.add("cover", piece.getAsJsonObject().get("image"));
                    }
                }
                item.addProperty("object_type", 1);
                item.add("articles", content);
        }
        records.getAsJsonArray("ugc").add(item);
        JsonObject posted = new JsonObject();
        posted.addProperty("ugc_id", ugcId);
        return posted;
    }

    private JsonObject find(String collection, String field, String value) {
        for (JsonElement e : records.getAsJsonArray(collection)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("内容不存在");
    }

    private static JsonElement id(JsonObject user) {
        if (user == null) {
            throw new IllegalArgumentException("not signed in");
        }
        return user.get("id");
    }

    private static JsonObject own(JsonObject item, JsonObject user) {
        if (!item.get("uid").equals(id(user))) {
            throw new IllegalArgumentException("只能操作自己的内容");
        }
        return item;
    }

    private static JsonObject like(JsonObject item, boolean like, JsonObject user) {
        JsonArray likes = item.getAsJsonArray("likes");
        likes.remove(id(user));
        if (like) {
            likes.add(id(user));
        }
        return item;
    }

    private List<JsonObject> items(java.util.function.Predicate<JsonObject> which) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : records.getAsJsonArray("ugc")) {
            if (which.test(e.getAsJsonObject())) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> a.get("is_top").getAsInt() != b.get("is_top").getAsInt()
            ? b.get("is_top").getAsInt() - a.get("is_top").getAsInt() : b.get("ugc_id").getAsInt() - a.get("ugc_id").getAsInt());
        return items;
    }

    /** The items as the user sees them: the author, the topics, the likes and whether they follow the author. */
    private JsonArray shown(List<JsonObject> items, JsonObject viewer) {
        JsonArray shown = new JsonArray();
        for (JsonObject stored : items) {
            JsonObject item = stored.deepCopy();
            JsonObject author = find("users", "id", stored.get("uid").getAsString());
            item.add("nickname", author.get("nickname"));
            item.add("avatar", author.get("avatar"));
            JsonArray tags = new JsonArray();
            for (JsonElement tag : stored.getAsJsonArray("tags")) {
                tags.add(find("tags", "id", tag.getAsString()));
            }
            item.add("tags", tags);
            item.remove("likes");
            item.addProperty("likes_num", stored.getAsJsonArray("likes").size());
            boolean self = viewer != null && stored.get("uid").equals(viewer.get("id"));
            item.addProperty("had_like", viewer != null && stored.getAsJsonArray("likes").contains(viewer.get("id")) ? 1 : 0);
            item.addProperty("is_self", self ? 1 : 0);
            item.addProperty("is_fans", viewer != null && viewer.has("following") && viewer.getAsJsonArray("following").contains(stored.get("uid")) ? 1 : 0);
            shown.add(item);
        }
        return shown;
    }
}
