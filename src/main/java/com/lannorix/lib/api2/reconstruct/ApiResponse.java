package com.lannorix.lib.api2.reconstruct;

/** A response as handed to callbacks; the same content as {@link ApiResult}. */
public class ApiResponse<T> extends ApiResult<T> {
    public ApiResponse() {}

    public ApiResponse(int code, String message, T data) { super(code, message, data); }
}
