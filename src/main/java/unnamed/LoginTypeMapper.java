/*
 * Maps LoginType to the LoginTypeIntent enum and back. Id pairs with ALTOOLS, and each Sns
 * provider pairs with the constant of the same name, with UNKNOWN pairing with UNKNOWN_SNS. Inputs
 * outside these pairs throw IllegalIntentException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class LoginTypeMapper {
  public static final LoginTypeIntent toLoginTypeIntent(LoginType altoolsLoginType) {
    Intrinsics.checkNotNullParameter(altoolsLoginType, "altoolsLoginType");
    // Id is matched by equality with its singleton and Sns by type; any other LoginType subtype
    // throws.
    if (Intrinsics.areEqual(altoolsLoginType, LoginType.Id.INSTANCE)) {
      return LoginTypeIntent.ALTOOLS;
    } else if (altoolsLoginType instanceof LoginType.Sns) {
      SnsLoginType provider = ((LoginType.Sns) altoolsLoginType).getSnsType();
      // A null snsType makes this enum switch throw NullPointerException.
      switch (provider) {
        case UNKNOWN:
          return LoginTypeIntent.UNKNOWN_SNS;
        case KAKAO:
          return LoginTypeIntent.KAKAO;
        case NAVER:
          return LoginTypeIntent.NAVER;
        case GOOGLE:
          return LoginTypeIntent.GOOGLE;
        case APPLE:
          return LoginTypeIntent.APPLE;
        default:
          throw new IllegalIntentException();
      }
    } else {
      throw new IllegalIntentException();
    }
  }
  public static final LoginType fromLoginTypeIntent(LoginTypeIntent loginTypeIntent) {
    Intrinsics.checkNotNullParameter(loginTypeIntent, "loginTypeIntent");
    switch (loginTypeIntent) {
      case ALTOOLS:
        // Id comes back as the shared singleton, while each Sns case builds a new object.
        return LoginType.Id.INSTANCE;
      case UNKNOWN_SNS:
        return new LoginType.Sns(SnsLoginType.UNKNOWN);
      case KAKAO:
        return new LoginType.Sns(SnsLoginType.KAKAO);
      case NAVER:
        return new LoginType.Sns(SnsLoginType.NAVER);
      case GOOGLE:
        return new LoginType.Sns(SnsLoginType.GOOGLE);
      case APPLE:
        return new LoginType.Sns(SnsLoginType.APPLE);
      default:
        throw new IllegalIntentException();
    }
  }
}
