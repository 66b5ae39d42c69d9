package com.kwad.sdk.core.config;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * Holds the SDK's current ad config, empty until the SDK sets one.
 */
public final class AdConfigs {
    private static volatile JsonSerializable adConfig = new BaseJsonModel() {
    };

    public static void setAdConfig(JsonSerializable config) {
        adConfig = config;
    }

    public static JsonSerializable getAdConfig() {
        return adConfig;
    }
}
