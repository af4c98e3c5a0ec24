/*
 * Signs credential data with HMAC-SHA256. It puts timestamp, salt and content into a JSON object
 * in that order and MACs the UTF-8 bytes of that JSON with the UTF-8 bytes of hmacKey as the key.
 * The MAC is returned as URL-safe Base64 without padding. Gson is built once on first use with
 * HTML escaping off, so characters such as < and & appear literally in the signed bytes.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.Charsets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Base64;
import java.util.LinkedHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSigner {
  public static final HmacSigner INSTANCE = new HmacSigner();
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still build a single Gson.
   */
  public static final Lazy<Gson> gson = LazyKt.lazy(() -> createGson());

  public static final Gson createGson() {
    return new GsonBuilder().disableHtmlEscaping().create();
  }

  public final String sign(String hmacKey, RawCredentialData data) {
    try {
      Intrinsics.checkNotNullParameter(hmacKey, "hmacKey");
      Intrinsics.checkNotNullParameter(data, "data");
      SecretKeySpec secret_key = new SecretKeySpec(hmacKey.getBytes(Charsets.UTF_8), "HmacSHA256");
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(secret_key);
      // Insertion order fixes the JSON field order, and with it the exact bytes signed; the salt
      // field takes data.getSignature().
      LinkedHashMap map = new LinkedHashMap();
      map.put("timestamp", data.getTimestamp());
      map.put("salt", data.getSignature());
      map.put("content", data.getContent());
      String json = this.getGson().toJson(map);
      Intrinsics.checkNotNull(json);
      byte[] bytes = json.getBytes(Charsets.UTF_8);
      Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
      byte[] macBytes = mac.doFinal(bytes);
      // A 32-byte HMAC-SHA256 result encodes to 43 characters: 256 bits over 6 bits per character,
      // rounded up, with no trailing '='.
      String signature = Base64.getUrlEncoder().withoutPadding().encodeToString(macBytes);
      Intrinsics.checkNotNullExpressionValue(signature, "encodeToString(...)");
      return signature;
    } catch(Throwable thrown) {
      // Any failure, such as a missing algorithm or a rejected key, is rethrown as the same
      // exception, unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  public final Gson getGson() {
    return gson.getValue();
  }

  // Rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
