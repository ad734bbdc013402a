package com.vk.api.sdk.p;

/** Stand-in for the VK SDK's sign-in scopes. */
public enum f_2 {
    NOTIFY, OFFLINE, FRIENDS, WALL, PHOTOS, GROUPS
}
