package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * The page skips the video. The call itself is the message.
 */
public class SkipVideoParams extends BaseJsonModel {
}
