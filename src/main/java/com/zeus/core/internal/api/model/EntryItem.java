/*
 * Parses one server entry record from JSON into its name, version and URL.
 */
package com.zeus.core.internal.api.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务器入口：名称、版本（v1/v2）、地址
 */
public class EntryItem {
    private String name;
    private String version;
    private String url;

    public static EntryItem fromJson(JSONObject object) {
        // A null object, or a record with no name, yields null. version and url may still be null
        // on a returned item.
        if (object == null || object.getString("name") == null) {
            return null;
        }
        EntryItem item = new EntryItem();
        item.name = object.getString("name");
        item.version = object.getString("version");
        item.url = object.getString("url");
        return item;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
