package com.lannorix.lib.api2;

/**
 * An {@link APIResult} that carries the decoded model.
 */
public class APIResultCodecModel<T> extends APIResult {
    private final T model;

    public APIResultCodecModel(boolean success, int errorCode, T model) {
        this.success = success;
        this.errorCode = errorCode;
        this.model = model;
    }

    public T getModel() {
        return model;
    }
}
