/*
 * Fills a found-accounts panel: for each linked social account it reveals that provider's icon,
 * e-mail text and check mark, and it reveals the ID row when a login ID is given. The layout is
 * inflated into this view through a lazily created binding, and the init block touches the binding
 * so inflation happens during construction. Calls here only make rows visible, so a second call
 * adds to what the first one showed.
 */
package com.dorvira.altoolslogin.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dorvira.altoolslogin.domain.entity.SocialAccount
import unnamed.DrawableIds
import unnamed.FindAccountResultBinding
import unnamed.LayoutIds
import unnamed.SnsLoginType

class CustomFindAccountResultView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
  /**
   * The first access inflates the layout as children of this view and wraps the result.
   */
  private val binding by lazy { createBinding(context) }

  init {
    // This is the first binding access, so it triggers inflation; the Kakao icon image is set even
    // when no Kakao account is shown later.
    binding.kakaoIcon.setImageResource(DrawableIds.snsKakaoIcon)
  }

  fun showLoginAccounts(
    loginId: String?,
    accountList: List<SocialAccount>?
  ) {
    // A null list skips every provider row, but the ID row below is still handled.
    if (accountList != null) {
      // If two accounts share a type, the later one's e-mail overwrites the row text; for example
      // GOOGLE "a@x" then GOOGLE "" ends as "-".
      accountList.forEach { account ->
        // A missing or blank e-mail is shown as "-"
        when (account.type) {
          SnsLoginType.GOOGLE -> {
            binding.googleIcon.setImageResource(DrawableIds.snsGoogleIcon)
            binding.googleIcon.visibility = View.VISIBLE
            binding.googleText.text = account.email?.ifBlank { null } ?: "-"
            binding.googleCheck.visibility = View.VISIBLE
          }

          SnsLoginType.KAKAO -> {
            binding.kakaoIcon.setImageResource(DrawableIds.snsKakaoIcon)
            binding.kakaoIcon.visibility = View.VISIBLE
            binding.kakaoText.text = account.email?.ifBlank { null } ?: "-"
            binding.kakaoCheck.visibility = View.VISIBLE
          }

          SnsLoginType.NAVER -> {
            binding.naverIcon.setImageResource(DrawableIds.snsNaverIcon)
            binding.naverIcon.visibility = View.VISIBLE
            binding.naverText.text = account.email?.ifBlank { null } ?: "-"
            binding.naverCheck.visibility = View.VISIBLE
          }

          SnsLoginType.APPLE -> {
            binding.appleIcon.setImageResource(DrawableIds.snsAppleIcon)
            binding.appleIcon.visibility = View.VISIBLE
            binding.appleText.text = account.email?.ifBlank { null } ?: "-"
            binding.appleCheck.visibility = View.VISIBLE
          }

          // UNKNOWN leaves every row as it was.
          SnsLoginType.UNKNOWN -> Unit
        }
      }
    }
    // A null ID leaves the ID row untouched, while an empty ID still shows the row with empty
    // text.
    loginId?.let {
      binding.idIcon.setImageResource(DrawableIds.snsIdIcon)
      binding.idIcon.visibility = View.VISIBLE
      binding.idText.text = it
      binding.idCheck.visibility = View.VISIBLE
    }
  }

  private companion object {
    /**
     * Passing this as the root attaches the inflated layout to this view.
     */
    fun CustomFindAccountResultView.createBinding(context: Context): FindAccountResultBinding {
      val root = LayoutInflater.from(context)
        .inflate(LayoutIds.findAccountResultView, this)
      return FindAccountResultBinding(root)
    }
  }
}
