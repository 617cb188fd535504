package com.lannorix.fm.model;

/** Outcome of posting a reply. */
public class CommentResult {
    private boolean success;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
