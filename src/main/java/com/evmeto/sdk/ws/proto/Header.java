/*
 * Holds one optional unsigned 64-bit value at protobuf tag 1 and converts it to and from the wire
 * format through the Wire library. Decoding goes through ProtoAdapter_Meta, which fills a Builder
 * tag by tag and then builds an immutable Meta. Encoding and size calculation read the message
 * fields directly. Tags other than 1 are kept as raw unknown-field bytes, so a decode followed by
 * an encode writes them back out. Each public method first calls PatchProxy with its
 * patch$Redirect or patchRedirect field; when the returned result reports isSupport, that result
 * replaces the method's own logic.
 */
package com.evmeto.sdk.ws.proto;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Header extends Message<Header, Header.Builder> {
    /**
     * One shared adapter instance; every constructor hands it to the Message superclass, which
     * uses it for all encoding of Header values.
     */
    public static final ProtoAdapter<Header> ADAPTER = new ProtoAdapter_Header();
    public static final String DEFAULT_METHOD = "";
    public static PatchRedirect patch$Redirect;
    public static final long serialVersionUID = 0;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String method;

    public Header(String method) {
        // Passing ByteString.EMPTY keeps unknownFields non-null, which equals, hashCode and
        // encodeHeader all call methods on.
        this(method, ByteString.EMPTY);
    }

    public Header(String method, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.method = method;
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, patch$Redirect, false, "99ae6b3c", new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else if (other == this) {
            return true;
        } else {
            if (!(other instanceof Header)) {
                return false;
            }
            Header o = (Header) other;
            if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.method, o.method)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Copies both the method and the unknown-field bytes, so calling buildHeader on the result
     * gives a Header equal to this one; stripUnknownFields relies on this copy before clearing the
     * unknown part.
     */
    public Header.Builder toBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "4a5760c0", new Class[0], Header.Builder.class);
        if (result.isSupport) {
            return (Header.Builder) result.result;
        }
        Header.Builder builder = new Header.Builder();
        builder.method = this.method;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "c6a39f77", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // Caches the result in the hashCode field inherited from Message, with 0 meaning not yet
        // computed. A hash that really comes out as 0 is therefore recomputed on every call. With
        // a null method the result is simply the unknown-fields hash times 37.
        int i = this.hashCode;
        if (i == 0) {
            int i2 = (unknownFields().hashCode() * 37) + (this.method != null ? this.method.hashCode() : 0);
            this.hashCode = i2;
            i = i2;
        }
        return i;
    }

    @Override // com.squareup.wire.Message
    public Message.Builder newBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "4a5760c0", new Class[0], Message.Builder.class);
        return result.isSupport ? (Message.Builder) result.result : toBuilder();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "2d003f65", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Each present field is appended with a leading ", ". The replace of the first two
        // characters then turns that into the prefix, so method "ping" gives
        // "Header{method=ping}". With no fields the builder is empty, the replace only inserts the
        // prefix, and the result is "Header{}".
        StringBuilder builder = new StringBuilder();
        if (this.method != null) {
            builder.append(", method=").append(this.method);
        }
        return builder.replace(0, 2, "Header{").append('}').toString();
    }

    public static final class ProtoAdapter_Header extends ProtoAdapter {
        public static PatchRedirect patchRedirect;

        public ProtoAdapter_Header() {
            super(FieldEncoding.LENGTH_DELIMITED, Header.class);
        }

        /**
         * Size must equal what encodeHeader writes. For method "ping" it is one tag byte, one
         * length byte and four UTF-8 bytes, 6 in all, plus the length of the unknown-field bytes.
         */
        public int encodedSizeOf(Header value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "310a7486", new Class[]{Header.class}, Integer.TYPE);
            return result.isSupport ? ((Integer) result.result).intValue() : (value.method != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.method) : 0) + value.unknownFields().size();
        }

        public Header decodeHeader(ProtoReader reader) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{reader}, this, patchRedirect, false, "8b4690a8", new Class[]{ProtoReader.class}, Header.class);
            if (result.isSupport) {
                return (Header) result.result;
            }
            Header.Builder builder = new Header.Builder();
            // beginMessage and endMessage bracket the loop so the reader knows where this
            // message's bytes end. nextTag returns -1 once that end is reached.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.buildHeader();
                } else if (tag != 1) {
                    // Any tag other than 1 is decoded raw with the adapter for its wire encoding
                    // and stored on the builder, so it survives into the built message and is
                    // re-emitted on encode.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 appears more than once, each occurrence overwrites the builder
                    // field, so the last value read wins.
                    builder.setMethod(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        public void encodeHeader(ProtoWriter writer, Header value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, patchRedirect, false, "76fa0681", new Class[]{ProtoWriter.class, Header.class}, Void.TYPE).isSupport) {
                return;
            }
            // The known field is written first and the saved unknown bytes after it; encodedSizeOf
            // counts the same two parts, so both methods must change together.
            if (value.method != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.method);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{reader}, this, patchRedirect, false, "8b4690a8", new Class[]{ProtoReader.class}, Object.class);
            return result.isSupport ? result.result : decodeHeader(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, patchRedirect, false, "726ec272", new Class[]{ProtoWriter.class, Object.class}, Void.TYPE).isSupport) {
                return;
            }
            // The cast assumes the runtime only passes Header values; any other type raises
            // ClassCastException.
            encodeHeader(writer, (Header) value);
        }

        @Override
        public int encodedSize(Object value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "29cd1bcc", new Class[]{Object.class}, Integer.TYPE);
            return result.isSupport ? ((Integer) result.result).intValue() : encodedSizeOf((Header) value);
        }

        /**
         * Builds a copy through toBuilder with the unknown fields cleared. The method string is
         * kept, so this only removes tags this class does not know.
         */
        public Header stripUnknownFields(Header value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "011a5ae5", new Class[]{Header.class}, Header.class);
            if (result.isSupport) {
                return (Header) result.result;
            }
            Header.Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildHeader();
        }

        @Override
        public Object redact(Object value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "0660c294", new Class[]{Object.class}, Object.class);
            // Redaction here only drops unknown fields; the method value passes through unchanged.
            return result.isSupport ? result.result : stripUnknownFields((Header) value);
        }
    }

    /**
     * Mutable counterpart of Header. Its public method field is written directly by toBuilder and
     * through setMethod by decodeHeader.
     */
    public static final class Builder extends Message.Builder {
        public static PatchRedirect patchRedirect;
        public String method;

        public Header.Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public Message build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "227066c6", new Class[0], Message.class);
            return result.isSupport ? (Message) result.result : buildHeader();
        }

        public Header buildHeader() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "227066c6", new Class[0], Header.class);
            // buildUnknownFields returns the bytes gathered by addUnknownField and
            // addUnknownFields calls, so the built Header keeps every unknown tag added to this
            // builder.
            return result.isSupport ? (Header) result.result : new Header(this.method, super.buildUnknownFields());
        }
    }
}
