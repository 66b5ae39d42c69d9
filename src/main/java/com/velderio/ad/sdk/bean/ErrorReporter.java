/*
 * Maps the SDK's numeric error codes to message text and sends error reports to a server as JSON.
 * The table is filled once, when the class first loads, by passing each message constant through
 * ConstantStrings.decode; after that, only getErrorMessage reads it. reportError turns an
 * exception into a detail string and hands it to sendError. sendError gathers the media id, a
 * device id, the dev id, the code, device info, the detail and a millisecond timestamp into one
 * JSONObject and posts it to a fixed endpoint through HttpPoster. The outcome of the post is only
 * logged, and nothing comes back to the caller.
 */
package com.velderio.ad.sdk.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velderio.ad.sdk.YxAdSdk;
import com.velderio.ad.sdk.tools.AdJsonUtils;
import com.velderio.ad.sdk.tools.DeviceIds;
import com.velderio.ad.sdk.tools.LogUtils;
import com.velderio.ad.sdk.yxx.callback.ResponseCallback;
import com.velderio.ad.sdk.yxx.codec.ConstantStrings;
import com.velderio.ad.sdk.yxx.constants.ApiEndpoints;
import com.velderio.ad.sdk.yxx.constants.ConfigKeys;
import com.velderio.ad.sdk.yxx.constants.ErrorTexts;
import com.velderio.ad.sdk.yxx.net.HttpPoster;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 错误上报工具类
 * 用于发送错误信息到服务器
 */
public class ErrorReporter {

    // 错误码和消息的映射
    private static final SparseArray<String> errorMessages = new SparseArray<>();

    // 初始化错误码和消息的映射
    static {
        // Runs once, during class initialization, so every message is decoded up front rather than
        // at lookup time. If any decode call threw here, class initialization would fail and every
        // later use of ErrorReporter would throw as well.
        errorMessages.put(-999, ConstantStrings.decode(ConfigKeys.ERROR_MSG_MINUS_999));
        // Negative codes and codes 1 to 18 take their messages from two holder classes, ConfigKeys
        // and ErrorTexts. Only the integer passed to put decides the key; which holder class the
        // constant comes from has no effect on lookup.
        errorMessages.put(-900, ConstantStrings.decode(ErrorTexts.ERROR_MSG_MINUS_900));
        errorMessages.put(-1, ConstantStrings.decode(ConfigKeys.ERROR_MSG_MINUS_1));
        errorMessages.put(1, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1));
        errorMessages.put(2, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2));
        errorMessages.put(3, ConstantStrings.decode(ConfigKeys.ERROR_MSG_3));
        errorMessages.put(4, ConstantStrings.decode(ConfigKeys.ERROR_MSG_4));
        errorMessages.put(5, ConstantStrings.decode(ConfigKeys.ERROR_MSG_5));
        errorMessages.put(6, ConstantStrings.decode(ConfigKeys.ERROR_MSG_6));
        errorMessages.put(7, ConstantStrings.decode(ConfigKeys.ERROR_MSG_7));
        errorMessages.put(8, ConstantStrings.decode(ConfigKeys.ERROR_MSG_8));
        errorMessages.put(9, ConstantStrings.decode(ConfigKeys.ERROR_MSG_9));
        errorMessages.put(10, ConstantStrings.decode(ErrorTexts.ERROR_MSG_10));
        errorMessages.put(11, ConstantStrings.decode(ErrorTexts.ERROR_MSG_11));
        errorMessages.put(12, ConstantStrings.decode(ErrorTexts.ERROR_MSG_12));
        errorMessages.put(13, ConstantStrings.decode(ErrorTexts.ERROR_MSG_13));
        errorMessages.put(14, ConstantStrings.decode(ErrorTexts.ERROR_MSG_14));
        errorMessages.put(15, ConstantStrings.decode(ErrorTexts.ERROR_MSG_15));
        errorMessages.put(16, ConstantStrings.decode(ErrorTexts.ERROR_MSG_16));
        errorMessages.put(17, ConstantStrings.decode(ErrorTexts.ERROR_MSG_17));
        errorMessages.put(18, ConstantStrings.decode(ErrorTexts.ERROR_MSG_18));

        // The 1000-series entries are keyed by the code itself. Codes skipped in this run, such as
        // 1041 to 1043 and 1060, have no entry and resolve to the default text in getErrorMessage.
        errorMessages.put(1000, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1000));
        errorMessages.put(1001, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1001));
        errorMessages.put(1002, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1002));
        errorMessages.put(1003, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1003));
        errorMessages.put(1004, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1004));
        errorMessages.put(1007, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1007));
        errorMessages.put(1008, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1008));
        // 1005 and 1006 are inserted after 1007 and 1008. SparseArray keeps its keys sorted and
        // finds them by binary search, so put order has no effect on lookups. A repeated key would
        // simply replace the earlier message.
        errorMessages.put(1005, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1005));
        errorMessages.put(1006, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1006));
        errorMessages.put(1009, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1009));
        errorMessages.put(1010, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1010));
        errorMessages.put(1011, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1011));
        errorMessages.put(1012, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1012));
        errorMessages.put(1013, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1013));
        errorMessages.put(1014, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1014));
        errorMessages.put(1015, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1015));
        errorMessages.put(1016, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1016));
        errorMessages.put(1017, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1017));
        errorMessages.put(1018, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1018));
        errorMessages.put(1019, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1019));
        errorMessages.put(1020, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1020));
        errorMessages.put(1021, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1021));
        errorMessages.put(1022, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1022));
        errorMessages.put(1023, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1023));
        errorMessages.put(1024, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1024));
        errorMessages.put(1025, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1025));
        errorMessages.put(1026, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1026));
        errorMessages.put(1027, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1027));
        errorMessages.put(1028, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1028));
        errorMessages.put(1029, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1029));
        errorMessages.put(1030, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1030));
        errorMessages.put(1031, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1031));
        errorMessages.put(1032, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1032));
        errorMessages.put(1033, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1033));
        errorMessages.put(1034, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1034));
        errorMessages.put(1035, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1035));
        errorMessages.put(1036, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1036));
        errorMessages.put(1037, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1037));
        errorMessages.put(1038, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1038));
        errorMessages.put(1039, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1039));
        errorMessages.put(1040, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1040));
        errorMessages.put(1044, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1044));
        errorMessages.put(1045, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1045));
        errorMessages.put(1046, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1046));
        errorMessages.put(1047, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1047));
        errorMessages.put(1048, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1048));
        errorMessages.put(1049, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1049));
        errorMessages.put(1050, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1050));
        errorMessages.put(1051, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1051));
        errorMessages.put(1052, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1052));
        errorMessages.put(1053, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1053));
        errorMessages.put(1054, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1054));
        errorMessages.put(1055, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1055));
        errorMessages.put(1056, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1056));
        errorMessages.put(1057, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1057));
        errorMessages.put(1058, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1058));
        errorMessages.put(1059, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1059));
        // 1063 and 1064 are put before 1061 and 1062. As with 1005 above, the sorted storage makes
        // this order irrelevant.
        errorMessages.put(1063, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1063));
        errorMessages.put(1064, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1064));
        errorMessages.put(1061, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1061));
        errorMessages.put(1062, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1062));
        errorMessages.put(1065, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1065));
        errorMessages.put(1066, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1066));
        errorMessages.put(1067, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1067));
        errorMessages.put(1068, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1068));
        errorMessages.put(1069, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1069));
        errorMessages.put(1070, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1070));
        errorMessages.put(1071, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1071));
        errorMessages.put(1072, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1072));
        errorMessages.put(1073, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1073));
        errorMessages.put(1074, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1074));
        errorMessages.put(1075, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1075));
        errorMessages.put(1076, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1076));
        errorMessages.put(1077, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1077));
        errorMessages.put(1078, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1078));
        errorMessages.put(1079, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1079));
        errorMessages.put(1080, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1080));
        errorMessages.put(1081, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1081));
        errorMessages.put(1082, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1082));
        errorMessages.put(1083, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1083));
        errorMessages.put(1084, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1084));
        errorMessages.put(1085, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1085));
        errorMessages.put(1086, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1086));
        errorMessages.put(1087, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1087));
        errorMessages.put(1088, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1088));
        errorMessages.put(1089, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1089));
        errorMessages.put(1090, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1090));
        errorMessages.put(1091, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1091));
        errorMessages.put(1092, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1092));
        errorMessages.put(1093, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1093));
        errorMessages.put(1094, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1094));
        errorMessages.put(1095, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1095));
        errorMessages.put(1096, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1096));
        errorMessages.put(1097, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1097));
        errorMessages.put(1098, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1098));
        errorMessages.put(1099, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1099));
        errorMessages.put(1100, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1100));
        errorMessages.put(1101, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1101));
        errorMessages.put(1102, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1102));
        errorMessages.put(1103, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1103));
        errorMessages.put(1104, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1104));
        errorMessages.put(1105, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1105));
        errorMessages.put(1106, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1106));
        errorMessages.put(1107, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1107));
        errorMessages.put(1108, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1108));
        errorMessages.put(1109, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1109));
        errorMessages.put(1110, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1110));
        errorMessages.put(1111, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1111));
        errorMessages.put(1112, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1112));
        errorMessages.put(1113, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1113));
        errorMessages.put(1114, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1114));
        // From 1115 through 1144 the messages come from ErrorTexts instead of ConfigKeys. Only the
        // source constant changes, and the keys continue the same run with no gaps.
        errorMessages.put(1115, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1115));
        errorMessages.put(1116, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1116));
        errorMessages.put(1117, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1117));
        errorMessages.put(1118, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1118));
        errorMessages.put(1119, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1119));
        errorMessages.put(1120, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1120));
        errorMessages.put(1121, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1121));
        errorMessages.put(1122, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1122));
        errorMessages.put(1123, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1123));
        errorMessages.put(1124, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1124));
        errorMessages.put(1125, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1125));
        errorMessages.put(1126, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1126));
        errorMessages.put(1127, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1127));
        errorMessages.put(1128, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1128));
        errorMessages.put(1129, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1129));
        errorMessages.put(1130, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1130));
        errorMessages.put(1131, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1131));
        errorMessages.put(1132, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1132));
        errorMessages.put(1133, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1133));
        errorMessages.put(1134, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1134));
        errorMessages.put(1135, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1135));
        errorMessages.put(1136, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1136));
        errorMessages.put(1137, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1137));
        errorMessages.put(1138, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1138));
        errorMessages.put(1139, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1139));
        errorMessages.put(1140, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1140));
        errorMessages.put(1141, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1141));
        errorMessages.put(1142, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1142));
        errorMessages.put(1143, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1143));
        errorMessages.put(1144, ConstantStrings.decode(ErrorTexts.ERROR_MSG_1144));

        // Codes outside the contiguous runs, such as 1999 and the 2000 to 2011 block, each get
        // their own explicit entry. Any code not listed anywhere in this block has no message.
        errorMessages.put(1999, ConstantStrings.decode(ConfigKeys.ERROR_MSG_1999));
        errorMessages.put(2000, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2000));
        errorMessages.put(2001, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2001));
        errorMessages.put(2002, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2002));
        errorMessages.put(2003, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2003));
        errorMessages.put(2004, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2004));
        errorMessages.put(2005, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2005));
        errorMessages.put(2006, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2006));
        errorMessages.put(2007, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2007));
        errorMessages.put(2008, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2008));
        errorMessages.put(2009, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2009));
        errorMessages.put(2010, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2010));
        errorMessages.put(2011, ConstantStrings.decode(ConfigKeys.ERROR_MSG_2011));

        // The last entries, 3000 and 3001, again mix the two holder classes. Adding a new code
        // means adding one put line here, with its constant defined in either class.
        errorMessages.put(3000, ConstantStrings.decode(ConfigKeys.ERROR_MSG_3000));
        errorMessages.put(3001, ConstantStrings.decode(ErrorTexts.ERROR_MSG_3001));
    }


    /**
     * 获取错误码对应的错误消息
     * @param errorCode 错误码
     * @return 错误消息
     */
    public static String getErrorMessage(int errorCode) {
        // Uses SparseArray.get with a default value. Any code without an entry, for example 0 or
        // 1041, returns the literal "unknown error" instead of null. sendError does not call this
        // method, so the report carries only the number.
        return errorMessages.get(errorCode, "unknown error");
    }

    /**
     * 使用错误码和异常信息发送错误上报
     * @param errorCode 错误码
     * @param e 异常对象
     */
    public static void reportError(int errorCode, Exception e) {
        // A null exception becomes an empty detail here. An exception whose getMessage() returns
        // null passes null on, and that null is turned into an empty string inside sendError.
        String error = e != null ? e.getMessage() : "";
        // Delegates all building and sending, so a report from an exception and a report from a
        // plain string produce the same JSON shape.
        sendError(errorCode, error);
    }


    /**
     * 发送错误信息到服务器
     * @param errorCode 错误码
     * @param error 错误详情
     */
    public static void sendError(int errorCode, String error) {
        // Created outside the try so that it still exists if a put throws partway through. The
        // post below then goes ahead with whichever fields were added before the failure.
        JSONObject json = new JSONObject();
        try {

            // Picks the device identifier in priority order: the primary id, then
            // YxAdSdk.getOaId(), then a fallback id. TextUtils.isEmpty treats both null and "" as
            // missing. For example, a null primary id followed by an empty getOaId() result leads
            // to the fallback.
            String deviceId = DeviceIds.getPrimaryDeviceId();
            if(TextUtils.isEmpty(deviceId)){
                deviceId = YxAdSdk.getOaId();
                if(TextUtils.isEmpty(deviceId)){
                    // Reached only when both earlier sources are empty. Whatever this call returns
                    // is used as is, even if it is empty too.
                    deviceId = DeviceIds.getFallbackDeviceId();
                }
            }

            // Each key string is decoded at the moment of the call, and put returns the same
            // JSONObject, so the chain fills a single object in order. If one put throws, the puts
            // after it never run.
            json.put(ConstantStrings.decode(ConfigKeys.KEY_MEDIA_ID), YxAdSdk.getMediaId())
                    .put(ConstantStrings.decode(ConfigKeys.KEY_DEVICE_ID), deviceId)
                    .put(ConstantStrings.decode(ConfigKeys.KEY_DEV_ID), YxAdSdk.getDevId())
                    .put(ConstantStrings.decode(ConfigKeys.KEY_ERROR_CODE), errorCode)
                    .put(ConstantStrings.decode(ConfigKeys.KEY_DEVICE_INFO), AdJsonUtils.getStaticDeviceInfo())
                    .put(ConstantStrings.decode(ConfigKeys.KEY_ERROR_DETAIL), (null != error) ? error : "")
                    .put(ConstantStrings.decode(ConfigKeys.KEY_TIMESTAMP), Calendar.getInstance().getTime().getTime());

        } catch (Exception e) {
            // Build failures are logged and swallowed rather than rethrown. Control falls through
            // and still sends the JSON in whatever state it reached.
            LogUtils.e(ConstantStrings.decode(ConfigKeys.LOG_REPORT_BUILD_FAILED) + e.getMessage());
        }

        // A fresh HttpPoster instance is created for each report rather than kept in a field.
        HttpPoster poster = new HttpPoster();

        // The endpoint constant is used as is, unlike the JSON keys and log texts, which all go
        // through ConstantStrings.decode. json.toString() below serializes whatever the object
        // holds at that point, even a partial object.
        String endpoint = ApiEndpoints.ERROR_REPORT_ENDPOINT;
        // 发送JSON错误报告
        poster.postJson(endpoint, json.toString(), new ResponseCallback() {
            // On success, the server's response string is appended to a decoded log prefix and
            // written at debug level. Nothing is returned to the caller of sendError or
            // reportError.
            @Override
            public void onSuccess(String response) {
                // 成功发送错误报告
                LogUtils.d(ConstantStrings.decode(ConfigKeys.LOG_REPORT_SENT) + response);
            }

            // On failure, the error text is written at error level only. There is no retry or
            // queue, so a report that fails to send is not sent again.
            @Override
            public void onFailure(String error) {
                // 发送错误报告失败
                LogUtils.e(ConstantStrings.decode(ConfigKeys.LOG_REPORT_SEND_FAILED) + error);
            }
        });
    }
    

}
