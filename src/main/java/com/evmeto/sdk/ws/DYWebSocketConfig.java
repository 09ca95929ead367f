/*
 * Central constants for the WebSocket SDK: URL scheme prefixes, heartbeat and timeout values,
 * close codes and messages, and the header names and result codes shared by the send and receive
 * parsers. SendParse writes MSG_ID_HEADER and HTTP_VERSION into each text request, and
 * ReceiveParse looks for the same header in a reply and maps the reply status to the Receive
 * codes. DYWebSocketResponse.dispatch branches on ResponseCode, and DYWebSocketTimerWatch builds
 * its Watchdog with RECEIVE_TIMEOUT_MILLIS.
 */
package com.evmeto.sdk.ws;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYWebSocketConfig {
    public static PatchRedirect patch$Redirect;

    public static final String WS_URL = "ws://";
    public static final String WSS_URL = "wss://";

    public static final int HEARTBEAT_INTERVAL_SECONDS = 180;
    /**
     * Derived from the seconds value so the two units cannot drift: 180 seconds times 1000 gives
     * 180000 milliseconds.
     */
    public static final int HEARTBEAT_INTERVAL_MILLIS = HEARTBEAT_INTERVAL_SECONDS * 1000;

    public static final int SEND_TIMEOUT_MILLIS = 3000;

    /**
     * WebSocket close status codes as the protocol defines them; 1000 is a normal close and 1001
     * means the endpoint is going away.
     */
    public static final class StatusCode{
        public static PatchRedirect patch$Redirect;
        public static final int NORMAL_CLOSURE = 1000;
        public static final int GOING_AWAY = 1001;
        public static final int PROTOCOL_ERROR = 1002;
        public static final int UNSUPPORTED_DATA = 1003;
        public static final int INVALID_PAYLOAD = 1007;
        public static final int POLICY_VIOLATION = 1008;
        public static final int MESSAGE_TOO_BIG = 1009;
        public static final int MANDATORY_EXTENSION = 1010;
        public static final int INTERNAL_ERROR = 1011;
        public static final int SERVICE_RESTART = 1012;
        public static final int BAD_GATEWAY = 1014;
    }

    public static final class StatusMsg{
        public static PatchRedirect patch$Redirect;
        public static final String NORMAL_CLOSE_MSG = "close normal"; //app正常会话结束
        public static final String GOING_AWAY_MSG = "close going away";
    }

    /**
     * HTTP status codes of the handshake response; dispatch acts on 101 and 401 only, so 200 and
     * 500 reach the listener's onError.
     */
    public static final class ResponseCode{
        public static PatchRedirect patch$Redirect;
        public static final int SWITCHING_PROTOCOLS = 101; //连接升级的情况
        public static final int UNAUTHORIZED = 401; //鉴权失败的情况
        public static final int SERVER_ERROR = 500; //服务端出错的情况
        public static final int OK = 200; //请求成功的情况
    }

    public static class Connect{
        public static PatchRedirect patch$Redirect;
        public static final String TOKEN_HEADER = "X-WS-Token";
    }

    public static final class Send{
        public static PatchRedirect patch$Redirect;
        public static final String HTTP_VERSION = "HTTP/1.1";
        public static final String MSG_ID_HEADER = "X-WS-Msg-Id";

        public static final class Code{
            public static PatchRedirect patch$Redirect;
            public static final int SEND_TIMEOUT_CODE = 3000;
        }

        public static final class Message{
            public static PatchRedirect patch$Redirect;
            public static final String WEBSOCKET_NULL_MSG = "websocket is null";
        }
    }

    public static final class Receive{
        public static PatchRedirect patch$Redirect;
        /**
         * Passed to the Watchdog built in DYWebSocketTimerWatch's constructor.
         */
        public static final int RECEIVE_TIMEOUT_MILLIS = 2000;

        public static final class Message{
            public static PatchRedirect patch$Redirect;
            public static final String REQUEST_FAILURE_MSG = "request failure";
            public static final String NOT_FOUND_MSG = "not found";
            public static final String RECEIVE_NULL_MSG = "receive is null";
            public static final String RECEIVE_ERROR_MSG = "receive error";
            public static final String RECEIVE_TIMEOUT_MSG = "receive timeout";
            public static final String OTHER_FAILURE_MSG = "other failure";
            public static final String WEBSOCKET_WAY_EXCEPTION_MSG = "websocket way exception";
        }

        /**
         * 200, 400, 404 and 410 are statuses read from the first line of a reply. 600, 601 and 700
         * are not read from replies: ReceiveParse reports 601 when a reply does not split into
         * four lines and 700 for any other status.
         */
        public static final class Code{
            public static PatchRedirect patch$Redirect;
            public static final int STATUS_OK = 200;
            public static final int BAD_REQUEST = 400;
            public static final int NOT_FOUND = 404;
            public static final int RECEIVE_TIMEOUT_CODE = 600;
            public static final int RECEIVE_ERROR_CODE = 601;
            public static final int GONE = 410;
            public static final int OTHER_FAILURE_CODE = 700;
        }
    }

}
