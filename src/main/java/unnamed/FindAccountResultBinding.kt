/*
 * Looks up the icon, text and check views for the ID account and the four SNS accounts by id once,
 * during construction. The ids come from ViewIds rather than R, and each account has the same
 * three-view pattern. It must be built with the root of an inflated result view, and the fields
 * stay tied to that root.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Rows of altools_find_account_result_view: an icon, the account text and a check for the ID
 * account and each SNS account.
 */
class FindAccountResultBinding(val root: View) {
    val idIcon: ImageView = root.findViewById(ViewIds.idIcon)
    val idText: TextView = root.findViewById(ViewIds.idText)
    val idCheck: ImageView = root.findViewById(ViewIds.idCheck)
    /**
     * The Kakao, Naver, Google and Apple rows each repeat the icon, text and check views of the ID
     * row.
     */
    val kakaoIcon: ImageView = root.findViewById(ViewIds.kakaoIcon)
    val kakaoText: TextView = root.findViewById(ViewIds.kakaoText)
    val kakaoCheck: ImageView = root.findViewById(ViewIds.kakaoCheck)
    val naverIcon: ImageView = root.findViewById(ViewIds.naverIcon)
    val naverText: TextView = root.findViewById(ViewIds.naverText)
    val naverCheck: ImageView = root.findViewById(ViewIds.naverCheck)
    val googleIcon: ImageView = root.findViewById(ViewIds.googleIcon)
    val googleText: TextView = root.findViewById(ViewIds.googleText)
    val googleCheck: ImageView = root.findViewById(ViewIds.googleCheck)
    val appleIcon: ImageView = root.findViewById(ViewIds.appleIcon)
    val appleText: TextView = root.findViewById(ViewIds.appleText)
    val appleCheck: ImageView = root.findViewById(ViewIds.appleCheck)
}
