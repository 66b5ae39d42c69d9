/*
 * Carries one mute flag, read and written as the JSON key "muted".
 */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * The video's mute state.
 */
public class MuteStateParams extends BaseJsonModel {
    public boolean muted;
}
