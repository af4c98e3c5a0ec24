package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

object ViewUtils {

    @JvmStatic
    fun consumeTouchEvents(v: View) {
        // The listener always returns true, so the event is consumed here and the view's own touch
        // handling never runs.
        v.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            consumeTouch(view, motionEvent)
        }
    }

    @JvmStatic
    fun consumeTouch(view: View?, motionEvent: MotionEvent?): Boolean = true

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Float {
        // With a null context the dp value is returned unchanged as pixels.
        return context?.run {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                this.resources.displayMetrics
            )
        } ?: dp
    }

    @JvmStatic
    fun dpToPx(resources: Resources?, dp: Float): Float {
        return resources?.run {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.displayMetrics)
        } ?: dp
    }

    @JvmStatic
    fun getScreenSize(context: Context?): IntArray {
        context?.run {
            val windowManager =
                this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay

            return getDisplaySize(display)
        }

        // Fallback size used only when context is null.
        return intArrayOf(1080, 1920)
    }

    fun getDisplaySize(display: Display): IntArray {
        val point = Point()
        display.run {
            this.getSize(point)
        }

        return intArrayOf(point.x, point.y)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Without a focused view there is no window token, so nothing is hidden.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun isLandscape(context: Context?): Boolean {
        context?.run {
            val orientation = this.resources.configuration.orientation
            return orientation == Configuration.ORIENTATION_LANDSCAPE
        }

        return false
    }

    @JvmStatic
    fun setViewBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }

    @JvmStatic
    fun addOneShotGlobalLayoutListener(
        view: View,
        listener: ViewTreeObserver.OnGlobalLayoutListener
    ) {
        // Gets ViewTreeObserver
        val viewTreeObserver = view.viewTreeObserver
        // Checks if ViewTreeObserver is alive
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Re-reads the observer because the one captured at registration may have been
                    // replaced, and removing from a dead observer throws.
                    val currentObserver = view.viewTreeObserver
                    try {
                        // removeOnGlobalLayoutListener is missing before API 16. NoSuchMethodError
                        // falls back to the older name.
                        currentObserver.removeOnGlobalLayoutListener(this)
                    } catch (e: NoSuchMethodError) {
                        currentObserver.removeGlobalOnLayoutListener(this)
                    }

                    // Removed first, so the listener runs once even if it triggers another layout.
                    listener.onGlobalLayout()
                }
            })
        }
    }

    @JvmStatic
    fun addOneShotLayoutChangeListener(
        view: View,
        listener: View.OnLayoutChangeListener
    ) {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed before delegating, so a layout caused by the listener does not call it
                // again.
                view.removeOnLayoutChangeListener(this)
                listener.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
        })
    }

    @JvmStatic
    fun showKeyboard(activity: Activity, focusableView: View) {
        // Lets requestFocus succeed on views not normally focusable in touch mode.
        focusableView.isFocusableInTouchMode = true
        focusableView.requestFocus()

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.showSoftInput(focusableView, 0)
    }

    /**
     * Recycling makes the bitmap unusable for any other holder of the same bitmap, so it must not
     * be shared.
     */
    fun recycleImage(imageView: ImageView) {
        imageView.drawable?.run {
            if (this is BitmapDrawable) {
                val bitmap = this.bitmap
                bitmap?.recycle()
            }

            this.callback = null
        }

        imageView.setImageDrawable(null)
    }

    fun dimensionToPx(context: Context?, dp: Float): Float {
        // COMPLEX_UNIT_PX returns the value unchanged, so both branches return dp as given.
        return context?.run {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                dp,
                this.resources.displayMetrics
            )
        } ?: dp
    }

    /** The app's default preferences, shared by the older screens, receivers and services. */
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        android.preference.PreferenceManager.getDefaultSharedPreferences(context)

    // The older Java screens' helpers: song texts and their dialogs.

    /** An artist for display: the library's "<unknown>" (or nothing) reads as unknown. */
    @JvmStatic
    fun formatArtist(artist: String?): String =
        if (artist.isNullOrEmpty() || artist == "<unknown>")
            AppContextProvider.getContext().getString(com.dorvira.alsong.R.string.song_info_unknown)
        else artist

    /** The library's unknown artist ("<unknown>" or nothing). */
    @JvmStatic
    fun isUnknownArtist(artist: String?): Boolean = artist.isNullOrEmpty() || artist == "<unknown>"

    /** A song of the music store (its source "streaming" or a "streaming_..." state) rather than a file. */
    @JvmStatic
    fun isStreaming(element: com.dorvira.alsong.wrapper.MusicElement?): Boolean =
        element?.source?.startsWith("streaming") == true

    /** A dialog of title and message; negative -1 leaves its second button out. */
    @JvmStatic
    fun createDialog(
        context: Context, title: Int, message: Int, positive: Int, negative: Int,
        listener: android.content.DialogInterface.OnClickListener?
    ): android.app.AlertDialog {
        val builder = android.app.AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(positive, listener)
        if (negative != -1) builder.setNegativeButton(negative, listener)
        return builder.create()
    }

    /** The same dialog, asked before something is done. */
    @JvmStatic
    fun createConfirmDialog(
        context: Context, title: Int, message: Int, positive: Int, negative: Int,
        listener: android.content.DialogInterface.OnClickListener?
    ): android.app.AlertDialog = createDialog(context, title, message, positive, negative, listener)

    /** A spinning wait with its message, not cancelable by the user. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun createProgressDialog(context: Context, message: Int): android.app.ProgressDialog =
        android.app.ProgressDialog(context).apply {
            setMessage(context.getString(message))
            isIndeterminate = true
            setCancelable(false)
        }

    // The older screens' album art (albumart.AlbumArtLoader loads it).

    /** The cache key of a song's art: its album, or its file when it has no album id. */
    @JvmStatic
    fun getAlbumArtKey(element: com.dorvira.alsong.wrapper.MusicElement): String? =
        element.albumId ?: element.source

    /** A load of a song file's art at the given size; null for a streamed song or one without a file. */
    @JvmStatic
    fun requestAlbumArt(
        context: Context, element: com.dorvira.alsong.wrapper.MusicElement?, width: Int, height: Int,
        thumbnail: Boolean, callback: com.dorvira.alsong.albumart.AlbumArtRequest.Callback
    ): com.dorvira.alsong.albumart.AlbumArtRequest? =
        if (element?.source == null || isStreaming(element)) null
        else com.dorvira.alsong.albumart.AlbumArtRequest(getAlbumArtKey(element), element.source, width, height, callback)

    @JvmStatic
    fun setImage(view: ImageView, drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    /** A dialog of a message text with OK and cancel (the Bugs terms); both buttons go to the listener. */
    @JvmStatic
    fun createMessageDialog(
        context: Context, message: String, listener: android.content.DialogInterface.OnClickListener?
    ): android.app.AlertDialog =
        android.app.AlertDialog.Builder(context).setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .create()

    /** Reads the given library songs again in place, after the library changed (gone ones drop out). */
    @JvmStatic
    fun refreshSongs(songs: MutableList<Any?>) {
        val ids = songs.map { (it as com.dorvira.alsong.wrapper.MusicElement).trackIdNumber }.toIntArray()
        val fresh = ArrayList<com.dorvira.alsong.wrapper.MusicElement>()
        com.dorvira.alsong.database.MusicLibrary.getInstance(AppContextProvider.getContext()).loadSongs(fresh, ids)
        songs.clear()
        songs.addAll(fresh)
    }

    /** A load of the song's art at the older screens' album-art size (the player, the 2x2 widget). */
    @JvmStatic
    fun requestAlbumArt(
        context: Context, song: com.dorvira.alsong.wrapper.MusicElement?,
        callback: com.dorvira.alsong.albumart.AlbumArtRequest.Callback
    ): com.dorvira.alsong.albumart.AlbumArtRequest? {
        val size = context.resources.getDimensionPixelSize(com.dorvira.alsong.R.dimen.old_album_art_size)
        return requestAlbumArt(context, song, size, size, false, callback)
    }

    /** A load of the song's art at the given size (the widgets). */
    @JvmStatic
    fun createAlbumArtRequest(
        context: Context, song: com.dorvira.alsong.wrapper.MusicElement?, width: Int, height: Int,
        callback: com.dorvira.alsong.albumart.AlbumArtRequest.Callback
    ): com.dorvira.alsong.albumart.AlbumArtRequest? = requestAlbumArt(context, song, width, height, false, callback)

    /** A file size for display (kB, MB ...). */
    @JvmStatic
    fun formatFileSize(size: Long): String =
        android.text.format.Formatter.formatFileSize(AppContextProvider.getContext(), size)

    // The old local tabs' members.

    /** The given songs leave the old library, and the library's lists are told it changed. */
    @JvmStatic
    fun notifyTracksRemoved(context: Context, tracks: List<Any?>) {
        com.dorvira.alsong.database.MusicLibrary.getInstance(context.applicationContext)
            .removeSongs(tracks.map { it as com.dorvira.alsong.wrapper.MusicElement })
        context.sendBroadcast(
            android.content.Intent("com.dorvira.alsong.ALSONG_MEDIA_DB_UPDATED_TO_RECENT_VERSION").setPackage(context.packageName)
        )
    }

    /** Lets the user pick the old playlist the given songs go into. */
    @JvmStatic
    fun saveToPlaylist(activity: Activity, songs: ArrayList<*>) {
        @Suppress("UNCHECKED_CAST")
        activity.startActivity(
            android.content.Intent(activity, com.dorvira.alsong.menus.SelectPlaylistForAdd::class.java)
                .putParcelableArrayListExtra("songList", songs as ArrayList<android.os.Parcelable>)
        )
    }

    /** The text, or "" for none. */
    @JvmStatic
    fun nonNullText(text: String?): String = text ?: ""

    @JvmStatic
    fun applyTypeface(view: android.widget.TextView, typeface: android.graphics.Typeface?) {
        view.typeface = typeface
    }

    // The old playlist screens' members.

    /**
     * The labels of an old screen's item menu (material-dialogs' items): mode n is entry n of
     * old_item_menus (0 a local song, 1 a local artist/album/folder, 3 an automatic playlist, 4 a
     * song of an automatic playlist, 5 a song of a user playlist, 6 a user playlist). The screens'
     * other names for it (getIcon, createCustomView) point here.
     */
    @JvmStatic
    fun createListAdapter(context: Context, mode: Int): Array<CharSequence> {
        val menus = context.resources.obtainTypedArray(com.dorvira.alsong.R.array.old_item_menus)
        try {
            return context.resources.getTextArray(menus.getResourceId(mode, 0))
        } finally {
            menus.recycle()
        }
    }

    /** A dialog of the message with one OK button (the music video screen's resume notice). */
    @JvmStatic
    fun createOptionDialog(context: Context, message: Int): com.afollestad.materialdialogs.MaterialDialog =
        com.afollestad.materialdialogs.MaterialDialog.Builder(context).content(message)
            .positiveText(android.R.string.ok).build()

    /**
     * The popup of the consent activities (ui.setting.Use3gDialog): title, message and two buttons
     * (PopupPosButton, PopupNegButton) whose taps go to the activity (a View.OnClickListener);
     * cancelling goes to the listener.
     */
    @JvmStatic
    fun createPopupDialog(
        activity: Activity, title: Int, message: Int, positive: Int, negative: Int,
        listener: android.content.DialogInterface.OnCancelListener?
    ): android.app.Dialog {
        val dialog = android.app.Dialog(activity)
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.dorvira.alsong.R.layout.net_popup)
        dialog.findViewById<android.widget.TextView>(com.dorvira.alsong.R.id.PopupTitle).setText(title)
        dialog.findViewById<android.widget.TextView>(com.dorvira.alsong.R.id.PopupMessage).setText(message)
        for ((id, text) in listOf(com.dorvira.alsong.R.id.PopupPosButton to positive, com.dorvira.alsong.R.id.PopupNegButton to negative)) {
            val button = dialog.findViewById<android.widget.Button>(id)
            button.setText(text)
            button.setOnClickListener(activity as? View.OnClickListener)
        }
        dialog.setOnCancelListener(listener)
        return dialog
    }
}
