/*
 * Typed view of a reply that keeps the ApiResponse it came from. The public constructor builds
 * that envelope from a code, error text and data, and the package constructor reads them back out
 * of an existing one, with T cast unchecked. A null response becomes CODE_NETWORK with no error
 * and no data.
 */
package com.lannorix.lib.api2;

/**
 * A typed view of a reply: its data, error code (0 = ok) and error text.
 */
public class ApiResult<T> {
    final ApiResponse response;
    private final int errorCode;
    private final String error;
    private final T data;

    public ApiResult(int errorCode, String error, T data) {
        this(new ApiResponse(errorCode, error, data), errorCode, error, data);
    }

    @SuppressWarnings("unchecked")
    ApiResult(ApiResponse response) {
        this(response, response == null ? ApiResponse.CODE_NETWORK : response.getCode(),
                response == null ? null : response.getMessage(),
                response == null ? null : (T) response.getData());
    }

    private ApiResult(ApiResponse response, int errorCode, String error, T data) {
        this.response = response;
        this.errorCode = errorCode;
        this.error = error;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
