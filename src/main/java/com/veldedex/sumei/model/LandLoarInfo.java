/*
 * Carries a single JSONObject, null by default, with no typed accessors.
 */
package com.veldedex.sumei.model;

import org.json.JSONObject;

public class LandLoarInfo {
    public JSONObject object;
}
