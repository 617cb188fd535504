/*
 * Describes an app update offer: the version, its text, where to install it from, and how the
 * notice is shown, either as a dialog or as a forced update.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class Update implements Serializable {
    private String version;
    private String content;
    private String installURL;
    /**
     * Stays null until something sets it, and there is no setter, so callers switching on it must
     * handle null.
     */
    private NoticeType noticeType;

    public enum NoticeType { ShowDialog, ForceUpdate }

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getInstallURL() { return installURL; }
    public NoticeType getNoticeType() { return noticeType; }
}
