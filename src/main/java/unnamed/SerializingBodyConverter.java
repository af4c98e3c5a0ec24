/*
 * Retrofit request-body converter with a fixed media type, saver and serializer; each value
 * becomes a RequestBody by passing all three to the serializer.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class SerializingBodyConverter implements Converter {
  public final MediaType contentType;
  public final ContentSaver saver;
  public final ContentSerializer serializer;

  public SerializingBodyConverter(MediaType contentType, ContentSaver saver, ContentSerializer serializer) {
    Intrinsics.checkNotNullParameter(contentType, "contentType");
    Intrinsics.checkNotNullParameter(saver, "saver");
    Intrinsics.checkNotNullParameter(serializer, "serializer");
    this.contentType = contentType;
    this.saver = saver;
    this.serializer = serializer;
  }

  @Override
  public RequestBody convert(Object value) {
    // Every value converted by one instance is sent with the same contentType.
    return this.serializer.toRequestBody(this.contentType, this.saver, value);
  }
}
