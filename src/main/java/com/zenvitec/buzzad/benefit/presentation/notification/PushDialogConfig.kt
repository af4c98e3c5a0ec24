package com.zenvitec.buzzad.benefit.presentation.notification

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.zenvitec.buzzad.benefit.notification.R

/** The look of the push's register/unregister dialogs: their logos and button colours. */
class PushDialogConfig @JvmOverloads constructor(
    @DrawableRes val imageRegisterLogo: Int = R.drawable.bz_notiplus_logo,
    @DrawableRes val imageUnregisterLogo: Int = R.drawable.bz_notiplus_logo,
    @ColorRes val colorConfirm: Int = R.color.bz_notiplus_confirm,
    @ColorRes val colorCancel: Int = R.color.bz_notiplus_cancel,
)
