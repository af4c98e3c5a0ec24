package com.zenvitec.buzzresource.bottomsheet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * A stand-in for the benefit SDK's resource library: an activity that shows, at the bottom of the
 * screen, the fragment of the provider class named in its extras (KEY_VIEW_PROVIDER), as high as
 * its content (KEY_WRAP_CONTENT) or the whole screen.
 */
open class ZenvitecBottomSheet : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wrapContent = intent.getBooleanExtra(KEY_WRAP_CONTENT, false)
        val sheet = FrameLayout(this).apply { id = View.generateViewId() }
        val root = FrameLayout(this)
        root.addView(sheet, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            if (wrapContent) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM))
        setContentView(root)
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val providerClass = intent.getSerializableExtra(KEY_VIEW_PROVIDER) as Class<out ZenvitecBottomSheetFragmentProvider>
            val fragment = providerClass.getDeclaredConstructor().newInstance().getFragment(this, intent.extras)
            supportFragmentManager.beginTransaction().add(sheet.id, fragment).commitNow()
        }
    }

    companion object {
        const val KEY_VIEW_PROVIDER = "com.zenvitec.buzzresource.bottomsheet.KEY_VIEW_PROVIDER"
        const val KEY_WRAP_CONTENT = "com.zenvitec.buzzresource.bottomsheet.KEY_WRAP_CONTENT"

        /** Opens a sheet of the provider's fragment; the extras reach the provider. */
        @JvmStatic
        fun startActivity(context: Context, provider: Class<out ZenvitecBottomSheetFragmentProvider>, extras: Bundle?) {
            context.startActivity(Intent(context, ZenvitecBottomSheet::class.java)
                .putExtras(extras ?: Bundle())
                .putExtra(KEY_VIEW_PROVIDER, provider)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
