/*
 * Server reply to an ad request. Its "result" array becomes adInfos, which stays null when the
 * reply lacks that array.
 */
package com.baidu.alliance.audio.logic.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdResult extends BaseModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    public ArrayList<AdInfo> adInfos;

}
