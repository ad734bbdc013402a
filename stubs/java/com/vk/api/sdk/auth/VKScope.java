package com.vk.api.sdk.auth;

/** Stand-in for the VK SDK's sign-in scopes. */
public enum VKScope {
    NOTIFY, OFFLINE, FRIENDS, WALL, PHOTOS, GROUPS
}
