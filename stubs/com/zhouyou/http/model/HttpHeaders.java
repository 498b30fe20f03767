// Stand-in for RxEasyHttp (com.zhouyou.http): the common headers; the app adds none.
package com.zhouyou.http.model;

public class HttpHeaders {
}
