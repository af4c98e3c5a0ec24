package com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** the message bubble the cash pop shows beside its icon when an ad is ready */
class CashPopAdMessageView(context: Context) : AppCompatTextView(context)
