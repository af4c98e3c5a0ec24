/*
 * Resolves kotlinx serializers for classes, with or without type arguments, in nullable and
 * non-nullable forms. Four shared providers wrap the lookup methods below, and serializerOf and
 * typedSerializerOf pick one by the nullable flag. Class lookups fall back to an ObjectSerializer
 * when no serializer is found but the class counts as serializable. Nullable variants wrap any
 * result with makeNullable and pass null through unchanged.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;

public abstract class SerializerFactory {

    /**
     * Providers for classes without type arguments: plain and nullable forms of the same lookup.
     */
    public static final SerializerProvider classSerializerOrNull = SerializerBuilders.provider((kClass) -> serializerOrNull((KClass<?>)kClass));
    public static final SerializerProvider nullableClassSerializer = SerializerBuilders.provider((kClass) -> nullableSerializerOrNull((KClass<?>)kClass));

    /**
     * Providers for classes with type arguments; each resolves the argument serializers from the
     * module first.
     */
    public static final TypedSerializerProvider typedSerializer = SerializerBuilders.typedProvider((kClass, types) -> createTypedSerializer(kClass, (List<KType>)types));
    public static final TypedSerializerProvider nullableTypedSerializer = SerializerBuilders.typedProvider((kClass, types) -> createNullableTypedSerializer(kClass, (List<KType>)types));

    public static final KSerializer createTypedSerializer(KClass clazz, List types) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(types, "types");

        // Argument serializers are resolved in the order of the types list, then checked not null
        // before the typed lookup.
        List argSerializers = SerializerLookup.resolveTypes(ModuleProvider.getModule(), types, true);
        Intrinsics.checkNotNull(argSerializers);
        // The classifier of the first type is passed lazily, so an empty list only fails if the
        // lookup invokes it.
        return SerializerLookup.findTypedSerializer(clazz, argSerializers, (Function0) () -> {return firstTypeClassifier(types);});
    }

    public static final KClassifier firstTypeClassifier(List types) {
        return ((KType) types.get(0)).getClassifier();
    }

    public static final KSerializer createNullableTypedSerializer(KClass clazz, List types) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(types, "types");

        List argSerializers = SerializerLookup.resolveTypes(ModuleProvider.getModule(), types, true);
        Intrinsics.checkNotNull(argSerializers);
        KSerializer result = SerializerLookup.findTypedSerializer(clazz, argSerializers, (Function0) () -> {return firstArgClassifier(types);});
        // A null result stays null; only a found serializer is made nullable.
        return result != null ? BuiltinSerializers.makeNullable(result) : null;
    }

    public static final KClassifier firstArgClassifier(List types) {
        return ((KType) types.get(0)).getClassifier();
    }

    public static final KSerializer serializerOrNull(KClass clazz) {
        Intrinsics.checkNotNullParameter(clazz, "it");

        KSerializer result = SerializerLookup.findSerializer(clazz);
        // Fallback order: the registered lookup wins; otherwise a serializable class gets an
        // ObjectSerializer, and any other class gives null.
        if (result == null) {
            if (ClassUtils.isSerializable(clazz)) {
                result = new ObjectSerializer(clazz);
                return  result;
            } else {
                return  null;
            }
        } else {

            return result;
        }
    }

    public static final KSerializer nullableSerializerOrNull(KClass clazz) {
        Intrinsics.checkNotNullParameter(clazz, "it");
        KSerializer result = SerializerLookup.findSerializer(clazz);
        if (result == null) {
            result =ClassUtils.isSerializable(clazz) ? (KSerializer)(new ObjectSerializer(clazz)) : null;
        }
        // Same lookup and fallback as serializerOrNull, then the result is wrapped as nullable
        // when present.
        return result != null ? BuiltinSerializers.makeNullable(result) : null;
    }

    public static final KSerializer serializerOf(KClass clazz, boolean nullable) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");

        // nullable false uses the plain provider and may return null; nullable true returns the
        // nullable provider's result.
        if (!nullable) {
            KSerializer serializer = classSerializerOrNull.serializerFor(clazz);
            if (serializer == null) {
                return  null;
            } else {
                return  serializer;
            }
        } else {
            return  nullableClassSerializer.serializerFor(clazz);
        }
    }


    public static final Object typedSerializerOf(KClass clazz, List types, boolean nullable) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(types, "types");

        // Selects the typed provider by the flag; the types list is forwarded unchanged.
        if (!nullable) {
            return  typedSerializer.serializerFor(clazz, types);
        } else {
            return  nullableTypedSerializer.serializerFor(clazz, types);
        }
    }
}
