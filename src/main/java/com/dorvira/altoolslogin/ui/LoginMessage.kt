package com.dorvira.altoolslogin.ui

/**
 * A message of the login screen's state (LoginViewModel.state), read by MainActivity.
 */
sealed class LoginMessage
