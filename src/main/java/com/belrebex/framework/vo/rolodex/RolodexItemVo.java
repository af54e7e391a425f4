/*
 * Holds one label and value pair and renders it with toJson as a JSON object that has that single
 * key.
 */
package com.belrebex.framework.vo.rolodex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One labelled entry of a business card, such as a phone number under its label. In a card's
 * content it is stored as a one-key JSON object {key: value}.
 */
public class RolodexItemVo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // A null value leaves the object empty, because put removes the key instead of storing
            // it. A null key throws JSONException, which is only printed, so the object is then
            // empty as well.
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
