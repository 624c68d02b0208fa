/*
 * Maps the JSON version object onto VersionInfo, using empty strings and 0 for missing keys. The
 * singleton holds no state because parseVersionInfo is static.
 */
package com.ixvivel.lookguide.util;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoParser {
    private static VersionInfoParser instance = null;

    private VersionInfoParser() {}

    public static VersionInfoParser getInstance() {
        if (instance == null) {
            synchronized (VersionInfoParser.class) {
                if (instance == null) {
                    instance = new VersionInfoParser();
                }
            }
        }
        return instance;
    }

    public static VersionInfo parseVersionInfo(String json) {
        VersionInfo versionInfo = new VersionInfo();
        try {
            JSONObject o = new JSONObject(json);
            versionInfo.setVersionCode(o.optString("version_code", ""));
            versionInfo.setVersionMsg(o.optString("version_msg", ""));
            versionInfo.setApkName(o.optString("apk_name", ""));
            versionInfo.setDownloadUrl(o.optString("download_url", ""));
            versionInfo.setSize(o.optInt("size"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return versionInfo;
    }
}
