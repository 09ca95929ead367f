/*
 * Turns a request into wire form, either as HTTP-style text or as a protobuf WsMessage.
 * buildTextRequest writes the request line, the X-WS-Msg-Id header, any extra headers, a blank
 * line and the data as fastjson JSON. buildBinaryRequest packs the method into a Header and puts
 * the UTF-8 path and JSON body into a WsMessage. Each method logs through DyNetworkBusinessManager
 * before returning.
 */
package com.evmeto.sdk.ws;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.utils.LogFormatUtils;
import com.evmeto.sdk.ws.proto.Header;
import com.evmeto.sdk.ws.proto.WsMessage;
import com.squareup.wire.Message;

import java.util.Map;
import java.util.Set;

import okio.ByteString;

public class SendParse {
    public static PatchRedirect patch$Redirect;

    /**
     * 构建http字符串格式请求参数
     */
    public static String buildTextRequest(String method, String path, String msgId, Map<String,String> headers, DYWebSocketData data){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{method, path, msgId, headers, data}, null, patch$Redirect,
                true, "d1e8b7d1",
                new Class[]{String.class, String.class, String.class, Map.class, DYWebSocketData.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        // The msg-id header always comes first; ReceiveParse looks for the same header on the
        // second line of a reply.
        sb.append(DYWebSocketConfig.Send.MSG_ID_HEADER).append(":").append(msgId);
        sb.append("\r\n");
        if(headers != null){
            Set<Map.Entry<String,String>> entrySet = headers.entrySet();
            for(Map.Entry<String,String> entry : entrySet){
                sb.append(entry.getKey()).append(":").append(entry.getValue());
                sb.append("\r\n");
            }

            DyNetworkBusinessManager.logMessage(LogFormatUtils.format("msg header：", sb.toString()).build());
        }

        DyNetworkBusinessManager.logMessage(LogFormatUtils.format("send()", "1").add("method", method).add("path", path).add("header", headers).add("body", data).build());
        // Example: POST, /a, id 7 and headers {k=v} give "POST /a
        // HTTP/1.1\r\nX-WS-Msg-Id:7\r\nk:v\r\n\r\n" followed by the JSON of data; the extra \r\n
        // after sb ends the header block.
        return method + " " + path + " " + DYWebSocketConfig.Send.HTTP_VERSION + "\r\n" + sb + "\r\n" + JSON.toJSON(data);
    }

    /**
     * 构建protobuf格式请求参数
     */
    public static ByteString buildBinaryRequest(String method, String path, Map<String, String> headers, DYWebSocketData data){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{method, path, headers, data}, null, patch$Redirect,
                true, "6b945549",
                new Class[]{String.class, String.class, Map.class, DYWebSocketData.class}, ByteString.class);
        if (result.isSupport) {
            return (ByteString) result.result;
        }

        // Only the method goes into the protobuf Header; path and body are set on the message
        // itself.
        Header header = new Header.Builder()
                .setMethod(method)
                .build();

        Message message = new WsMessage.Builder()
                .setHeader(header)
                .setPath(ByteString.encodeUtf8(path))
                .setBody(ByteString.encodeUtf8(JSON.toJSONString(data)))
                .build();

        // The message is encoded once for this log line and again for the return value.
        DyNetworkBusinessManager.logMessage(" result = " + ByteString.of(message.encode()));
        return ByteString.of(message.encode());
    }

}
