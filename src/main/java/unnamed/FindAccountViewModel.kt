/*
 * Reads the find-account result arguments from the saved state once, at construction, into
 * read-only properties.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.dorvira.altoolslogin.domain.entity.SocialAccount

/**
 * The accounts found for a certification, from FindAccountResultFragment's arguments.
 */
class FindAccountViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val accountId: String? = savedStateHandle.get<String>("find_account_result_account_id_key")
    val socialAccounts: List<SocialAccount>? =
        savedStateHandle.get<ArrayList<SocialAccount>>("find_account_result_social_account_list_key")
    /**
     * Unlike the two nullable values above, a missing ci entry throws NullPointerException when
     * the view model is built.
     */
    val ci: String = savedStateHandle.get<String>("find_account_result_ci_key")!!
}
