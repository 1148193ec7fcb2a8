/*
 * Request body for saving football projection overrides: a token, the override items and an admin
 * flag.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class SaveFootballProjOverrideReq {

    public String Token;
    public List<FootballBestBallProjOverride> Items;

	public boolean IsForAdmin;


    /**
     * Each item is written with its override fields and the inherited stat and id fields under
     * their annotated keys.
     */
    public JsonObject toJsonObject() {

        return (JsonObject) new Gson().toJsonTree(this);
    }

}
