/*
 * Immutable holder for an HTTP status code and a non-null String body, compared by value on both
 * fields.
 */
package com.dorvira.splunk.internal.data.api;

import kotlin.jvm.internal.Intrinsics;

/**
 * HTTP 응답을 감싸는 타입.
 *
 * 본문은 문자열로 보관합니다.
 */
public final class HttpResponse {
    public final int statusCode;
    public final String body;

    /**
     * The argument order is body first, then statusCode; a null body throws at once.
     */
    public HttpResponse(String body, int statusCode) {
        Intrinsics.checkNotNullParameter(body, "body");
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HttpResponse)) {
            return false;
        }
        HttpResponse response = (HttpResponse) other;
        if (statusCode != response.statusCode) {
            return false;
        }
        if (!Intrinsics.areEqual(body, response.body)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31 times the status hash plus the body hash, so equal responses hash alike;
        // status 200 with body "a" gives 6200 + 97 = 6297.
        int result = Integer.hashCode(statusCode) * 31;
        return body.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "HttpResponse(statusCode=" + statusCode + ", body=" + body + ")";
    }
}
