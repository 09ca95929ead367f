/*
 * Parses a text reply laid out like an HTTP message: split on CRLF, it must give exactly four
 * lines, namely a status line, an X-WS-Msg-Id header line, a blank line and a body. parseMsgId
 * extracts only the message id from a 200 reply and returns an empty string otherwise. parse
 * reports the outcome to an IParseListener, with success only for 200 with a well-formed header
 * and an error code plus exception for every other case.
 */
package com.evmeto.sdk.ws;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.ws.exception.ReceiveFailureException;
import com.evmeto.sdk.ws.exception.ReceiveNotFoundException;

public class ReceiveParse {
    public static PatchRedirect patch$Redirect;

    public static String parseMsgId(String response){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, patch$Redirect, true, "a27aaf7f",
                new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Example: "HTTP/1.1 200 OK\r\nX-WS-Msg-Id:42\r\n\r\n{}" splits into four parts and yields
        // 42; with an empty body, split drops the trailing empty strings and leaves two parts, so
        // the result is empty.
        String[] responseArray = response.split("\r\n");
        if(responseArray != null && responseArray.length == 4) {
            String responseLineString = responseArray[0];
            // The status code is the second space-separated token; a status line without one, or
            // with a non-numeric token, throws out of this method because it sits outside the try.
            int code = Integer.parseInt(responseLineString.split(" ")[1]);
            switch (code) {
                case DYWebSocketConfig.Receive.Code.STATUS_OK:
                    try {
                        String temp = responseArray[1]; //"X-WS-Msg-Id":msgid
                        if (responseArray[1].contains(DYWebSocketConfig.Send.MSG_ID_HEADER)) {
                            // A value containing a colon splits into more than two parts and is
                            // rejected; the value is returned untrimmed, so "X-WS-Msg-Id: 42"
                            // gives " 42".
                            String[] tempss = temp.split(":");
                            if (tempss != null && tempss.length == 2) {
                                return tempss[1];
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        return "";
    }

    public static void parse(String response, DYWebSocket.IParseListener iParseListener){
        if (PatchProxy.proxy(new Object[]{response, iParseListener}, null, patch$Redirect, true, "b4437477",
                new Class[]{String.class, DYWebSocket.IParseListener.class}, void.class).isSupport) {
            return;
        }
        // Same four-line rule as parseMsgId; any other count is reported as RECEIVE_ERROR_CODE
        // 601.
        String[] responseArray = response.split("\r\n");
        if(responseArray != null && responseArray.length == 4) {
            String responseLineString = responseArray[0];
            int code = Integer.parseInt(responseLineString.split(" ")[1]);
            switch (code){
                case DYWebSocketConfig.Receive.Code.STATUS_OK:
                    try {
                        String temp = responseArray[1]; //"X-WS-Msg-Id":msgid
                        // A 200 reply whose second line lacks the msg-id header is reported as
                        // request failure.
                        if(responseArray[1].contains(DYWebSocketConfig.Send.MSG_ID_HEADER)) {
                            String[] tempss = temp.split(":");
                            if (tempss != null && tempss.length == 2) {
                                // The listener gets the whole line array and the header line split
                                // into its name and id.
                                iParseListener.onParseSuccess(responseArray, tempss);
                            } else {
                                iParseListener.onParseError(DYWebSocketConfig.Receive.Code.BAD_REQUEST, DYWebSocketConfig.Receive.Message.REQUEST_FAILURE_MSG, new ReceiveFailureException(DYWebSocketConfig.Receive.Message.REQUEST_FAILURE_MSG));
                            }
                        } else {
                            iParseListener.onParseError(DYWebSocketConfig.Receive.Code.BAD_REQUEST, DYWebSocketConfig.Receive.Message.REQUEST_FAILURE_MSG, new ReceiveFailureException(DYWebSocketConfig.Receive.Message.REQUEST_FAILURE_MSG));
                        }
                    } catch (Exception e){
                        // Failures here, including exceptions thrown by the listener's own
                        // callbacks, are only printed, so the listener may receive nothing.
                        e.printStackTrace();
                    }
                    break;
                case DYWebSocketConfig.Receive.Code.BAD_REQUEST:
                    iParseListener.onParseError(DYWebSocketConfig.Receive.Code.BAD_REQUEST, DYWebSocketConfig.Receive.Message.REQUEST_FAILURE_MSG, new ReceiveFailureException(DYWebSocketConfig.Receive.Message.REQUEST_FAILURE_MSG));
                    break;

                case DYWebSocketConfig.Receive.Code.NOT_FOUND:
                    iParseListener.onParseError(DYWebSocketConfig.Receive.Code.NOT_FOUND, DYWebSocketConfig.Receive.Message.NOT_FOUND_MSG, new ReceiveNotFoundException(DYWebSocketConfig.Receive.Message.NOT_FOUND_MSG));
                    break;
                // Any other status, such as 410 GONE or 500, maps to OTHER_FAILURE_CODE 700.
                default:
                    iParseListener.onParseError(DYWebSocketConfig.Receive.Code.OTHER_FAILURE_CODE, DYWebSocketConfig.Receive.Message.OTHER_FAILURE_MSG, new ReceiveFailureException(DYWebSocketConfig.Receive.Message.OTHER_FAILURE_MSG));
                    break;
            }
        } else {
            iParseListener.onParseError(DYWebSocketConfig.Receive.Code.RECEIVE_ERROR_CODE, DYWebSocketConfig.Receive.Message.RECEIVE_ERROR_MSG, new ReceiveFailureException(DYWebSocketConfig.Receive.Message.RECEIVE_ERROR_MSG));
        }
    }
}
