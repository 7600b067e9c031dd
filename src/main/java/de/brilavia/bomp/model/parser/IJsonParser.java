/*
 * Contract for objects that fill their own state from a parsed JSON object.
 */
package de.brilavia.bomp.model.parser;

import org.json.JSONException;
import org.json.JSONObject;

public interface IJsonParser {

    public void init(JSONObject jsonObject) throws JSONException;

}
