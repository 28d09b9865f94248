// Stand-in for the Tencent IM SDK: the signed-in user and the IM service, which is the server
// stand-in at the "chh.baseUrl" address; the user's signature is their access token.
package com.tencent.imsdk;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Type;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TIMManager {
    private static final TIMManager manager = new TIMManager();
    private final OkHttpClient client = new OkHttpClient();
    private final String server = System.getProperty("chh.baseUrl", "http://localhost:8080/");
    private String identifier = "";
    private String userSig = "";

    public static TIMManager getInstance() {
        return manager;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        this.identifier = identifier;
        this.userSig = userSig;
        callBack.onSuccess();
    }

    public String getLoginUser() {
        return identifier;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** Asks the service on a worker thread; the answer's data is read as the type. */
    <T> void ask(String method, String path, JsonObject body, Type type, TIMValueCallBack<T> callBack) {
        new Thread(() -> {
            Request.Builder request = new Request.Builder().url(server + path).header("Authorization", userSig);
            request.method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), body.toString()));
            try (Response response = client.newCall(request.build()).execute()) {
                JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if (envelope.get("code").getAsInt() != 200) {
                    callBack.onError(envelope.get("code").getAsInt(), envelope.get("msg").getAsString());
                    return;
                }
                callBack.onSuccess(new Gson().fromJson(envelope.get("data"), type));
            } catch (Exception e) {
                callBack.onError(-1, String.valueOf(e.getMessage()));
            }
        }).start();
    }
}
