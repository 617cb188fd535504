/*
 * Carries a success flag. copyStatus takes the flag from another result and ignores null, leaving
 * the current value.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class BaseResult implements Serializable {
    private boolean success;

    public void copyStatus(BaseResult other) { if (other != null) success = other.success; }

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
