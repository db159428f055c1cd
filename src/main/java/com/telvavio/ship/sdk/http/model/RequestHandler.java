package com.telvavio.ship.sdk.http.model;

import android.app.Application;

import com.android.fast.essdk.R;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a server reply into the listeners' type, the body as text, and failures into exceptions
 * whose text the SDK shows.
 */
public class RequestHandler implements IRequestHandler {
    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new Exception(mApplication.getString(R.string.ship_http_request_fail) + " " + response.code());
        }
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }

    @Override
    public Exception requestFail(Exception e) {
        if (e instanceof IOException) {
            return new IOException(mApplication.getString(R.string.ship_network_err), e);
        }
        return e;
    }
}
