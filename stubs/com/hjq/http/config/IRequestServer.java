// Stand-in for the EasyHttp library (not served by the registry): the host a request goes to.
package com.hjq.http.config;

public interface IRequestServer {
    String getHost();
}
