package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog

/**
 * 종료 광고 다이얼로그. 광고(MREC) 뷰를 보여주고 종료/취소 버튼을 둔다.
 */
class ExitAdDialog(context: Context, private val adView: View) : AppCompatDialog(context) {
    private var onExit: () -> Unit = {}
    private var onClose: () -> Unit = {}

    fun setOnExitListener(listener: () -> Unit) {
        onExit = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ExitAdDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // No inset around the window either, so the 300 dp MREC fits a 320 dp screen.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The ad view may still sit in the container of an earlier dialog.
        (adView.parent as? ViewGroup)?.removeView(adView)
        binding.adMrecContainer.addView(adView)
        binding.adDialogConfirm.setOnClickListener { onExit() }
        binding.adDialogCancel.setOnClickListener { onClose() }
    }
}
