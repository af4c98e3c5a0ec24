/*
 * Adapts a ResponseParser into a Retrofit Converter.Factory. It wraps the parser in
 * ContentSerializer.FromParser and hands it, with the content type, to
 * SerializationConverterFactory.
 */
package unnamed;

import okhttp3.MediaType;

import retrofit2.Converter;

public abstract class ConverterFactoryUtil {
    public static final Converter.Factory createConverterFactory(ResponseParser responseParser, MediaType contentType) {
        Intrinsics.checkNotNullParameter(responseParser, "<this>");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        return new SerializationConverterFactory(contentType, new ContentSerializer.FromParser(responseParser));
    }
}
