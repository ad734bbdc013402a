package com.vk.api.sdk.t;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the VK SDK's API request: a method, the API version and the parameters. */
public final class b {
    public final String method;
    public final Map<String, String> params = new LinkedHashMap<>();

    public b(String method, String version) {
        this.method = method;
        params.put("v", version);
    }

    /** A list parameter, sent comma-separated. */
    public b d(String name, List<String> values) {
        return e(name, String.join(",", values));
    }

    public b e(String name, String value) {
        params.put(name, value);
        return this;
    }
}
