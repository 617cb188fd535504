/*
 * Message center data: unread counts for replies and system messages, and three paged lists for
 * replies, my comments and system messages. All fields are read-only here, and the getters return
 * the stored ResultList objects themselves.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class MessageHome implements Serializable {
    private int replyUnRead;
    private int systemUnRead;
    private ResultList<UserComment> replyList;
    private ResultList<UserComment> myCommentList;
    private ResultList<SystemMessage> systemMessageList;

    public int getReplyUnRead() { return replyUnRead; }
    public int getSystemUnRead() { return systemUnRead; }
    public ResultList<UserComment> getReplyList() { return replyList; }
    public ResultList<UserComment> getMyCommentList() { return myCommentList; }
    public ResultList<SystemMessage> getSystemMessageList() { return systemMessageList; }
}
