package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * A URL the page asks to open.
 */
public class OpenUrlParams extends BaseJsonModel {
    public String url;
}
