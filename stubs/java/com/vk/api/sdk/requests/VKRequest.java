package com.vk.api.sdk.requests;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the VK SDK's API request: a method, the API version and the parameters. */
public final class VKRequest {
    public final String method;
    public final Map<String, String> params = new LinkedHashMap<>();

    public VKRequest(String method, String version) {
        this.method = method;
        params.put("v", version);
    }

    /** A list parameter, sent comma-separated. */
    public VKRequest addParam(String name, List<String> values) {
        return addParam(name, String.join(",", values));
    }

    public VKRequest addParam(String name, String value) {
        params.put(name, value);
        return this;
    }
}
