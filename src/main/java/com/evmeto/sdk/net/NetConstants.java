/*
 * Shared keys and default values for the network layer: query parameter names, authentication
 * position values, preference keys for mock settings, and timeout and cache durations.
 * DYRnNetHelper builds each request URL from BASE_URL, KEY_HOST and KEY_RETRY_TIMES.
 * ONE_WEEK_MILLIS is the default cache expiry in NetGlobalParams.
 */
package com.evmeto.sdk.net;

public interface NetConstants {

    /**
     * The prefix for every DYRnNetHelper request; the caller's path is appended with exactly one
     * slash between them.
     */
    String BASE_URL = "https://tmd";
    String KEY_ENCRYPT_URL = "encrypt_url";
    String KEY_GET_PARAMS_ORDER = "get_params_order";
    String KEY_TOKEN = "token";
    String KEY_HOST = "host";
    String KEY_REPLACE_PARAMETER = "replaceParameter";
    String KEY_NO_CLIENT_SYS = "noClientSys";
    /**
     * DYRnNetHelper attaches the caller's retry count to every request under this name, next to
     * KEY_HOST.
     */
    String KEY_RETRY_TIMES = "retryTimes";


    String KEY_NAME_TIME = "name_time";

    //本地测试相关
    String SP_MOCK_HTTP_NAME = "sp_mock_http";
    String KEY_MOCK_HTTP_ENABLE = "sp_key_mock_http_enable";
    String KEY_MOCK_HTTP_URL = "sp_key_mock_http_url";
    String KEY_MOCK_HTTP_VIDEO_SERVICE = "sp_key_mock_http_video_service";
    String KEY_MOCK_HTTP_LIVE_SERVICE = "sp_key_mock_http_live_service";

    String KEY_NO_CODE = "no_code";

    //是否要鉴权
    String KEY_AUTH_POSITION = "auth_position";
    //拼接到url之后
    String KEY_AUTH_POSITION_URL = "auth_position_url";
    //头部
    String KEY_AUTH_POSITION_HEADER = "auth_position_header";
    //post表单数据中
    String KEY_AUTH_POSITION_FORM = "auth_position_form";
    //不鉴权
    String KEY_AUTH_POSITION_NO_AUTH = "auth_position_no_auth";

    String KEY_OFFSET = "offset";
    String KEY_LIMIT = "limit";

    //默认超时时间
    int DEFAULT_CONNECT_TIMEOUT_MS = 10000;
    /**
     * Both default timeouts are 10000 ms, which is ten seconds.
     */
    int DEFAULT_READ_TIMEOUT_MS = 10000;
    String KEY_CUSTOM_CONNECT_TIMEOUT = "custom_connect_timeout";
    String KEY_CUSTOM_READ_TIMEOUT = "custom_read_timeout";
    String KEY_CUSTOM_WRITE_TIMEOUT = "custom_write_timeout";
    /**
     * 1000 * 60 * 60 * 24 * 7 = 604800000 ms, and the 1000L literal makes the result a long.
     */
    long ONE_WEEK_MILLIS = 1000L * 60 * 60 * 24 * 7;//86400000 * 7 一天86400000毫秒

    //Mock相关
    String MOCK_DOU_YU_SERVICE_KEY = "sp_key_mock_http_dou_yu_service";
    String MOCK_SSO_SERVICE_KEY = "sp_key_mock_http_sso_service";
    String MOCK_UPDATE_SERVICE_KEY = "sp_key_mock_http_update_service";
    String MOCK_RESOURCE_SERVICE_KEY = "sp_key_mock_http_resource_service";
    String MOCK_OAUTH_SERVICE_KEY = "sp_key_mock_http_oauth_service";
    String MOCK_SCAN_SERVICE_KEY = "sp_key_mock_http_scan_service";
    String MOCK_NEW_VIDEO_SERVICE_KEY = "sp_key_mock_http_new_video_service";
    String MOCK_OPEN_PLATFORM_SERVICE_KEY = "sp_key_mock_http_open_platform_service";
    String MOCK_RTB_SERVICE_KEY = "sp_key_mock_http_rtb_service";
    String MOCK_GD_SERVICE_KEY = "sp_key_mock_http_gd_service";
    String MOCK_KEFU_SERVICE_KEY = "sp_key_mock_http_kefu_service";
    String MOCK_SEARCH_SERVICE_KEY = "sp_key_mock_http_search_service";
    String MOCK_ANCHOR_RANK_SERVICE_KEY = "sp_key_mock_http_anchor_rank_service";
    String MOCK_GIFT_SERVICE_KEY = "sp_key_mock_http_gift_service";
    String MOCK_ZT_GIFT_SERVICE_KEY = "sp_key_mock_http_zt_gift_service";
    String MOCK_SOCIAL_INTERACT_SERVICE_KEY = "sp_key_mock_http_social_interact_service";
}
