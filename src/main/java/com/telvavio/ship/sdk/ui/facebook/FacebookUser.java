/*
 * Plain data holder for Facebook profile fields that keeps the raw JSON response next to the
 * individual values.
 */
package com.telvavio.ship.sdk.ui.facebook;

import org.json.JSONObject;

public class FacebookUser {
    public String facebookID;
    public String name;
    public String gender;
    public String birthday;
    public String email;

    public String coverPicUrl;
    public String token_for_business;
    public String about;
    public String bio;

    public JSONObject response;
}
