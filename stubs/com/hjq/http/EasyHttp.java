// Stand-in for the EasyHttp library (not served by the registry): starts a form POST tied to a lifecycle.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.PostRequest;

public final class EasyHttp {
    public static PostRequest post(LifecycleOwner owner) {
        EasyConfig config = EasyConfig.getInstance();
        return new PostRequest(owner, config.client, config.server, config.handler, config.retryCount, config.headers, config.logEnabled);
    }
}
