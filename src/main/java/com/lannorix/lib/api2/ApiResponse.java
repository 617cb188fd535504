package com.lannorix.lib.api2;

/**
 * One reply of the server: the envelope's code (0 = success) and message, and its data converted to
 * the request's model type. A reply that never arrived carries {@link #CODE_NETWORK} and no data.
 */
public class ApiResponse {
    /** Code of a request that got no readable reply (no network, timeout, bad body). */
    public static final int CODE_NETWORK = -1;

    private final int code;
    private final String message;
    private final Object data;

    public ApiResponse(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getError() {
        return code == 0 ? null : code + ": " + message;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
