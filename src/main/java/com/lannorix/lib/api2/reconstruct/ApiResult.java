/*
 * Holds a request's outcome in three mutable fields; isSuccess looks only at the code, so a code
 * of 0 with null data still counts as success.
 */
package com.lannorix.lib.api2.reconstruct;

/** Outcome of a request: code (0 = success), message and the decoded data. */
public class ApiResult<T> {
    private int code;
    private String message;
    private T data;

    /**
     * Leaves the code at 0, so a freshly built result reports success until setCode is called.
     */
    public ApiResult() {}

    public ApiResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    /**
     * Any non-zero code, negative or positive, counts as failure.
     */
    public boolean isSuccess() { return code == 0; }
}
