/*
 * A password field and a confirmation field that re-validate on every keystroke in either field
 * and report the current text plus whether an error message is showing. The layout is inflated in
 * init before any lazy view lookup runs, and each edit text is found inside its own
 * TextInputLayout. validateInputs picks one state in a fixed order and either writes an error
 * message or clears it, and hasErrorMessage reads that message text back as the error flag.
 * Callers register callbacks that receive the edited text and that flag.
 */
package com.dorvira.altoolslogin.ui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import unnamed.ColorIds
import unnamed.LayoutIds
import unnamed.MessageStringIds
import unnamed.PasswordRules
import unnamed.StyleableIds
import unnamed.ViewIds

class CustomPasswordCheckView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Until a callback is set, edits in that field only validate.
   */
  private var passwordCallback: ((String, Boolean) -> Unit)? = null
  private var passwordCheckCallback: ((String, Boolean) -> Unit)? = null

  /**
   * These lookups rely on the inflate in init having run first; before it, findViewById would find
   * nothing.
   */
  private val passwordEt by lazy { findPasswordEditText() }
  private val passwordEtLayout by lazy { findPasswordLayout() }
  private val passwordCheckEt by lazy { findPasswordCheckEditText() }
  private val passwordCheckEtLayout by lazy { findPasswordCheckLayout() }
  private val passwordErrorTv by lazy { findPasswordErrorView() }

  init {
    LayoutInflater.from(context).inflate(LayoutIds.passwordCheckView, this)
    val attrArray =
      context.obtainStyledAttributes(attrs, StyleableIds.CustomPasswordCheckView)
    // A missing attribute yields 0 as the hint resource id.
    val passwordHint =
      attrArray.getResourceId(StyleableIds.CustomPasswordCheckView_passwordHint, 0)
    val passwordCheckHint =
      attrArray.getResourceId(StyleableIds.CustomPasswordCheckView_passwordCheckHint, 0)
    setPasswordHint(passwordHint)
    setPasswordCheckHint(passwordCheckHint)
    attrArray.recycle()

    // onTextChanged runs after the text is already updated, so validateInputs reads the new value.
    passwordEt.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        validateInputs()
        // The flag is read after validateInputs, so it reflects this keystroke.
        passwordCallback?.invoke(s.toString(), hasErrorMessage())
      }

      override fun afterTextChanged(s: Editable) {}
    })
    passwordCheckEt.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        validateInputs()
        // Editing the confirmation re-validates both fields, not just this one.
        passwordCheckCallback?.invoke(s.toString(), hasErrorMessage())
      }

      override fun afterTextChanged(s: Editable) {}
    })
  }

  fun getCheckPassword(): String = passwordCheckEt.text.toString()

  fun getPassword(): String = passwordEt.text.toString()

  private fun setPasswordCheckHint(hintResId: Int) {
    passwordCheckEt.hint = context.getString(hintResId)
  }

  private fun setPasswordHint(hintResId: Int) {
    passwordEt.hint = context.getString(hintResId)
  }

  // Returns true when an error message is shown
  fun validateInputs(): Boolean {
    val newPassword = passwordEt.text.toString()
    val confirmPassword = passwordCheckEt.text.toString()
    // Clearing both fields removes any message, so an untouched form shows no error.
    if (newPassword.isEmpty() && confirmPassword.isEmpty()) {
      resetErrors()
      return false
    } else if (PasswordRules.isValid(newPassword).not()) {
      // A rule failure marks the password box with ColorIds.boxStrokeError and the confirmation
      // box with ColorIds.boxStrokeNormal. A mismatch swaps these colours.
      passwordErrorTv.visibility = View.VISIBLE
      // The rule check comes before the match check, so an invalid password reports message R
      // whatever the confirmation holds.
      ContextCompat.getColorStateList(context, ColorIds.boxStrokeError)
        ?.also { passwordEtLayout.setBoxStrokeColorStateList(it) }
      ContextCompat.getColorStateList(context, ColorIds.boxStrokeNormal)
        ?.also { passwordCheckEtLayout.setBoxStrokeColorStateList(it) }
      passwordErrorTv.text = context.getString(MessageStringIds.R)
      return true
    } else if (passwordsMatch()) {
      // Reached only with a valid password; two equal strings clear all errors.
      resetErrors()
      return false
    } else if (confirmPassword.isNotEmpty()) {
      // Valid password and a non-empty, different confirmation, for example "Abcd1234!" versus
      // "Ab", reports message T.
      passwordErrorTv.visibility = View.VISIBLE
      ContextCompat.getColorStateList(context, ColorIds.boxStrokeNormal)
        ?.also { passwordEtLayout.setBoxStrokeColorStateList(it) }
      ContextCompat.getColorStateList(context, ColorIds.boxStrokeError)
        ?.also { passwordCheckEtLayout.setBoxStrokeColorStateList(it) }
      passwordErrorTv.text = context.getString(MessageStringIds.T)
      return true
    } else {
      // A valid password with an empty confirmation shows no error until the confirmation is
      // typed.
      resetErrors()
      return false
    }
  }

  /**
   * The flag comes from the message text, so it stays true until resetErrors nulls the text.
   */
  fun hasErrorMessage(): Boolean = passwordErrorTv.text.isNotEmpty()

  /**
   * Exact, case-sensitive comparison; two empty fields count as matching.
   */
  fun passwordsMatch(): Boolean =
    passwordEt.text.toString() == passwordCheckEt.text.toString()

  /**
   * Replaces any earlier callback; only one is held per field.
   */
  fun setPasswordCheckTextWatcherCallback(callback: (String, Boolean) -> Unit) {
    passwordCheckCallback = callback
  }

  fun setPasswordTextWatcherCallback(callback: (String, Boolean) -> Unit) {
    passwordCallback = callback
  }

  fun resetErrors() {
    // Both boxes go back to ColorIds.boxStrokeNormal, and the text is cleared so hasErrorMessage
    // turns false.
    passwordErrorTv.visibility = View.GONE
    ContextCompat.getColorStateList(context, ColorIds.boxStrokeNormal)
      ?.also { passwordEtLayout.setBoxStrokeColorStateList(it) }
    ContextCompat.getColorStateList(context, ColorIds.boxStrokeNormal)
      ?.also { passwordCheckEtLayout.setBoxStrokeColorStateList(it) }
    passwordErrorTv.text = null
  }

  private companion object {
    fun CustomPasswordCheckView.findPasswordLayout(): TextInputLayout =
      findViewById(ViewIds.C0)

    /**
     * Both edit texts use the same id, ViewIds.S, so each search is scoped to its own layout to
     * get the right field.
     */
    fun CustomPasswordCheckView.findPasswordEditText(): EditText {
      val layout = passwordEtLayout
      return layout.findViewById(ViewIds.S)
    }

    fun CustomPasswordCheckView.findPasswordCheckLayout(): TextInputLayout =
      findViewById(ViewIds.B0)

    fun CustomPasswordCheckView.findPasswordCheckEditText(): EditText {
      val layout = passwordCheckEtLayout
      return layout.findViewById(ViewIds.S)
    }

    fun CustomPasswordCheckView.findPasswordErrorView(): TextView =
      findViewById(ViewIds.p0)
  }
}
