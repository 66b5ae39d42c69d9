package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * Splash progress sent to the page.
 */
public class ProgressParams extends BaseJsonModel {
    public int progress;
}
