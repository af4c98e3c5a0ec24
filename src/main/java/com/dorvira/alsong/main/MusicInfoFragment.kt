/*
 * Shows one song's details from a view-model state stream and drives the tag-edit flow. The song
 * is read once in onCreate. onCreateView then asks SongInfoEditViewModel to load it and gives it
 * the cover bitmap and a blurred copy, while observeUiState renders each state and turns each
 * effect into an action. A write click either posts sendCloseAction, whose CloseAction effect
 * opens the edit dialog, or emits SelectImage, which launches a MediaStore write request whose OK
 * result posts sendCloseAction. Saved edits update the song and the view model, then a background
 * thread rescans the file and republishes the song.
 */
package com.dorvira.alsong.main

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.Song
import org.greenrobot.eventbus.ThreadMode
import org.jaudiotagger.tag.TagOptionSingleton
import unnamed.Analytics
import io.reactivex.disposables.Disposable
import unnamed.SongInfoEditEffect
import org.greenrobot.eventbus.EventBus
import unnamed.FragmentMusicInfoBinding
import unnamed.HiltFragmentBase
import unnamed.LocalSongRepository
import unnamed.AlsongLog
import unnamed.PlayerEvents
import unnamed.SongEventPublisher
import unnamed.SongImageLoader
import unnamed.SongInfoEditFragment
import unnamed.SongInfoEditViewModel
import org.greenrobot.eventbus.Subscribe
import unnamed.BlurUtils
import unnamed.collectWithLifecycle
import java.io.File

/**
 * Screen showing one song's file details and letting the user edit its title and artist tags. The
 * song arrives under the "song" argument set by show.
 */
class MusicInfoFragment :
    HiltFragmentBase() {

    /**
     * Song being shown; null when neither the arguments nor the saved state supplied one, in which
     * case onCreate and onCreateView stop early.
     */
    private var song: Song? = null

    /**
     * Pending cover-art load; disposed before a new load starts and in onDestroyView, and set back
     * to null by the loader's final callback.
     */
    private var imageRequest: Disposable? = null

    /**
     * Registered in onCreate only when a song is present; launches the MediaStore write request
     * and routes its result to onChangeTagResult.
     */
    private lateinit var changeTagResult: ActivityResultLauncher<IntentSenderRequest>

    /**
     * Backing field for binding; non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentMusicInfoBinding? = null

    private val viewModel: SongInfoEditViewModel by viewModels()

    /**
     * Throws if read outside the view's lifetime, so anything using it, such as the insets
     * listener or state collectors, must only run while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Turns system bar, cutout and keyboard insets into padding: the top inset goes to the inner
     * constraint layout, and the left, right and bottom insets go to the root.
     */
    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout() or
                    WindowInsetsCompat.Type.ime(),
            )

            view.updatePadding(left = systemBars.left, right = systemBars.right, bottom = systemBars.bottom)
            binding.containerConstraintLayout.updatePadding(top = systemBars.top)

            // Consuming the insets keeps child views from padding for them a second time.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun observeUiState() {
        // Each state replaces every text field, but an image is only set when its bitmap is
        // present, so a state without art keeps the previous image.
        viewModel.state.collectWithLifecycle(viewLifecycleOwner) {
            binding.titleText.text = it.title
            binding.artistText.text = it.artist
            binding.durationText.text = it.duration
            binding.bitRateText.text = it.bitRate
            binding.sampleRateText.text = it.sampleRate
            binding.mimeTypeText.text = it.mimeType
            binding.fileSizeText.text = it.fileSize
            binding.pathText.text = it.path
            it.albumArt?.let { bitmap -> binding.albumArtImage.setImageBitmap(bitmap) }
            it.blurredAlbumArt?.let { bitmap -> binding.blurredAlbumArtImage.setImageBitmap(bitmap) }
        }
        viewModel.effects.collectWithLifecycle(viewLifecycleOwner) {
            // CloseAction opens the edit dialog, CloseRequest leaves the screen, and SelectImage
            // asks the user for write access; below Android 11 SelectImage does nothing.
            when (it) {
                is SongInfoEditEffect.CloseAction -> showEditDialog()
                SongInfoEditEffect.CloseRequest -> requireActivity().onBackPressed()
                is SongInfoEditEffect.SelectImage -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // createWriteRequest, available from Android 11, returns a PendingIntent that
                    // asks the user to grant write access to the listed media item.
                    val editPendingIntent = MediaStore.createWriteRequest(
                        requireContext().contentResolver,
                        listOf(it.uri),
                    )

                    val intentSenderRequest: IntentSenderRequest =
                        IntentSenderRequest.Builder(editPendingIntent.intentSender).build()
                    // The user's answer comes back through onChangeTagResult.
                    changeTagResult.launch(intentSenderRequest)
                }
            }
        }
    }

    private fun onChangeTagResult(activityResult: ActivityResult) {
        // Only an OK result goes on to the edit dialog; a cancelled or denied request leaves the
        // screen unchanged.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            viewModel.sendCloseAction()
        }
    }

    /**
     * On Android 11 and later, maps the song's file path to its MediaStore URI and checks this
     * app's write permission on it. If granted, sendCloseAction leads to the edit dialog;
     * otherwise selectImage starts the write request. Older versions go straight to the dialog.
     */
    private fun onWriteClick(view: View) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // song is asserted non-null here; the click listener is only set in onCreateView
                // after song was checked.
                val requestUri = resolveMediaUri(requireContext().contentResolver, song!!.filePath)
                val context = requireContext().applicationContext
                val permissionCheck = context.checkUriPermission(
                    requestUri,
                    android.os.Process.myPid(),
                    android.os.Process.myUid(),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                )

                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    viewModel.sendCloseAction()
                } else {
                    viewModel.selectImage(requestUri)
                }
            } else {
                viewModel.sendCloseAction()
            }
        } catch (e: Exception) {
            // Any failure, including a path with no MediaStore row, is only logged, and the click
            // has no further effect.
            e.printStackTrace()
            AlsongLog.log("Error Writing Data Error!")
        }
    }

    companion object {
        /**
         * Starts the fragment inside BaseFragmentActivity with the song as a Parcelable argument;
         * a null song makes the screen show an empty layout.
         */
        fun show(activity: Activity, song: Song?) {
            val args =
                Bundle().apply {
                    putParcelable("song", song)
                }
            BaseFragmentActivity.startFragment(activity, MusicInfoFragment::class.java, args, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Configures jaudiotagger for Android before any tag handling takes place.
        TagOptionSingleton.getInstance().setAndroid(true)

        // Arguments take precedence; the saved state is only consulted when they hold no song.
        song = arguments?.getParcelable("song")
        if (song == null) {
            savedInstanceState?.let {
                song = it.getCharSequence("song") as Song?
            }
            if (song == null) {
                // Returning here skips registering changeTagResult, so it stays uninitialised for
                // a fragment without a song.
                return
            }
        }

        // registerForActivityResult has to be called while the fragment is being created, before
        // it starts, which is why it sits in onCreate.
        changeTagResult =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                onChangeTagResult(it)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMusicInfoBinding.inflate(inflater, container, false)
        // Without a song only the empty layout is returned: no toolbar changes, no listeners and
        // no loading.
        if (song == null) {
            return binding.root
        }
        // The host must be an AppCompatActivity, or this cast throws.
        val toolbar = requireActivity() as AppCompatActivity
        val actionBar = toolbar.supportActionBar

        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setTitle("")

        (activity as? MainActivity)?.apply {
            // Only a MainActivity host gets its play bar hidden; onDestroyView shows it again.
            hidePlayBar()
            setupTransparentActionBar()
            resetMenu()
        }

        binding.writeButton.setOnClickListener { v ->
            onWriteClick(v)
        }

        val songPath = song!!.filePath

        val songFile = File(songPath)
        // If the file is gone from disk, the write button stays wired but no details or cover art
        // are loaded.
        if (!songFile.exists()) {
            return binding.root
        }

        song?.let {
            viewModel.loadSongInfo(it)
        }

        song?.let {
            // Any earlier load is cancelled so that only one result reaches the view model.
            imageRequest?.dispose()
            imageRequest =
                SongImageLoader.INSTANCE
                    .createBuilder(it)
                    .setOnFinal { imageRequest = null }
                    .loadIntoTarget(
                        object : SongImageLoader.SizedTarget {
                            // Both sizes stay null, so this target gives the loader no requested
                            // dimensions.
                            var requestedHeight: Int? = null
                            var requestedWidth: Int? = null

                            override fun onSuccess(
                                bitmap: Bitmap,
                            ) {
                                // The cover goes to the view model first; the blurred copy follows
                                // later through the BlurUtils callback and is stored separately.
                                viewModel.updateCoverBitmap(bitmap)
                                BlurUtils.blur(requireActivity(), bitmap, object : BlurUtils.Callback {
                                    override fun onBlurred(blurredImage: Bitmap?) {
                                        viewModel.updateThumbnail(blurredImage)
                                    }
                                })
                            }

                            // A failed load leaves the images as they were.
                            override fun onFailure() {
                            }

                            override fun getHeight(): Int? = requestedHeight

                            override fun getWidth(): Int? = requestedWidth
                        },
                    )
        }

        return binding.root
    }

    override fun onDestroyView() {
        (activity as? MainActivity)?.showPlayBar()
        // Disposing the load before the view goes away keeps its callbacks from touching the view
        // model and activity afterwards.
        imageRequest?.dispose()
        imageRequest = null
        super.onDestroyView()
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this)
        // Cleared last, after every step that could still read binding.
        _binding = null
    }

    /**
     * Runs on the main thread after the media library changes. The song is looked up again in the
     * repository by its artist value, and the screen asks to close when nothing is found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlayerEvents.MediaLibraryChanged?) {
        val repository = LocalSongRepository.getInstance()
        // Nothing happens when no song is shown.
        val current = song ?: return
        song = repository.findSong(current.artist)
        if (song == null) {
            viewModel.requestClose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEvent("music_info_view")
        // Registering here means events only arrive while the view exists.
        EventBus.getDefault().register(this)
        setupInsets()
        // Runs after setupInsets, once binding and viewLifecycleOwner are available.
        observeUiState()
    }

    private fun showEditDialog() {
        // The dialog gets the current song and calls saveEditedTags with the entered title and
        // artist when the user saves.
        val fragment = SongInfoEditFragment.create(song) { title, artist ->
            saveEditedTags(title, artist)
        }

        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.defaultBottomSheetDialog)
        fragment.show(requireActivity().supportFragmentManager, null)
    }

    /**
     * Updates the in-memory song and the view model right away, then hands the rescan to a new
     * thread so the caller is not blocked.
     */
    private fun saveEditedTags(title: String, artist: String) {
        song?.displayName = title
        song?.album = artist

        viewModel.updateTitleArtist(
            title,
            artist,
        )

        // MediaScannerConnection
        Thread { rescanMediaFile() }.start()
    }

    private fun rescanMediaFile() {
        // Stops when there is no song, or when the fragment has been detached and has no context.
        val targetSong = song ?: return
        val appContext = context?.applicationContext ?: return
        sendMediaScanBroadcast(targetSong.filePath)

        // A null MIME type array lets the scanner infer the type from the file; MediaScanListener
        // handles completion.
        MediaScannerConnection.scanFile(
            appContext,
            arrayOf(targetSong.filePath),
            null,
            MediaScanListener(targetSong),
        )
    }

    /**
     * Called by the scanner once the path is indexed. It makes the repository bypass its cache,
     * updates the fragment's current song there, and publishes the song captured when the scan
     * began.
     */
    inner class MediaScanListener(private val targetSong: Song) :
        MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String, uri: Uri?) {
            LocalSongRepository.apply {
                getInstance().setCacheBypass(true)
                getInstance().updateSong(song)
                SongEventPublisher.INSTANCE.publishSong(targetSong)
            }
        }
    }

    /**
     * Queries external audio for the row whose DATA column equals the song's file path and appends
     * its _ID to the collection URI; for example, an _ID of 42 gives the external audio content
     * URI followed by /42.
     */
    private fun resolveMediaUri(contentResolver: ContentResolver, songPath: String): Uri {
        val contentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        val projection = arrayOf(MediaStore.Audio.Media._ID)
        val selection = MediaStore.Audio.Media.DATA + "=?"
        val bindValue = arrayOf(song?.filePath)
        val cursor = contentResolver.query(contentUri, projection, selection, bindValue, null)

        val id = cursor?.use {
            // If no row matches, getLong throws, and onWriteClick catches and logs the exception.
            it.moveToFirst()
            val idIndex = it.getColumnIndex(projection[0])
            it.getLong(idIndex)
        }

        return Uri.parse("$contentUri/$id")
    }

    /**
     * Sends the legacy scan-file broadcast for the path; nothing is sent when the fragment has no
     * context.
     */
    private fun sendMediaScanBroadcast(path: String) {
        val intent =
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path)))
        context?.sendBroadcast(intent)
    }
}
