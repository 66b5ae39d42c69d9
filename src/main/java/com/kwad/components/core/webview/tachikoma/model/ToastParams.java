package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * A toast the page asks to show.
 */
public class ToastParams extends BaseJsonModel {
    public String text;
}
