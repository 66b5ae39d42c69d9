package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.model.BaseJsonModel;

public final class RequestJsHandler {

    /**
     * A request from the page: the URL it asks for.
     */
    public static final class RequestParams extends BaseJsonModel {
        public String url;
    }
}
