/*
 * Builds a non-cancelable AlertDialog from an inflated layout. Constructor values or the chaining
 * setters supply the title, button labels, click callbacks and an optional content layout. create2
 * then reads them once and inflates and wires the views. It stores the dialog and views in the
 * fields that the click and show handlers use later.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView

/**
 * OKボタン付きダイアログを作成する。
 */
data class AltoolsDialogBuilder @JvmOverloads constructor(
  val context: Context,
  var textTitle: String = "",
  val textNo: String = "",
  var textOk: String = "",
  val onFinished: (() -> Unit)? = null,
  val onClickNo: ((AlertDialog) -> Unit)? = null,
  var onClickOk: ((AlertDialog) -> Unit)? = null,
  var contentsResId: Int? = null,
  var onInflateContents: ((View) -> Unit)? = null,
  val autoDismiss: Boolean = true,
) {

  /**
   * Assigned only in create2; the click handlers and resizeWindow read it, so they rely on create2
   * having run.
   */
  private lateinit var dialog: AlertDialog

  private lateinit var root: View

  private lateinit var titleTv: TextView

  private lateinit var cancelBtn: Button

  private lateinit var okBtn: Button

  private lateinit var blankView: View

  /**
   * 表示設定
   */
  private fun resizeWindow(di: DialogInterface) {
    // ウィンドウのサイズをルートビューの計測サイズに合わせる。
    dialog.window?.setLayout(root.measuredWidth, root.measuredHeight)
  }

  /**
   * Runs onClickNo before dismissing; with autoDismiss false the dialog stays open unless the
   * callback dismisses it.
   */
  private fun onCancelClick(view: View) {
    onClickNo?.invoke(dialog)
    if (autoDismiss) {
      dialog.dismiss()
    }
  }

  private fun onOkClick(view: View) {
    onClickOk?.invoke(dialog)
    if (autoDismiss) {
      dialog.dismiss()
    }
  }

  /**
   * Hands the callback the whole root, not the stub's inflated view; it runs inside
   * contentStub.inflate, before create2 returns.
   */
  private fun onContentsInflated(stub: ViewStub, view: View) {
    onInflateContents?.invoke(root)
  }

  /**
   * Settings changed after this call do not reach the returned dialog; each call inflates a new
   * root and replaces the stored views.
   */
  fun create2(): AlertDialog {

    // ダイアログのレイアウトを構築する。

    root = (context.getSystemService(
      Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater).inflate(LayoutIds.dialog, null, false)

    titleTv = root.findViewById(ViewIds.title)
    cancelBtn = root.findViewById(ViewIds.cancelBtn)
    okBtn = root.findViewById(ViewIds.okBtn)
    blankView = root.findViewById(ViewIds.blankView)

    // ダイアログを作成する。キャンセル不可とする。
    dialog = AlertDialog.Builder(context, ThemeIds.dialog).setCancelable(false)
      .setView(root).create()

    // ウィンドウの背景を設定する。
    dialog.window?.setBackgroundDrawableResource(DrawableIds2.dialogBackground)

    // 表示直後のレイアウトサイズを取得する。
    dialog.setOnShowListener(this::resizeWindow)

    // タイトルを設定する。
    if (StringUtils2.isBlank(textTitle)) {
      titleTv.visibility = View.GONE
    } else {
      titleTv.text = textTitle
    }

    // コンテンツを設定する。
    if (textNo.isEmpty()) {
      // キャンセルボタンは使用しないのでボタンを非表示にする。
      cancelBtn.visibility = View.GONE
    } else {
      // キャンセルボタンを使用するのでボタンを表示してイベントリスナーを設定する。
      cancelBtn.visibility = View.VISIBLE
      cancelBtn.text = textNo
      cancelBtn.setOnClickListener(this::onCancelClick)
    }
    // Only an empty label hides a button; any other text, spaces included, shows it with its
    // handler.
    if (textOk.isEmpty()) {
      // OKボタンは使用しないのでボタンを非表示にする。
      okBtn.visibility = View.GONE
    } else {
      // OKボタンを使用するのでボタンを表示してイベントリスナーを設定する。
      okBtn.visibility = View.VISIBLE
      okBtn.text = textOk
      okBtn.setOnClickListener(this::onOkClick)
    }

    // 各々のダイアログのコンテンツを表示する。
    contentsResId?.let {
      inflateContents(it)
      // The blank view is hidden only when a content layout is given.
      blankView.visibility = View.GONE
    }

    return dialog
  }

  /**
   * 引数で指定したタイトルを設定する。
   *
   * @param textTitle タイトル
   */
  fun setTitle(textTitle: String): AltoolsDialogBuilder {
    this.textTitle = textTitle
    return this
  }

  private fun inflateContents(layoutResId: Int) {
    // ダイアログの中央にコンテンツの表示する。
    val contentStub = root.findViewById<ViewStub>(ViewIds.contentsStub)
    // Layout and listener must be set before inflate, which replaces the stub; a fresh stub exists
    // because create2 inflates a new root each time.
    contentStub.layoutResource = layoutResId
    contentStub.setOnInflateListener(this::onContentsInflated)
    contentStub.inflate()
  }

  /**
   * Sets label and handler together; an empty textYes still leaves the button hidden.
   */
  fun setOkButton(textYes: String, onClickYes: (AlertDialog) -> Unit): AltoolsDialogBuilder {

    textOk = textYes
    this.onClickOk = onClickYes

    return this
  }

  fun setContentsResId(layout: Int): AltoolsDialogBuilder {
    this.contentsResId = layout
    return this
  }

  fun setOnInflateContents(onClickContents: (View) -> Unit): AltoolsDialogBuilder {
    this.onInflateContents = onClickContents
    return this
  }

  /**
   * Lists the constructor values only, leaving out the private view fields.
   */
  override fun toString(): String =
    "Builder(context=$context, textTitle=$textTitle, textNo=$textNo, textOk=$textOk, onFinished=$onFinished" +
      ", onClickNo=$onClickNo, onClickOk=$onClickOk, contentsResId=$contentsResId, onInflateContents=$onInflateContents" +
      ", autoDismiss=$autoDismiss)"
}
