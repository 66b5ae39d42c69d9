package com.velderio.ad.sdk.yxx.constants;

public final class ApiEndpoints {
    /** Where ErrorReporter posts its reports. */
    public static final String ERROR_REPORT_ENDPOINT = "https://api.velderio.example/sdk/error/report";
}
