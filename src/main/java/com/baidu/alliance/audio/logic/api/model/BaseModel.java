package com.baidu.alliance.audio.logic.api.model;

import com.a.a.a.b_2;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private static final long serialVersionUID = 439307792615586420L;

    @b_2(a = "error_code")
    public int errno = 22000;

    @b_2(a = "error_message")
    public String errmsg = "";

    /**
     * 网络请求状态是否可用
     */
    public boolean isAvailable() {
        // Any other code, including 0, counts as unavailable.
        return errno == 22000;
    }

}
