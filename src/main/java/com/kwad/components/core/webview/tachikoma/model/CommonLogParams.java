package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * A log line from the page.
 */
public class CommonLogParams extends BaseJsonModel {
    public String message;
}
