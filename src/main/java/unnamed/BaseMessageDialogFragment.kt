/*
 * Shows a reusable message dialog whose title, message, button labels, cancel flags and request
 * key all come from the arguments bundle. onCreateView inflates the binding and onViewCreated
 * applies the cancel flags and fills the views through bindContent. onStart then sizes the window.
 * A button click hands its choice back through sendResult to the parent fragment manager under the
 * request key, then closes the dialog. setTitle and setMessage write into the arguments, so they
 * must run before bindContent reads them.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 메시지 표시를 위한 기본 다이얼로그 프래그먼트
 */
abstract class BaseMessageDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if read outside that
     * window.
     */
    private var _binding: MessageDialogBinding? = null
    val binding get() = _binding!!
    
    // 프래그먼트 결과를 전달하기 위한 키
    val requestKey: String by lazy {
        // Resolved once on first access; requireArguments throws if the fragment has no arguments.
        requireArguments().getString(ARG_REQUEST_KEY) ?: ""
    }
    
    /**
     * 결과를 전달하기 위한 메서드
     */
    open fun sendResult(which: String, extras: Bundle = Bundle()) {
        // The extras passed in are changed in place, e.g. which = "positive" gives the parent's
        // listener a bundle holding which -> positive, and the dialog is dismissed even after
        // state was saved.
        extras.putString(KEY_WHICH, which)
        parentFragmentManager.setFragmentResult(requestKey, extras)
        dismissAllowingStateLoss()
    }
    
    companion object {
        // 인자 키
        const val ARG_TITLE = "title"
        const val ARG_MESSAGE = "message"
        const val ARG_POSITIVE_TEXT = "positive_text"
        const val ARG_NEGATIVE_TEXT = "negative_text"
        const val ARG_CANCELABLE = "cancelable"
        const val ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceled_outside"
        const val ARG_REQUEST_KEY = "request_key"
        
        // 결과 키
        const val KEY_WHICH = "which"
    }
    
    /**
     * 메시지 설정 메서드 (체이닝 가능)
     */
    open fun setMessage(message: String?): BaseMessageDialogFragment {
        // Only takes effect when an arguments bundle was already set, and only if called before
        // bindContent reads it.
        arguments?.putString(ARG_MESSAGE, message)
        return this
    }
    
    /**
     * 제목 설정 메서드 (체이닝 가능)
     */
    open fun setTitle(title: String?): BaseMessageDialogFragment {
        arguments?.putString(ARG_TITLE, title)
        return this
    }
    
    /**
     * 다이얼로그 내용 설정
     */
    fun bindContent() {
        val title = arguments?.getString(ARG_TITLE)
        val message = arguments?.getString(ARG_MESSAGE)
        val positiveText = arguments?.getString(ARG_POSITIVE_TEXT)
        val negativeText = arguments?.getString(ARG_NEGATIVE_TEXT)
        
        // 제목 설정
        binding.titleTextView.apply {
            // Title and message hide on both null and empty text.
            visibility = if (!title.isNullOrEmpty()) View.VISIBLE else View.GONE
            text = title
        }
        
        // 메시지 설정
        binding.messageTextView.apply {
            visibility = if (!message.isNullOrEmpty()) View.VISIBLE else View.GONE
            text = message
        }
        
        // 양성 버튼 설정 및 클릭 리스너
        binding.positiveButton.apply {
            // Buttons hide only on null, so an empty label still shows a clickable button.
            visibility = if (positiveText != null) View.VISIBLE else View.GONE
            text = positiveText
            setOnClickListener {
                sendResult("positive")
            }
        }
        
        // 음성 버튼 설정 및 클릭 리스너
        binding.negativeButton.apply {
            visibility = if (negativeText != null) View.VISIBLE else View.GONE
            text = negativeText
            setOnClickListener {
                sendResult("negative")
            }
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = MessageDialogBinding.inflate(inflater, container, false)
        
        // 다이얼로그 배경 투명하게 설정
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    
    override fun onStart() {
        super.onStart()

        // 다이얼로그 크기 조절 (화면 90%)
        val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The width is 90% of the screen, e.g. 1080 px gives 972 px, and the height wraps the
        // content.
        dialog?.window?.setLayout(width, height)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 취소 가능 여부 설정
        isCancelable = arguments?.getBoolean(ARG_CANCELABLE, true) ?: true
        // Both flags default to true when the arguments or their entries are missing.
        dialog?.setCanceledOnTouchOutside(arguments?.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, true) ?: true)

        // 최초 진입 시에만 그리기 수행
        if (savedInstanceState == null) {
            bindContent()
        } else {
            // A restored instance is dismissed rather than re-bound, so a recreated dialog is not
            // shown again.
            dismissAllowingStateLoss()
        }
    }
    
    override fun show(manager: FragmentManager, tag: String?) {
        // 이미 다이얼로그가 추가되어 있는지 확인
        val existingDialogFragment = manager.findFragmentByTag(tag)
        // Returns when the manager already holds a fragment with this tag or this instance is
        // added, which keeps a second copy from being added.
        if (existingDialogFragment != null || isAdded) {
            return // 이미 추가된 경우 다시 추가하지 않음
        }
        
        try {
            // 다이얼로그 추가를 위해 트랜잭션 생성 및 커밋
            manager.beginTransaction()
                .add(this, tag)
                .commit()
        } catch (e: Exception) {
            // A failing commit is printed and swallowed, so show returns without the dialog being
            // displayed.
            e.printStackTrace()
        }
    }
}
