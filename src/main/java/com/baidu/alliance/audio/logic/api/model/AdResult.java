package com.baidu.alliance.audio.logic.api.model;

import com.a.a.a.b_2;

import java.util.ArrayList;

public class AdResult extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * May be null, in which case AdvertisementManager reports a null list.
     */
    @b_2(a = "result")
    public ArrayList<AdInfo> adInfos;

}
