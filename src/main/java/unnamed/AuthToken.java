/*
 * Holds a grant type, access token, refresh token and expiry as final fields, readable directly or
 * through getters, with field-by-field equality, a matching hash and a readable string form.
 */
package unnamed;

import java.util.Objects;

public final class AuthToken {
   public final String grantType;
   public final String accessToken;
   public final String refreshToken;
   public final long expiresIn;

   public AuthToken(String grantType, String accessToken, String refreshToken, long expiresIn) {
      this.grantType = grantType;
      this.accessToken = accessToken;
      this.refreshToken = refreshToken;
      this.expiresIn = expiresIn;
   }

   public final String getAccessToken() {
      return this.accessToken;
   }

   public final long getExpiresIn() {
      return this.expiresIn;
   }

   public final String getGrantType() {
      return this.grantType;
   }

   public final String getRefreshToken() {
      return this.refreshToken;
   }

   @Override
   public String toString() {
      return "Token(grantType=" + this.grantType + ", accessToken=" + this.accessToken + ", refreshToken=" + this.refreshToken + ", expiresIn=" + this.expiresIn + ")";
   }

   @Override
   public int hashCode() {
      // A null string contributes 0, matching the null-safe equals. Example:
      // expiresIn 3600 adds Long.hashCode(3600) = 3600 as the last term.
      int result = Objects.hashCode(this.grantType);
      result = result * 31 + Objects.hashCode(this.accessToken);
      result = result * 31 + Objects.hashCode(this.refreshToken);
      result = result * 31 + Long.hashCode(this.expiresIn);
      return result;
   }

   @Override
   public boolean equals(Object other) {
      // The same instance is equal at once; otherwise the other object must be an AuthToken and
      // all four fields must match.
      if (this != other) {
         if (!(other instanceof AuthToken)) {
            return false;
         }

         AuthToken token = (AuthToken)other;
         // Objects.equals is null-safe, so two tokens that both have a null refresh token still
         // compare equal.
         if (!Objects.equals(this.grantType, token.grantType)) {
            return false;
         }

         if (!Objects.equals(this.accessToken, token.accessToken)) {
            return false;
         }

         if (!Objects.equals(this.refreshToken, token.refreshToken)) {
            return false;
         }

         // expiresIn is a primitive long, so a plain comparison is enough and no unit conversion
         // happens here.
         if (this.expiresIn != token.expiresIn) {
            return false;
         }
      }

      return true;
   }
}
