/*
 * Extends KSerializer with accessors for child-element and type-parameter serializers, with a
 * static default for the latter in DefaultImpls.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public interface GeneratedSerializer extends KSerializer {

    KSerializer[] childSerializers();

    KSerializer[] typeParametersSerializers();

    abstract class DefaultImpls {
        // Serializers without type parameters report an empty array.
        public static KSerializer[] typeParametersSerializers(GeneratedSerializer generatedSerializer) {
            return EmptySerializers.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
