package com.newland.mpos.jsums;

/**
 * app类型 normal 正常app plugin插件app
 * 
 */
public enum AppType {
    /**
     * normal is a regular app, plugin is a plugin app.
     */
    normal, plugin
}
