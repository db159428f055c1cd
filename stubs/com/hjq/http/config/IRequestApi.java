// Stand-in for the EasyHttp library (not served by the registry): a request's path; its fields are the form.
package com.hjq.http.config;

public interface IRequestApi {
    String getApi();
}
