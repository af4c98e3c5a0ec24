/*
 * Lets kotlinx.serialization read and write values typed as Any by mapping them onto JSON
 * primitives. Decoding first reads a JsonElement and then narrows it, while encoding dispatches on
 * the runtime class of the value. It expects a Json decoder, since deserialize asks for a
 * JsonElement.
 */
package com.dorvira.splunk.internal.data.api;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonPrimitive;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.json.JsonElementKt;

/**
 * Any 타입 Serializer
 * <p>
 * 지원 타입:
 * - String
 * - Int, Long, Double, Float
 * - Boolean
 * - 그 외는 toString()으로 fallback
 * <p>
 * 사용법:
 * - JsonConfig 에서 contextual() 로 Json 설정에 등록
 */
public final class AnySerializer implements KSerializer {
    public static final AnySerializer INSTANCE = new AnySerializer();

    static {
        descriptor = SerialDescriptorsKt.buildSerialDescriptor("kotlin.Any", StructureKind.OBJECT.INSTANCE,
                new SerialDescriptor[0], builder -> Unit.INSTANCE);
    }

    public static final SerialDescriptor descriptor;

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        JsonElement jsonElement = decoder.decodeSerializableValue(JsonElement.Companion.serializer());
        // Quoted JSON strings come back unchanged as String, so a quoted "true" or "42" stays
        // text.
        if (jsonElement instanceof JsonPrimitive) {
            JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement;
            if (jsonPrimitive.isString()) {
                return jsonPrimitive.getContent();
            }
        }
        if (jsonElement instanceof JsonPrimitive) {
            JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement;
            // Unquoted primitives are tried as Boolean, then Long, then Double, and the first
            // match wins: 42 becomes Long 42, 1.5 becomes Double 1.5, true becomes Boolean true.
            Boolean booleanOrNull = JsonElementKt.getBooleanOrNull(jsonPrimitive);
            if (booleanOrNull == null) {
                Long longOrNull = JsonElementKt.getLongOrNull(jsonPrimitive);
                if (longOrNull == null) {
                    Double doubleOrNull = JsonElementKt.getDoubleOrNull(jsonPrimitive);
                    if (doubleOrNull == null) {
                        Integer intOrNull = JsonElementKt.getIntOrNull(jsonPrimitive);
                        // When nothing parses, the raw content is returned; a JSON null, for
                        // example, yields the String "null".
                        return intOrNull == null ? jsonPrimitive.getContent() : intOrNull;
                    }
                    return doubleOrNull;
                }
                return longOrNull;
            }
            return booleanOrNull;
        }
        // Arrays and objects come back as their JSON text, so [1,2] becomes the String "[1,2]".
        return jsonElement.toString();
    }

    /**
     * A null value is rejected by the check below. Unlisted types such as Short 5 or a List are
     * written as their toString text and so decode back as strings.
     */
    public void serialize(Encoder encoder, Object value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        if (value instanceof String) {
            encoder.encodeString((String) value);
        } else if (value instanceof Integer) {
            encoder.encodeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            encoder.encodeLong(((Number) value).longValue());
        } else if (value instanceof Double) {
            encoder.encodeDouble(((Number) value).doubleValue());
        } else if (value instanceof Float) {
            encoder.encodeFloat(((Number) value).floatValue());
        } else if (value instanceof Boolean) {
            encoder.encodeBoolean(((Boolean) value).booleanValue());
        } else {
            encoder.encodeString(value.toString());
        }
    }
}
