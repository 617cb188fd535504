/*
 * Common reply fields. errno starts at 22000 and errmsg empty, so a reply with no error_code
 * counts as available.
 */
package com.baidu.alliance.audio.logic.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private static final long serialVersionUID = 439307792615586420L;

    @SerializedName("error_code")
    public int errno = 22000;

    @SerializedName("error_message")
    public String errmsg = "";

    /**
     * 网络请求状态是否可用
     */
    public boolean isAvailable() {
        // 22000 is the only errno treated as success.
        return errno == 22000;
    }

}
