/*
 * Merges request headers with body headers and passes each resulting header to a callback as one
 * name and value. Ordinary headers are joined into a single comma-separated value, the cookie
 * header is joined with a semicolon, and the restricted date headers are passed once per value.
 * Content type and content length are written last, each taken first from the body's own property,
 * then its headers, then the request. A default user agent is added only when neither source has
 * one and the code is not running in a browser.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class KtorHeaderUtils {
   public static final String DEFAULT_USER_AGENT;
   public static final Set RESTRICTED_HEADERS;

   static {
      DEFAULT_USER_AGENT = "Ktor client";
      // The five header names listed here are passed value by value in mergeHeaders instead of
      // being joined.
      String[] headerNames = new String[5];
      HttpHeaders headers = HttpHeaders.INSTANCE;
      headerNames[0] = headers.getDate();
      headerNames[1] = headers.getExpires();
      headerNames[2] = headers.getLastModified();
      headerNames[3] = headers.getIfModifiedSince();
      headerNames[4] = headers.getIfUnmodifiedSince();
      RESTRICTED_HEADERS = SetUtils.setOf(headerNames);
   }

   public static final Set getRestrictedHeaders() {
      return RESTRICTED_HEADERS;
   }

   public static final Object getCoroutineName(Continuation2 continuation) {
      // Looks up the call-context element in the continuation's context and returns its call
      // context; the cast assumes the element found has that type.
      CoroutineContext.Element element = continuation.getContext().get(CallContextElement.Companion);
      Intrinsics.f(element);
      return ((CallContextElement)element).getCallContext();
   }

   public static final void mergeHeaders(Headers requestHeaders, OutgoingBody content, Function2 block) {
      Intrinsics.i(requestHeaders, "requestHeaders");
      Intrinsics.i(content, "content");
      Intrinsics.i(block, "block");
      Function1 buildContentHeaders = (Function1)(new Function1<HeadersBuilder, Unit>() {
         @Override
         public Unit invoke(HeadersBuilder $this$buildHeaders) {
            Intrinsics.i($this$buildHeaders, "$this$buildHeaders");
            // Request headers are appended first, then body headers, so a name present in both
            // carries values from both sources.
            $this$buildHeaders.appendAll(requestHeaders);
            $this$buildHeaders.appendAll(content.getHeaders());
            return Unit.INSTANCE;
         }
      });
      Headers mergedHeaders = HeadersUtils.buildHeaders(buildContentHeaders);

      final class ContentHeaders extends LambdaBase implements Function2 {
         ContentHeaders() {
            super(2);
         }

         public final void invoke(String key, List values) {
            Intrinsics.i(key, "key");
            Intrinsics.i(values, "values");
            HttpHeaders headers = HttpHeaders.INSTANCE;
            // The content-length and content-type values are written after this loop from their
            // own lookups.
            if (!Intrinsics.d(headers.getContentLength(), key) && !Intrinsics.d(headers.getContentType(), key)) {
               if (KtorHeaderUtils.getRestrictedHeaders().contains(key)) {
                  // values of these headers may contain commas, so each one is passed separately
                  Iterable valueList = (Iterable)values;
                  Function2 callback = block;
                  Iterator iterator = valueList.iterator();

                  while(iterator.hasNext()) {
                     String value = (String)iterator.next();
                     callback.invoke(key, value);
                  }
               } else {
                  // The cookie-name check picks "; " as the separator, otherwise ","; for example,
                  // values [a, b] become "a; b" for the cookie header and "a,b" for others.
                  String headerSeparator = Intrinsics.d(headers.getCookie(), key) ? "; " : ",";
                  block.invoke(key, CollectionUtils.joinToString$default((Iterable)values, headerSeparator, (CharSequence)null, (CharSequence)null, 0, (CharSequence)null, (Function1)null, 62, (Object)null));
               }
            }

         }

         @Override
         public Object invoke(Object key, Object values) {
            this.invoke((String)key, (List)values);
            return Unit.INSTANCE;
         }
      }

      Function2 forEachHeader = (Function2)(new ContentHeaders());
      mergedHeaders.forEach(forEachHeader);
      HttpHeaders headers = HttpHeaders.INSTANCE;
      String userAgentHeader = headers.getUserAgent();
      // A user agent found in the request or body headers was already sent by the loop. Only when
      // both lack one is the default added, and shouldAddUserAgent suppresses it in a browser.
      Object userAgent = requestHeaders.get(userAgentHeader);
      if (userAgent == null) {
         userAgent = content.getHeaders().get(userAgentHeader);
         if (userAgent == null && shouldAddUserAgent()) {
            block.invoke(userAgentHeader, DEFAULT_USER_AGENT);
         }
      }

      ContentType type = content.getContentType();
      // The body's typed content type wins over its header, which wins over the request header.
      // For example, a body typed as JSON sends JSON even if the request says text.
      String typeText = type != null ? type.toString() : null;
      String contentType = typeText;
      if (typeText == null) {
         String contentTypeHeader = headers.getContentType();
         contentType = content.getHeaders().get(contentTypeHeader);
         if (contentType == null) {
            contentType = requestHeaders.get(contentTypeHeader);
         }
      }

      // Same priority for length: a body reporting a length of 12 sends "12" whatever the headers
      // say.
      Long length = content.getContentLength();
      String lengthText;
      if (length != null) {
         lengthText = length.toString();
      } else {
         lengthText = null;
      }

      String contentLength = lengthText;
      if (lengthText == null) {
         String contentLengthHeader = headers.getContentLength();
         contentLength = content.getHeaders().get(contentLengthHeader);
         if (contentLength == null) {
            contentLength = requestHeaders.get(contentLengthHeader);
         }
      }

      // Each of the two is sent at most once, after all other headers.
      if (contentType != null) {
         block.invoke(headers.getContentType(), contentType);
      }

      if (contentLength != null) {
         block.invoke(headers.getContentLength(), contentLength);
      }

   }

   public static final boolean shouldAddUserAgent() {
      // XOR with true negates isBrowser, so the default agent is added everywhere except in a
      // browser.
      return true ^ RuntimeFlags.RuntimeFlagsInstance.isBrowser();
   }
}
