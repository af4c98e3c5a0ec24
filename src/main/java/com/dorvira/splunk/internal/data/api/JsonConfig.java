/*
 * Builds the one shared Json instance used for serialization, starting from Json.Default and
 * applying configureJson.
 */
package com.dorvira.splunk.internal.data.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.Json;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonKt;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.modules.SerializersModuleBuilder;

/**
 * JSON 직렬화 설정
 * <p>
 * 설정:
 * - isLenient: 잘못된 JSON도 일부 허용
 * - serializersModule: Kotlin `Any` 타입 Contextual Serializer 등록
 * - ignoreUnknownKeys, coerceInputValues: 유연한 역직렬화
 */
public abstract class JsonConfig {
    public static final Json json = JsonKt.Json(
            Json.Default, (Function1<? super JsonBuilder, Unit>) JsonConfig::configureJson
    );

    public static final Unit configureJson(JsonBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        SerializersModuleBuilder moduleBuilder = new SerializersModuleBuilder();

        // Registers AnySerializer for Kotlin's Any, so properties of that type marked @Contextual
        // are handled by it.
        moduleBuilder.contextual(Reflection.getOrCreateKotlinClass(Object.class), AnySerializer.INSTANCE);

        builder.setLenient(true);
        builder.setSerializersModule(moduleBuilder.build());
        builder.setIgnoreUnknownKeys(true);
        // With coercion, a null or unknown enum value for a non-nullable property that has a
        // default takes the default instead of failing.
        builder.setCoerceInputValues(true);
        return Unit.INSTANCE;
    }
}
