/*
 * Defines an immutable protobuf message on the Wire runtime that carries sixteen optional header
 * values: numeric ids, OS, channel, device and version strings, a user id, two task and sampling
 * integers, and three fields with tags 101 to 103. Values enter either through the Builder, whose
 * public fields and chained setters feed buildHeader(), or through ProtoAdapter_Header.decode(),
 * which reads tags from a ProtoReader into a Builder. The shared ADAPTER serializes a Header by
 * sizing it with encodedSize() and then writing each non-null field with its tag, followed by any
 * preserved unknown fields. Every method other than the constructors and Builder setters first
 * calls PatchProxy.proxy and, when that yields a result, returns it in place of its own body.
 */
package com.bytedance.frameworks.baselib.cls.proto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * 公共header：
 * 包括sdk参数、设备参数、用户id和任务参数
 */
public final class Header extends Message<Header, Header.Builder> {
    /**
     * Passed as the redirect argument to each PatchProxy.proxy call made by Header's own methods;
     * Builder and ProtoAdapter_Header each declare a separate field of the same name for their
     * calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared adapter handed to the Message superclass by the constructor, so encoding any
     * Header through Message goes through ProtoAdapter_Header.
     */
    public static final ProtoAdapter<Header> ADAPTER = new ProtoAdapter_Header();
    /**
     * Every default below is zero or the empty string; the chained references make the Long
     * defaults (aid, retrieve_task_id, sdk_id, receive_time) all 0 and both Integer defaults 0.
     * Decoding and building leave an absent field null rather than filling in these values.
     */
    public static final Long DEFAULT_AID = Long.valueOf(0);
    public static final String DEFAULT_HEAD_OS = "";
    public static final String DEFAULT_OS_VERSION = "";
    public static final String DEFAULT_HEAD_CHANNEL = "";
    public static final String DEFAULT_HEADER_DEVICE_MODEL = "";
    public static final String DEFAULT_DEVICE_ID = "";
    public static final String DEFAULT_HEAD_APP_VERSION = "";
    public static final String DEFAULT_BUILD_VERSION = "";
    public static final String DEFAULT_USER_ID = "";
    public static final Long DEFAULT_RETRIEVE_TASK_ID = DEFAULT_AID;
    public static final Integer DEFAULT_BASE_SAMPLE = Integer.valueOf(0);
    public static final Integer DEFAULT_RETRIEVE_TASK_MODE = DEFAULT_BASE_SAMPLE;
    public static final Long DEFAULT_SDK_ID = DEFAULT_RETRIEVE_TASK_ID;
    public static final String DEFAULT_CLIENT_IP = "";
    public static final Long DEFAULT_RECEIVE_TIME = DEFAULT_SDK_ID;
    public static final String DEFAULT_SERVER_UUID = "";

    private static final long serialVersionUID = 0L;

    /**
     * UINT64 writes the Long as an unsigned varint, so a negative aid is not rejected but takes
     * the full ten varint bytes; 300 takes two.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long aid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String head_os;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String os_version;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String head_channel;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String header_device_model;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String device_id;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String head_app_version;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String build_version;

    /**
     * 用户id
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    /**
     * Same unsigned varint encoding as aid; the key for tag 10 still fits in a single byte.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long retrieve_task_id;

    /**
     * INT32 sign-extends negatives before varint encoding, so a base_sample of -1 costs ten value
     * bytes plus one key byte, while 0 to 127 cost one value byte.
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer base_sample;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer retrieve_task_mode;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long sdk_id;

    /**
     * Tags 101 to 103 sit apart from 1 to 13; their key, for example (101 << 3) | 2 = 810 for this
     * string, is at least 128 and so needs two varint bytes instead of one.
     */
    @WireField(
            tag = 101,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String client_ip;

    /**
     * Unsigned varint like the other Long fields, here under tag 102.
     */
    @WireField(
            tag = 102,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long receive_time;

    @WireField(
            tag = 103,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String server_uuid;

    /**
     * Convenience form with no unknown fields; it passes ByteString.EMPTY so that equals and
     * hashCode see the same empty unknown-field bytes as any other header built without extras.
     */
    public Header(Long aid, String head_os, String os_version, String head_channel,
                  String header_device_model, String device_id, String head_app_version,
                  String build_version, String user_id, Long retrieve_task_id, Integer base_sample,
                  Integer retrieve_task_mode, Long sdk_id, String client_ip, Long receive_time,
                  String server_uuid) {
        this(aid, head_os, os_version, head_channel, header_device_model, device_id,
                head_app_version, build_version, user_id, retrieve_task_id, base_sample,
                retrieve_task_mode, sdk_id, client_ip, receive_time, server_uuid, ByteString.EMPTY);
    }

    /**
     * Stores each argument exactly as given: no null checks and no defaults are applied, so null
     * means the field is absent and will be skipped when encoding. The unknown fields go to
     * Message so that encode can write them back out verbatim.
     */
    public Header(Long aid, String head_os, String os_version, String head_channel,
                  String header_device_model, String device_id, String head_app_version,
                  String build_version, String user_id, Long retrieve_task_id, Integer base_sample,
                  Integer retrieve_task_mode, Long sdk_id, String client_ip, Long receive_time,
                  String server_uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.aid = aid;
        this.head_os = head_os;
        this.os_version = os_version;
        this.head_channel = head_channel;
        this.header_device_model = header_device_model;
        this.device_id = device_id;
        this.head_app_version = head_app_version;
        this.build_version = build_version;
        this.user_id = user_id;
        this.retrieve_task_id = retrieve_task_id;
        this.base_sample = base_sample;
        this.retrieve_task_mode = retrieve_task_mode;
        this.sdk_id = sdk_id;
        this.client_ip = client_ip;
        this.receive_time = receive_time;
        this.server_uuid = server_uuid;
    }

    /**
     * Delegates to makeBuilder, so newBuilder and redact share one copy path.
     */
    @Override
    public Builder newBuilder() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2dc49f212848f3446e82c712b0b80a9c");
        if (patchProxyResult != null) {
            return (Builder) patchProxyResult.result;
        }
        return makeBuilder();
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder, so building it again without
     * changes gives a Header equal to this one. The Builder holds references to the same String
     * and boxed values, which are themselves immutable.
     */
    public Header.Builder makeBuilder() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2dc49f212848f3446e82c712b0b80a9c");
        if (patchProxyResult != null) {
            return (Header.Builder) patchProxyResult.result;
        }
        Builder builder = new Builder();
        builder.aid = aid;
        builder.head_os = head_os;
        builder.os_version = os_version;
        builder.head_channel = head_channel;
        builder.header_device_model = header_device_model;
        builder.device_id = device_id;
        builder.head_app_version = head_app_version;
        builder.build_version = build_version;
        builder.user_id = user_id;
        builder.retrieve_task_id = retrieve_task_id;
        builder.base_sample = base_sample;
        builder.retrieve_task_mode = retrieve_task_mode;
        builder.sdk_id = sdk_id;
        builder.client_ip = client_ip;
        builder.receive_time = receive_time;
        builder.server_uuid = server_uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, "033f170cd8dd64fc1782ea8775cc9a64");
        if (patchProxyResult != null) {
            return (Boolean) patchProxyResult.result;
        }
        // The identity check is a shortcut; the instanceof check also returns false for null.
        if (other == this) return true;
        if (!(other instanceof Header)) return false;
        Header o = (Header) other;
        // Unknown fields are compared first, so two headers with identical known fields but
        // different preserved unknown bytes are not equal; Internal.equals treats two nulls as
        // equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(aid, o.aid)
                && Internal.equals(head_os, o.head_os)
                && Internal.equals(os_version, o.os_version)
                && Internal.equals(head_channel, o.head_channel)
                && Internal.equals(header_device_model, o.header_device_model)
                && Internal.equals(device_id, o.device_id)
                && Internal.equals(head_app_version, o.head_app_version)
                && Internal.equals(build_version, o.build_version)
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(retrieve_task_id, o.retrieve_task_id)
                && Internal.equals(base_sample, o.base_sample)
                && Internal.equals(retrieve_task_mode, o.retrieve_task_mode)
                && Internal.equals(sdk_id, o.sdk_id)
                && Internal.equals(client_ip, o.client_ip)
                && Internal.equals(receive_time, o.receive_time)
                && Internal.equals(server_uuid, o.server_uuid);
    }

    @Override
    public int hashCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "62f1248ceaae3560f977900e11a7de98");
        if (patchProxyResult != null) {
            return (Integer) patchProxyResult.result;
        }
        // The hashCode field comes from Message and starts at 0, which marks "not yet computed"; a
        // header whose real hash is 0 is recomputed on each call, giving the same value because
        // every field is final.
        int result = hashCode;
        if (result == 0) {
            // Seeds the hash with the unknown-field bytes and folds each field in order as result
            // * 37 + fieldHash, with null contributing 0. With unknown hash U and only aid = 5
            // set, the result is U·37^16 + 5·37^15, wrapped to 32 bits.
            result = unknownFields().hashCode();
            result = result * 37 + (aid != null ? aid.hashCode() : 0);
            result = result * 37 + (head_os != null ? head_os.hashCode() : 0);
            result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
            result = result * 37 + (head_channel != null ? head_channel.hashCode() : 0);
            result = result * 37 + (header_device_model != null ? header_device_model.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (head_app_version != null ? head_app_version.hashCode() : 0);
            result = result * 37 + (build_version != null ? build_version.hashCode() : 0);
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (retrieve_task_id != null ? retrieve_task_id.hashCode() : 0);
            result = result * 37 + (base_sample != null ? base_sample.hashCode() : 0);
            result = result * 37 + (retrieve_task_mode != null ? retrieve_task_mode.hashCode() : 0);
            result = result * 37 + (sdk_id != null ? sdk_id.hashCode() : 0);
            result = result * 37 + (client_ip != null ? client_ip.hashCode() : 0);
            result = result * 37 + (receive_time != null ? receive_time.hashCode() : 0);
            result = result * 37 + (server_uuid != null ? server_uuid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1bbbbbe8a327452967c96337e881cef8");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        // Each present field is appended with a leading ", " and null fields are left out
        // entirely.
        StringBuilder builder = new StringBuilder();
        if (aid != null) builder.append(", aid=").append(aid);
        if (head_os != null) builder.append(", head_os=").append(head_os);
        if (os_version != null) builder.append(", os_version=").append(os_version);
        if (head_channel != null) builder.append(", head_channel=").append(head_channel);
        if (header_device_model != null) builder.append(", header_device_model=").append(header_device_model);
        if (device_id != null) builder.append(", device_id=").append(device_id);
        if (head_app_version != null) builder.append(", head_app_version=").append(head_app_version);
        if (build_version != null) builder.append(", build_version=").append(build_version);
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (retrieve_task_id != null) builder.append(", retrieve_task_id=").append(retrieve_task_id);
        if (base_sample != null) builder.append(", base_sample=").append(base_sample);
        if (retrieve_task_mode != null) builder.append(", retrieve_task_mode=").append(retrieve_task_mode);
        if (sdk_id != null) builder.append(", sdk_id=").append(sdk_id);
        if (client_ip != null) builder.append(", client_ip=").append(client_ip);
        if (receive_time != null) builder.append(", receive_time=").append(receive_time);
        if (server_uuid != null) builder.append(", server_uuid=").append(server_uuid);
        // Replacing the first two characters swaps the leading ", " for "Header{"; when every
        // field is null the builder is empty, the replace just inserts the prefix, and the result
        // is "Header{}".
        return builder.replace(0, 2, "Header{").append('}').toString();
    }

    /**
     * Mutable accumulator for a Header: callers may assign the public fields directly or chain the
     * setters, and nothing is validated until buildHeader copies the values into the immutable
     * message.
     */
    public static final class Builder extends Message.Builder<Header, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Long aid;

        public String head_os;

        public String os_version;

        public String head_channel;

        public String header_device_model;

        public String device_id;

        public String head_app_version;

        public String build_version;

        public String user_id;

        public Long retrieve_task_id;

        public Integer base_sample;

        public Integer retrieve_task_mode;

        public Long sdk_id;

        public String client_ip;

        public Long receive_time;

        public String server_uuid;

        public Builder() {
        }

        /**
         * Each setter stores its argument, null included, overwriting any earlier value, and
         * returns this for chaining; decode relies on that overwrite, so a tag seen twice keeps
         * its last value.
         */
        public Builder aid(Long aid) {
            this.aid = aid;
            return this;
        }

        public Builder head_os(String head_os) {
            this.head_os = head_os;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public Builder head_channel(String head_channel) {
            this.head_channel = head_channel;
            return this;
        }

        public Builder header_device_model(String header_device_model) {
            this.header_device_model = header_device_model;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder head_app_version(String head_app_version) {
            this.head_app_version = head_app_version;
            return this;
        }

        public Builder build_version(String build_version) {
            this.build_version = build_version;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder retrieve_task_id(Long retrieve_task_id) {
            this.retrieve_task_id = retrieve_task_id;
            return this;
        }

        public Builder base_sample(Integer base_sample) {
            this.base_sample = base_sample;
            return this;
        }

        public Builder retrieve_task_mode(Integer retrieve_task_mode) {
            this.retrieve_task_mode = retrieve_task_mode;
            return this;
        }

        public Builder sdk_id(Long sdk_id) {
            this.sdk_id = sdk_id;
            return this;
        }

        public Builder client_ip(String client_ip) {
            this.client_ip = client_ip;
            return this;
        }

        public Builder receive_time(Long receive_time) {
            this.receive_time = receive_time;
            return this;
        }

        public Builder server_uuid(String server_uuid) {
            this.server_uuid = server_uuid;
            return this;
        }

        /**
         * Builds the message from the current field values plus whatever unknown fields were added
         * through addUnknownField or addUnknownFields; the Builder can still be changed and built
         * again afterwards.
         */
        public Header buildHeader() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "70697a4fdf3ad6b7c5abce7f56124f6f");
            if (patchProxyResult != null) {
                return (Header) patchProxyResult.result;
            }
            return new Header(aid, head_os, os_version, head_channel, header_device_model,
                    device_id, head_app_version, build_version, user_id, retrieve_task_id,
                    base_sample, retrieve_task_mode, sdk_id, client_ip, receive_time, server_uuid,
                    super.buildUnknownFields());
        }

        /**
         * The standard Wire build entry point, which falls through to buildHeader.
         */
        @Override
        public Header build() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "70697a4fdf3ad6b7c5abce7f56124f6f");
            if (patchProxyResult != null) {
                return (Header) patchProxyResult.result;
            }
            return buildHeader();
        }
    }

    /**
     * Wire adapter that converts between Header and its protobuf wire form; decode fills a
     * Builder, while encodedSize and encode must visit exactly the same fields so that the size
     * written before a nested Header matches the bytes that follow.
     */
    private static final class ProtoAdapter_Header extends ProtoAdapter<Header> {
        public static ChangeQuickRedirect changeQuickRedirect;

        ProtoAdapter_Header() {
            // LENGTH_DELIMITED because a Header embedded in another message is written as a length
            // prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, Header.class);
        }

        @Override
        public int encodedSize(Header value) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, "dd604928022f2837c887d551887d360a");
            if (patchProxyResult != null) {
                return (Integer) patchProxyResult.result;
            }
            // Adds the key-plus-value size of each non-null field. A field set to 0 or "" is still
            // non-null and is counted and written; for example aid = 300 adds 1 key byte and 2
            // varint bytes, 3 in total.
            int size = 0;
            size += value.aid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.aid) : 0;
            size += value.head_os != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.head_os) : 0;
            size += value.os_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.os_version) : 0;
            size += value.head_channel != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.head_channel) : 0;
            size += value.header_device_model != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.header_device_model) : 0;
            size += value.device_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.device_id) : 0;
            size += value.head_app_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.head_app_version) : 0;
            size += value.build_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.build_version) : 0;
            size += value.user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.user_id) : 0;
            size += value.retrieve_task_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(10, value.retrieve_task_id) : 0;
            size += value.base_sample != null ? ProtoAdapter.INT32.encodedSizeWithTag(11, value.base_sample) : 0;
            size += value.retrieve_task_mode != null ? ProtoAdapter.INT32.encodedSizeWithTag(12, value.retrieve_task_mode) : 0;
            size += value.sdk_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(13, value.sdk_id) : 0;
            size += value.client_ip != null ? ProtoAdapter.STRING.encodedSizeWithTag(101, value.client_ip) : 0;
            size += value.receive_time != null ? ProtoAdapter.UINT64.encodedSizeWithTag(102, value.receive_time) : 0;
            size += value.server_uuid != null ? ProtoAdapter.STRING.encodedSizeWithTag(103, value.server_uuid) : 0;
            // Unknown fields were kept as already-encoded bytes, so their byte count is added
            // directly.
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, Header value) throws IOException {
            // This method returns nothing, so a non-null proxy result only signals that the
            // encoding below should be skipped.
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, "f20154d3bd85b7c2bd76fa3c78ec3e42") != null) {
                return;
            }
            // Writes fields in ascending tag order, skipping only nulls; any change here must be
            // mirrored in encodedSize, or an enclosing message would record the wrong length.
            if (value.aid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.aid);
            if (value.head_os != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.head_os);
            if (value.os_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.os_version);
            if (value.head_channel != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.head_channel);
            if (value.header_device_model != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.header_device_model);
            if (value.device_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.device_id);
            if (value.head_app_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.head_app_version);
            if (value.build_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.build_version);
            if (value.user_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.user_id);
            if (value.retrieve_task_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.retrieve_task_id);
            if (value.base_sample != null) ProtoAdapter.INT32.encodeWithTag(writer, 11, value.base_sample);
            if (value.retrieve_task_mode != null) ProtoAdapter.INT32.encodeWithTag(writer, 12, value.retrieve_task_mode);
            if (value.sdk_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 13, value.sdk_id);
            if (value.client_ip != null) ProtoAdapter.STRING.encodeWithTag(writer, 101, value.client_ip);
            if (value.receive_time != null) ProtoAdapter.UINT64.encodeWithTag(writer, 102, value.receive_time);
            if (value.server_uuid != null) ProtoAdapter.STRING.encodeWithTag(writer, 103, value.server_uuid);
            // Unknown fields are appended after all known tags as raw bytes, which keeps data from
            // tags this class does not know when a decoded header is encoded again.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Header decode(ProtoReader reader) throws IOException {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, "7c33428c1e3e85f80bdbb5cc2ee62fff");
            if (patchProxyResult != null) {
                return (Header) patchProxyResult.result;
            }
            Builder builder = new Builder();
            // beginMessage and the matching endMessage bound this header's bytes within the
            // reader, which is what lets a nested Header be read out of a larger stream.
            long token = reader.beginMessage();
            // nextTag returns -1 once the bytes for this message are used up; an empty message
            // therefore yields a Header with every field null.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.aid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.head_os(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.head_channel(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.header_device_model(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.head_app_version(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.build_version(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.retrieve_task_id(ProtoAdapter.UINT64.decode(reader)); break;
                    case 11: builder.base_sample(ProtoAdapter.INT32.decode(reader)); break;
                    case 12: builder.retrieve_task_mode(ProtoAdapter.INT32.decode(reader)); break;
                    case 13: builder.sdk_id(ProtoAdapter.UINT64.decode(reader)); break;
                    case 101: builder.client_ip(ProtoAdapter.STRING.decode(reader)); break;
                    case 102: builder.receive_time(ProtoAdapter.UINT64.decode(reader)); break;
                    case 103: builder.server_uuid(ProtoAdapter.STRING.decode(reader)); break;
                    // A tag with no case is not dropped: its wire type is peeked, the raw value is
                    // read with the matching raw adapter, and it is kept on the Builder as an
                    // unknown field, which the loop needs in order to move past those bytes.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Must run after the loop so the reader returns to the enclosing message's scope
            // before the header is built.
            reader.endMessage(token);
            return builder.buildHeader();
        }

        /**
         * Returns a copy with its unknown fields removed; every known field, user_id and device_id
         * included, is carried over unchanged.
         */
        @Override
        public Header redact(Header value) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, "0d9b67959016850e05b84f1e562acbea");
            if (patchProxyResult != null) {
                return (Header) patchProxyResult.result;
            }
            // Reuses makeBuilder so that the copied field set stays in step with equals, hashCode
            // and decode.
            Builder builder = value.makeBuilder();
            // Clearing here drops the unknown fields that makeBuilder just copied, so the redacted
            // header encodes only the known tags.
            builder.clearUnknownFields();
            return builder.buildHeader();
        }
    }
}
