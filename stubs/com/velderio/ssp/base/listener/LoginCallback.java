/*
 * Stand-in for the ad service's SDK behind the Flutter plugin (no network): it answers requests by
 * calling the listeners as the service would. Only the members the plugin uses.
 */
package com.velderio.ssp.base.listener;

public interface LoginCallback {
    void suc(String uid);

    void fail(String message);
}
