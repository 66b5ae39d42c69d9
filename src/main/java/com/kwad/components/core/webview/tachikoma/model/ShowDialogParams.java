package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * A dialog the page asks to show, with its message.
 */
public class ShowDialogParams extends BaseJsonModel {
    public String message;
}
