package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * 확인/취소 다이얼로그에 직접 만든 내용 뷰를 넣기 위한 다이얼로그
 * 내용 뷰는 [setContentInflater]로 만들고, 만들어진 뒤 [setOnContentCreated]로 받는다.
 * The content is built again each time the dialog's view is created; the inflater and the callback
 * are plain fields, so a restored dialog (which closes itself) has none.
 */
abstract class ContentDialog<in B : ViewBinding> : BaseMessageDialogFragment() {

    private var contentInflater: ((LayoutInflater, ViewGroup?, Boolean) -> ViewBinding)? = null
    private var onContentCreated: ((ViewBinding) -> Unit)? = null

    override fun setTitle(title: String?): ContentDialog<B> {
        return super.setTitle(title) as ContentDialog<B>
    }

    override fun setMessage(message: String?): ContentDialog<B> {
        return super.setMessage(message) as ContentDialog<B>
    }

    /**
     * 내용 뷰를 만들 inflate 함수 설정 (체이닝 가능)
     */
    @Suppress("UNCHECKED_CAST")
    fun <C : ViewBinding> setContentInflater(inflater: (LayoutInflater, ViewGroup?, Boolean) -> C): ContentDialog<C> {
        contentInflater = inflater
        return this as ContentDialog<C>
    }

    /**
     * 내용 뷰가 만들어진 뒤 불릴 함수 설정 (체이닝 가능)
     */
    @Suppress("UNCHECKED_CAST")
    fun setOnContentCreated(action: (@UnsafeVariance B) -> Unit): ContentDialog<B> {
        onContentCreated = { binding -> action(binding as B) }
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inflater = contentInflater ?: return
        if (savedInstanceState != null) return
        binding.customViewContainer.visibility = View.VISIBLE
        val content = inflater(layoutInflater, binding.customViewContainer, true)
        onContentCreated?.invoke(content)
    }
}
