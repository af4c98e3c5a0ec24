/*
 * A Retrofit converter that turns a ResponseBody into an object by handing it, together with the
 * stored loader, to ContentSerializer.a.
 */
package unnamed;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ResponseBodyConverter implements Converter {
    public final u11 loader;
    public final ContentSerializer serializer;

    public ResponseBodyConverter(u11 loader, ContentSerializer serializer) {
        Intrinsics.i(loader, "loader");
        Intrinsics.i(serializer, "serializer");
        this.loader = loader;
        this.serializer = serializer;
    }

    public Object fromBody(ResponseBody value) throws IOException {
        Intrinsics.i(value, "value");
        return serializer.a(loader, value);
    }

    @Override
    public Object convert(Object obj) throws IOException {
        // Retrofit passes the body as an Object; the cast fails for anything that is not a
        // ResponseBody.
        return fromBody((ResponseBody) obj);
    }
}
