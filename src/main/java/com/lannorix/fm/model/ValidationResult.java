package com.lannorix.fm.model;

/** Outcome of checking one form field: valid, or the code of the first rule it broke. */
public class ValidationResult {
    private boolean valid;
    private int errorCode;

    public boolean isValid() { return valid; }
    public void setValid(boolean valid) { this.valid = valid; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
}
