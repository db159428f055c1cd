// Stand-in for the EasyHttp library (not served by the registry): turns replies and failures into listener values.
package com.hjq.http.config;

import okhttp3.Response;

public interface IRequestHandler {
    Object requestSucceed(Response response) throws Exception;

    Exception requestFail(Exception e);
}
