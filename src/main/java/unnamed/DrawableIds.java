/*
 * Gathers drawable resource ids as static final ints: the first two are int literals, and the five
 * below are copied from another module's R.drawable, one back icon and four sns icons.
 */
package unnamed;

public abstract class DrawableIds {
    public static final int iconResId = 2131231174;
    public static final int placeholderResId = 2131231716;
    public static final int login_page_back = com.dorvira.altoolslogin.R.drawable.altools_ic_back;
    public static final int snsIdIcon = com.dorvira.altoolslogin.R.drawable.altools_ic_sns_id;
    public static final int snsAppleIcon = com.dorvira.altoolslogin.R.drawable.altools_ic_sns_apple;
    public static final int snsGoogleIcon = com.dorvira.altoolslogin.R.drawable.altools_ic_sns_google;
    public static final int snsKakaoIcon = com.dorvira.altoolslogin.R.drawable.altools_ic_sns_kakao;
    public static final int snsNaverIcon = com.dorvira.altoolslogin.R.drawable.altools_ic_sns_naver;
}
