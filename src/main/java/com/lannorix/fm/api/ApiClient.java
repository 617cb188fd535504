/*
 * Turns named server requests into blocking calls. Each public method hands call a request name,
 * an optional reply type and alternating field names and values. call runs them on a new client
 * from ApiClientProvider and turns an IOException into an ApiException. Replies are unpacked in
 * one of two ways: data is cast to the requested type, or, when no type is given, success is
 * judged by a reply code of 0 alone.
 */
package com.lannorix.fm.api;

import com.google.gson.reflect.TypeToken;
import com.lannorix.fm.ApiException;
import com.lannorix.fm.model.Comment;
import com.lannorix.fm.model.CommentResult;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.BaseResult;
import com.lannorix.lib.api2.model.PageList;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.TrackInfo;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Synchronous form of a few requests, for background tasks: each call blocks until the reply and
 * throws {@link ApiException} when none arrives.
 */
public final class ApiClient {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public Track getTrackInfo(int trackId) throws ApiException {
        // When the reply holds no data, null is returned rather than an exception.
        TrackInfo info = (TrackInfo) call("track_info", TrackInfo.class, "track_id", trackId).getData();
        return info == null ? null : info.getTrack();
    }

    /** Replies to a comment; type and url are the comment's. */
    public CommentResult replyComment(int commentId, String content, int type, String url) throws ApiException {
        CommentResult result = new CommentResult();
        // Success means reply code 0 only; the reply data is never read, so no type is passed.
        result.setSuccess(call("comment", null, "comment_id", commentId, "content", content, "type", type,
                "url", url).getCode() == 0);
        return result;
    }

    /** The user's comments older than comment hs (0: from the newest), size of them (0: the server's page size). */
    public PageList<Comment> getMyComments(int hs, int size) throws ApiException {
        // Builds the runtime type ResultList<Comment> so the parser can fill the generic list that
        // the cast below expects.
        Type type = TypeToken.getParameterized(ResultList.class, Comment.class).getType();
        ResultList<Comment> list = (ResultList<Comment>) call("my_comments", type, "before_id", hs > 0 ? hs : null,
                "size", size).getData();
        PageList<Comment> result = new PageList<Comment>();
        // Without data the page comes back empty, with hasMore left at PageList's default.
        if (list != null) {
            result.addAll(list);
            result.setHasMore(list.hasNext());
        }
        return result;
    }

    public BaseResult deleteComment(int commentId) throws ApiException {
        BaseResult result = new BaseResult();
        result.setSuccess(call("delete_comment", null, "comment_id", commentId).getCode() == 0);
        return result;
    }

    private static ApiResponse call(String name, Type type, Object... fields) throws ApiException {
        try {
            // A fresh client serves every request; fields go on as name-value pairs in the order
            // given.
            return ApiClientProvider.createClient().execute(name, type, fields);
        } catch (IOException e) {
            throw new ApiException(name + " failed", e);
        }
    }
}
