// Stand-in for RxEasyHttp (com.zhouyou.http): a failed request, with the message of its cause.
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    private final int code;

    /** code: the HTTP status, 0 when no reply came, or the caller's own */
    public ApiException(Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }
}
