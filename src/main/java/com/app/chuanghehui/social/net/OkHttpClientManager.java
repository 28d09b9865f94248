package com.app.chuanghehui.social.net;

import com.app.chuanghehui.commom.utils.UserController;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The social screens' calls to the server, with the user's access token. Every answer is the app's
 * envelope {code, msg, data}: getNet hands over its data read as the given type, the others the
 * whole body as text; any other code than 200, or no answer, goes to onFailure with that code (-1
 * without an answer). The callbacks come on OkHttp's thread.
 */
public class OkHttpClientManager {

    public interface HttpCallBack<T> {
        void onResponse(T t);

        void onFailure(int code);
    }

    private static final OkHttpClientManager manager = new OkHttpClientManager();
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpClientManager getmInstance() {
        return manager;
    }

    public <T> void getNet(String url, Type type, HttpCallBack<T> callBack) {
        send(new Request.Builder().url(url).get(), type, callBack);
    }

    /** The parameters go as a JSON object; null sends an empty one. */
    public <T> void postNet(String url, Map<String, String> params, HttpCallBack<T> callBack) {
        String json = params == null ? "{}" : new Gson().toJson(params);
        send(new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"), json)), null, callBack);
    }

    public <T> void callNetDelete(String url, HttpCallBack<T> callBack) {
        send(new Request.Builder().url(url).delete(), null, callBack);
    }

    /** A multipart form with one part per entry, so a key may come several times. */
    public <T> void postMultiNet(String url, Map<String, String> params, HttpCallBack<T> callBack) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.addFormDataPart(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()), null, callBack);
    }

    @SuppressWarnings("unchecked")
    private <T> void send(Request.Builder request, Type type, HttpCallBack<T> callBack) {
        request.header("Authorization", UserController.instance.getUser().getAccessToken());
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                JsonObject envelope;
                try {
                    envelope = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    callBack.onFailure(response.code());
                    return;
                }
                int code = envelope.get("code").getAsInt();
                if (code != 200) {
                    callBack.onFailure(code);
                } else {
                    callBack.onResponse(type == null ? (T) body : (T) new Gson().fromJson(envelope.get("data"), type));
                }
            }
        });
    }
}
