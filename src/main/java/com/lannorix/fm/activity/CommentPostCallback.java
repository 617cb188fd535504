package com.lannorix.fm.activity;

/**
 * A new comment (not a reply): handled as a sent reply is.
 */
final class CommentPostCallback extends CommentReplyCallback {
    CommentPostCallback(TrackCommentActivity activity) {
        super(activity);
    }
}
