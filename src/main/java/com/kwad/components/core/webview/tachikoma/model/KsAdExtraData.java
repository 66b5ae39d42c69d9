package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * Extra data the host gives the page.
 */
public class KsAdExtraData extends BaseJsonModel {
    public String extra;
}
