// Stand-in for the EasyHttp library (not served by the registry): POSTs the api object's fields as a
// form to host + path through OkHttp, retries transport failures, and calls the listener on the main
// looper unless the lifecycle owner is destroyed by then.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PostRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner owner;
    private final OkHttpClient client;
    private final IRequestHandler handler;
    private final int retryCount;
    private final Map<String, String> headers;
    private final boolean logEnabled;
    private IRequestServer server;
    private IRequestApi api;

    public PostRequest(LifecycleOwner owner, OkHttpClient client, IRequestServer server, IRequestHandler handler,
                       int retryCount, Map<String, String> headers, boolean logEnabled) {
        this.owner = owner;
        this.client = client;
        this.server = server;
        this.handler = handler;
        this.retryCount = retryCount;
        this.headers = headers;
        this.logEnabled = logEnabled;
    }

    public PostRequest server(IRequestServer server) {
        this.server = server;
        return this;
    }

    public PostRequest api(IRequestApi api) {
        this.api = api;
        return this;
    }

    public <T> void request(OnHttpListener<T> listener) {
        FormBody.Builder form = new FormBody.Builder();
        // Every non-static field that is not null is posted under its own name; this stub reads no
        // EasyHttp annotations such as @HttpIgnore or @HttpRename, which the library honours.
        for (Class<?> c = api.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                try {
                    Object value = field.get(api);
                    if (value != null) form.add(field.getName(), String.valueOf(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(server.getHost() + api.getApi()).post(form.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
        }
        Call call = client.newCall(builder.build());
        if (logEnabled) Log.d("EasyHttp", "POST " + call.request().url());
        post(() -> listener.onStart(call));
        new Thread(() -> execute(call, listener)).start();
    }

    @SuppressWarnings("unchecked")
    private <T> void execute(Call call, OnHttpListener<T> listener) {
        Exception failure = null;
        Object result = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            Call current = attempt == 0 ? call : call.clone();
            try (Response response = current.execute()) {
                result = handler.requestSucceed(response);
                failure = null;
                break;
            } catch (IOException e) {
                failure = handler.requestFail(e);
            } catch (Exception e) {
                failure = handler.requestFail(e);
                break;
            }
        }
        final Exception error = failure;
        final T value = (T) result;
        post(() -> {
            if (error != null) {
                listener.onFail(error);
            } else {
                listener.onSucceed(value);
            }
        });
        post(() -> listener.onEnd(call));
    }

    private void post(Runnable runnable) {
        MAIN.post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }
}
