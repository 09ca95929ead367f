package com.geetest.onelogin.listener;

import org.json.JSONObject;

/**
 * Stand-in for the GeeTest OneLogin SDK: receives a pre-fetch or token result as JSON.
 */
public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject jsonObject);
}
