package com.kwad.sdk.core.webview.data.model;

import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * A click on the ad in the page. The call itself is the message.
 */
public class ClickAdParams extends BaseJsonModel {
}
