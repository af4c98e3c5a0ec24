package com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.zenrovel.sdk.cashbutton.R

/** the floating cash pop's icon: the pop pop box image */
class CashPopIcon(context: Context) : AppCompatImageView(context) {
    init {
        setImageResource(R.drawable.avtcb_vd_poppop_box_button_on)
    }
}
