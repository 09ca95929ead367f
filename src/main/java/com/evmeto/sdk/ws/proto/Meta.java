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

public final class Meta extends Message<Meta, Meta.Builder> {
    /**
     * One shared adapter instance; every constructor hands it to the Message superclass, which
     * uses it when the message is encoded.
     */
    public static final ProtoAdapter<Meta> ADAPTER = new ProtoAdapter_Meta();
    public static final Long DEFAULT_MSG_ID = 0L;
    public static PatchRedirect patch$Redirect;
    public static final long serialVersionUID = 0;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 1
    )
    public final Long msg_id;

    public Meta(Long msg_id) {
        // ByteString.EMPTY keeps unknownFields non-null for equals, hashCode and encodeMeta.
        this(msg_id, ByteString.EMPTY);
    }

    public Meta(Long msg_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msg_id = msg_id;
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, patch$Redirect, false, "592b04e1", new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else if (other == this) {
            return true;
        } else {
            if (!(other instanceof Meta)) {
                return false;
            }
            Meta o = (Meta) other;
            if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.msg_id, o.msg_id)) {
                return false;
            }
            return true;
        }
    }

    /**
     * The builder field is named msgId, not msg_id. The unknown bytes are copied too, so buildMeta
     * on the result gives an equal Meta.
     */
    public Meta.Builder toBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "205d43d5", new Class[0], Meta.Builder.class);
        if (result.isSupport) {
            return (Meta.Builder) result.result;
        }
        Meta.Builder builder = new Meta.Builder();
        builder.msgId = this.msg_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "e792456b", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // Uses the hashCode field inherited from Message as a lazy cache with 0 as the empty mark,
        // so a computed hash of exactly 0 is recomputed each call.
        int i = this.hashCode;
        if (i == 0) {
            int i2 = (unknownFields().hashCode() * 37) + (this.msg_id != null ? this.msg_id.hashCode() : 0);
            this.hashCode = i2;
            i = i2;
        }
        return i;
    }

    @Override // com.squareup.wire.Message
    public Message.Builder newBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "205d43d5", new Class[0], Message.Builder.class);
        return result.isSupport ? (Message.Builder) result.result : toBuilder();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "121b0114", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // For msg_id 42 the builder holds ", msg_id=42". Replacing its first two characters gives
        // "Meta{msg_id=42}". When msg_id is null the builder is empty and the output is "Meta{}".
        StringBuilder builder = new StringBuilder();
        if (this.msg_id != null) {
            builder.append(", msg_id=").append(this.msg_id);
        }
        return builder.replace(0, 2, "Meta{").append('}').toString();
    }

    public static final class ProtoAdapter_Meta extends ProtoAdapter {
        public static PatchRedirect patchRedirect;

        public ProtoAdapter_Meta() {
            super(FieldEncoding.LENGTH_DELIMITED, Meta.class);
        }

        /**
         * Must match encodeMeta byte for byte. For msg_id 300 the varint takes two bytes plus one
         * tag byte, 3 in all, before the unknown bytes are added.
         */
        public int encodedSizeOf(Meta value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "3aee99a4", new Class[]{Meta.class}, Integer.TYPE);
            return result.isSupport ? ((Integer) result.result).intValue() : (value.msg_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msg_id) : 0) + value.unknownFields().size();
        }

        public Meta decodeMeta(ProtoReader reader) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{reader}, this, patchRedirect, false, "1c5c1b85", new Class[]{ProtoReader.class}, Meta.class);
            if (result.isSupport) {
                return (Meta) result.result;
            }
            Meta.Builder builder = new Meta.Builder();
            // The token from beginMessage must be passed back to endMessage once nextTag signals
            // the end with -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.buildMeta();
                } else if (tag != 1) {
                    // Unrecognised tags are read with the raw adapter for their wire encoding and
                    // kept on the builder rather than skipped.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites the earlier value, so the last one decoded is
                    // kept.
                    builder.setMsgId(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public void encodeMeta(ProtoWriter writer, Meta value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, patchRedirect, false, "f14102ff", new Class[]{ProtoWriter.class, Meta.class}, Void.TYPE).isSupport) {
                return;
            }
            // Writes the known field first and then the saved unknown bytes; encodedSizeOf sums
            // the same two parts.
            if (value.msg_id != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msg_id);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{reader}, this, patchRedirect, false, "1c5c1b85", new Class[]{ProtoReader.class}, Object.class);
            // The untyped entry point used by the Wire runtime delegates to decodeMeta.
            return result.isSupport ? result.result : decodeMeta(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, patchRedirect, false, "fc70e956", new Class[]{ProtoWriter.class, Object.class}, Void.TYPE).isSupport) {
                return;
            }
            // The cast to Meta throws ClassCastException for any other value type.
            encodeMeta(writer, (Meta) value);
        }

        @Override
        public int encodedSize(Object value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "31d84f60", new Class[]{Object.class}, Integer.TYPE);
            return result.isSupport ? ((Integer) result.result).intValue() : encodedSizeOf((Meta) value);
        }

        /**
         * Returns a copy through toBuilder with the unknown bytes cleared; msg_id is kept.
         */
        public Meta stripUnknownFields(Meta value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "d81226b2", new Class[]{Meta.class}, Meta.class);
            if (result.isSupport) {
                return (Meta) result.result;
            }
            Meta.Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildMeta();
        }

        @Override
        public Object redact(Object value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "72969803", new Class[]{Object.class}, Object.class);
            // Redaction drops only the unknown fields; msg_id is not blanked.
            return result.isSupport ? result.result : stripUnknownFields((Meta) value);
        }
    }

    /**
     * Mutable counterpart of Meta, filled field by field by decodeMeta and toBuilder.
     */
    public static final class Builder extends Message.Builder {
        public static PatchRedirect patchRedirect;
        public Long msgId;

        public Meta.Builder setMsgId(Long msgId) {
            this.msgId = msgId;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public Message build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9b43a888", new Class[0], Message.class);
            return result.isSupport ? (Message) result.result : buildMeta();
        }

        public Meta buildMeta() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9b43a888", new Class[0], Meta.class);
            // The unknown fields gathered on this builder are carried into the new Meta, together
            // with msgId, which may be null.
            return result.isSupport ? (Meta) result.result : new Meta(this.msgId, super.buildUnknownFields());
        }
    }
}
