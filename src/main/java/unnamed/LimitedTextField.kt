/*
 * Debounced input field, length limit 8 by default, that reports each username and password change
 * to InputTracker after the base setter runs.
 */
package unnamed

class LimitedTextField(maxLength: Int = 8) : InputField(useDebounce = true, maxLength) {

    override fun setUsername(name: String) {
        super.setUsername(name)
        InputTracker.onUsernameChanged(name)
    }

    override fun setPassword(value: String) {
        super.setPassword(value)
        InputTracker.onPasswordChanged(value)
    }

    override fun toWrapper(): TextWrapper = TextWrapperImpl(currentText())
}
