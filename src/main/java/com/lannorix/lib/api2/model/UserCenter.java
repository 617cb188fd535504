/*
 * Groups five Message counters for the user centre; each Message carries an update count and a
 * red-mark flag, and only the like counter can be replaced from outside.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class UserCenter implements Serializable {
    private Message notify;
    private Message concern;
    private Message download;
    private Message like;
    private Message subscribe;

    public Message getNotify() { return notify; }
    public Message getConcern() { return concern; }
    public Message getDownload() { return download; }
    public Message getLike() { return like; }
    public void setLike(Message like) { this.like = like; }
    public Message getSubscribe() { return subscribe; }

    /**
     * Static nested, so a Message can exist and be serialized without an enclosing UserCenter.
     */
    public static class Message implements Serializable {
        private int updateNum;
        /**
         * A primitive, so it reads false until filled.
         */
        private boolean red_mark;

        public int getUpdateNum() { return updateNum; }
        public boolean isRed_mark() { return red_mark; }
    }
}
