package com.obvavo.retrofitwrapper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP call to the backend. Parameters come from addParam and setRequestModel; POST sends them
 * form-urlencoded (multipart when a file is present), GET appends them to the query. The reply is
 * kept as text and read into a model with Gson through getResponsePojo.
 */
public class WebRequest {

    private static final long DEFAULT_TIMEOUT_MS = 30000L;
    private static final String NETWORK_FAILURE_TEXT =
            "Could not reach the server. Please check your internet connection and try again.";
    private static final String INVALID_RESPONSE_TEXT = "The server sent an unexpected response.";

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /**
     * When true and the request was sent with an Activity, an invalid or missing reply is shown in
     * a small dialog.
     */
    public boolean isDebug;

    private final int webRequestId;
    private final String url;
    private final String method;
    private final long timeoutMs;

    private final List<String[]> params = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    private int responseCode;
    private String responseString;

    public WebRequest(int webRequestId, String url, String method) {
        this(webRequestId, url, method, DEFAULT_TIMEOUT_MS);
    }

    public WebRequest(int webRequestId, String url, String method, long timeoutMs) {
        this.webRequestId = webRequestId;
        this.url = url;
        this.method = method;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Sets a form or query parameter; a null value is sent as "". Setting a name again replaces
     * its earlier value.
     */
    public void addParam(String name, String value) {
        putParam(name, value == null ? "" : value);
    }

    /**
     * Adds every non-static public field of the model that is not null. String and other plain
     * values become parameters, a File becomes a file part named after the field. A List or array
     * goes out as repeated "name[]" entries: repeated "name[]" parameters for non-File values,
     * repeated "name[]" file parts for File values.
     */
    public void setRequestModel(Object model) {
        if (model == null) {
            return;
        }
        for (Field field : model.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            String name = field.getName();
            if (value instanceof Collection || value.getClass().isArray()) {
                for (Object item : asList(value)) {
                    if (item instanceof File) {
                        files.add(new Object[]{name + "[]", item});
                    } else if (item != null) {
                        params.add(new String[]{name + "[]", String.valueOf(item)});
                    }
                }
            } else if (value instanceof File) {
                files.add(new Object[]{name, value});
            } else {
                putParam(name, String.valueOf(value));
            }
        }
    }

    /**
     * Calls listener.onWebRequestCall at once, runs the call in the background and then calls
     * listener.onWebRequestResponse on the main thread.
     */
    public void send(final Context context, final WebServiceResponseListener listener) {
        listener.onWebRequestCall(this);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = buildRequest();
        if (request == null) {
            // The url could not be parsed: handled as a call without an answer.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish(context, listener);
                }
            });
            return;
        }
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                responseCode = 0;
                responseString = null;
                post();
            }

            @Override
            public void onResponse(Call call, Response response) {
                responseCode = response.code();
                try {
                    ResponseBody body = response.body();
                    responseString = body == null ? null : body.string();
                } catch (IOException e) {
                    responseString = null;
                } finally {
                    response.close();
                }
                post();
            }

            private void post() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(context, listener);
                    }
                });
            }
        });
    }

    /**
     * Reads the reply into the given model class; null when there is no reply or it does not
     * parse.
     */
    public <T> T getResponsePojo(Class<T> pojoClass) {
        if (responseString == null) {
            return null;
        }
        try {
            return GSON.fromJson(responseString, pojoClass);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public int getWebRequestId() {
        return webRequestId;
    }

    /**
     * The HTTP status of the reply, or 0 when no answer came.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * True for a 2xx reply that has a body.
     */
    public boolean checkSuccess() {
        return responseCode >= 200 && responseCode < 300
                && responseString != null && !responseString.isEmpty();
    }

    /**
     * The "message" of a JSON reply; otherwise a plain text saying the call failed.
     */
    public String getErrorMessageFromResponse() {
        JsonElement element = parseJson(responseString);
        if (element != null && element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            JsonElement message = object.get("message");
            if (message != null && message.isJsonPrimitive()) {
                return message.getAsString();
            }
        }
        return responseCode == 0 ? NETWORK_FAILURE_TEXT : INVALID_RESPONSE_TEXT;
    }

    public String getResponseString() {
        return responseString;
    }

    /**
     * With the system property "host.target" set (for example http://127.0.0.1:8080), a url
     * https://HOST/rest becomes TARGET/HOST/rest, where HOST is the url's host (and port, if
     * written). Loopback urls and every url while the property is unset stay as they are.
     */
    public static String resolveHost(String url) {
        String target = System.getProperty("host.target");
        if (target == null || target.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        String rest = url.substring(schemeEnd + 3);
        int slash = rest.indexOf('/');
        String authority = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash);
        String host = authority;
        if (host.startsWith("[")) {
            host = host.substring(0, host.indexOf(']') + 1);
        } else if (host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        if (host.equalsIgnoreCase("localhost") || host.startsWith("127.") || host.equals("[::1]")) {
            return url;
        }
        if (target.endsWith("/")) {
            target = target.substring(0, target.length() - 1);
        }
        return target + "/" + authority + path;
    }

    private Request buildRequest() {
        String resolved = resolveHost(url);
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl httpUrl = HttpUrl.parse(resolved);
            if (httpUrl == null) {
                return null;
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (String[] param : params) {
                urlBuilder.addQueryParameter(param[0], param[1]);
            }
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }
        if (HttpUrl.parse(resolved) == null) {
            return null;
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String[] param : params) {
                formBuilder.add(param[0], param[1]);
            }
            body = formBuilder.build();
        } else {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] param : params) {
                multipartBuilder.addFormDataPart(param[0], param[1]);
            }
            for (Object[] part : files) {
                File file = (File) part[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipartBuilder.addFormDataPart((String) part[0], file.getName(),
                        RequestBody.create(mediaType, file));
            }
            body = multipartBuilder.build();
        }
        return new Request.Builder().url(resolved).post(body).build();
    }

    /**
     * Runs on the main thread: shows the invalid-response dialog when it applies, then hands the
     * request to the listener.
     */
    private void finish(Context context, WebServiceResponseListener listener) {
        if (isDebug && context instanceof Activity && !((Activity) context).isFinishing()) {
            JsonElement element = parseJson(responseString);
            if (element == null) {
                showInvalidResponseDialog((Activity) context);
            }
        }
        listener.onWebRequestResponse(this);
    }

    private void showInvalidResponseDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.LoginProcessDialog);
        dialog.setContentView(R.layout.dialog_webrequest_response_invalid);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        tvMessage.setText("Invalid response (HTTP " + responseCode + ")\n" + url);
        View dismiss = dialog.findViewById(R.id.tv_dismiss_btn);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The reply as a JSON object or array; null when there is no reply or it is not valid JSON.
     */
    private static JsonElement parseJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return (element.isJsonObject() || element.isJsonArray()) ? element : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private void putParam(String name, String value) {
        for (String[] param : params) {
            if (param[0].equals(name)) {
                param[1] = value;
                return;
            }
        }
        params.add(new String[]{name, value});
    }

    private static List<Object> asList(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else {
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                list.add(Array.get(value, i));
            }
        }
        return list;
    }
}
