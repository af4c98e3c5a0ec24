/*
 * Converts an ApiErrorResponse into a Throwable by switching on its numeric code. Each code from
 * 2001 to 2031 gets its own ApiErrors instance, and any other code falls back to UnknownApiError.
 * errorCodeRange spans the same codes the switch handles. The mapper keeps no mutable state, so
 * one instance can serve any number of calls.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import com.dorvira.altoolslogin.data.error.ApiErrorResponse;

public final class ApiErrorMapper {

    /**
     * Inclusive on both ends, so it holds 31 codes (2001..2031), matching one switch case each.
     */
    public final IntRange errorCodeRange;

    public ApiErrorMapper() {
        this.errorCodeRange = new IntRange(2001, 2031);
    }

    public final IntRange getErrorCodeRange() {
        return this.errorCodeRange;
    }

    public final Throwable mapToException(ApiErrorResponse apiErrorResponse) {
        // The Kotlin null check throws here if the response is null, before getCode is read.
        Intrinsics.checkNotNullParameter(apiErrorResponse, "errorResponse");

        // Case order does not matter, since each case returns a new throwable on every call. Codes
        // 2007 and 2005 map to ProtocolException2 and ConnectionException rather than numbered
        // classes.
        switch (apiErrorResponse.getCode()) {
            case 2029:
                return new ApiErrors.ApiError2029();
            case 2028:
                return new ApiErrors.ApiError2028();
            case 2027:
                return new ApiErrors.ApiError2027();
            case 2026:
                return new ApiErrors.ApiError2026();
            case 2025:
                return new ApiErrors.ApiError2025();
            case 2024:
                return new ApiErrors.ApiError2024();
            case 2023:
                return new ApiErrors.ApiError2023();
            case 2022:
                return new ApiErrors.ApiError2022();
            case 2021:
                return new ApiErrors.ApiError2021();
            case 2020:
                return new ApiErrors.ApiError2020();
            case 2019:
                return new ApiErrors.ApiError2019();
            case 2018:
                return new ApiErrors.ApiError2018();
            case 2017:
                return new ApiErrors.ApiError2017();
            case 2016:
                return new ApiErrors.ApiError2016();
            case 2015:
                return new ApiErrors.ApiError2015();
            case 2014:
                return new ApiErrors.ApiError2014();
            case 2013:
                return new ApiErrors.ApiError2013();
            case 2012:
                return new ApiErrors.ApiError2012();
            case 2011:
                return new ApiErrors.ApiError2011();
            case 2010:
                return new ApiErrors.ApiError2010();
            case 2009:
                return new ApiErrors.ApiError2009();
            case 2008:
                return new ApiErrors.ApiError2008();
            case 2007:
                return new ApiErrors.ProtocolException2();
            case 2006:
                return new ApiErrors.ApiError2006();
            case 2005:
                return new ApiErrors.ConnectionException();
            case 2004:
                return new ApiErrors.ApiError2004();
            case 2003:
                return new ApiErrors.ApiError2003();
            case 2002:
                return new ApiErrors.ApiError2002();
            case 2001:
                return new ApiErrors.ApiError2001();
            case 2030:
                return new ApiErrors.ApiError2030();
            case 2031:
                return new ApiErrors.ApiError2031();
        }

        // Reached for any code outside 2001..2031, for example 2000 or 2032.
        return new ApiErrors.UnknownApiError();
    }
}
