/*
 * Shows a bottom sheet for editing a song's title and artist and writes them into the audio file's
 * tag. User actions go to the view model as confirm, cancel and text-change calls, and the view
 * model answers with effects that fill the inputs, show messages, close the sheet or start
 * saveChanges. On API 29 and below the file is edited in place. On newer versions a cache copy is
 * edited and its bytes are written back through the song's MediaStore uri. When that write needs
 * the user's consent, awaitingWriteAccess keeps the sheet open until the system answer re-runs
 * confirm or cancel.
 */
package unnamed

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.exceptions.CannotWriteException
import org.jaudiotagger.audio.exceptions.UnableToModifyFileException
import org.jaudiotagger.tag.FieldKey

/**
 * Built through create, which puts the song into the arguments and sets the completion callback;
 * onViewCreated reads the song back from the arguments.
 */
class SongInfoEditFragment : HiltBottomSheetFragment() {

    companion object Factory {
        private val TAG: String = SongInfoEditFragment::class.java.simpleName

        /**
         * Creates song information edit bottom sheet.
         *
         * @param song The song to edit
         * @param onEditCompleted The callback function(takes two string as parameter)
         * to be invoked on editing task has completed
         * @return Song information edit bottom sheet to show.
         */
        fun create(
            song: Song?,
            onEditCompleted: (String, String) -> Unit
        ): SongInfoEditFragment {
            // The song travels in the arguments bundle under songKey, but the callback is only
            // assigned to a field, so it is not kept in any saved state.
            return SongInfoEditFragment().apply {
                arguments = bundleOf("songKey" to song)
                this.onEditCompleted = onEditCompleted
            }
        }
    }

    //*************************************************************************************************
    //Dependent objects
    //*************************************************************************************************

    private val viewModel: SongFileInfoViewModel by viewModels()

    /**
     * Launcher to communicate with system upon edit(update) song information.
     */
    private lateinit var changeTagResult: ActivityResultLauncher<IntentSenderRequest>

    /**
     * Set while the system asks the user for write access to the song.
     */
    private var awaitingWriteAccess = false

    //*************************************************************************************************
    //Internal Implementation
    //*************************************************************************************************

    /**
     * Writes the edited title and artist into the tag of the song file.
     */
    private fun saveChanges() {
        // A local copy lets the null check smart-cast for the rest of the method, which a mutable
        // property would not allow.
        val song = song
        if (song == null) {
            viewModel.showError(R.string.song_fileinfo_empty_msg)
            return
        }

        // Both inputs are read through requireBinding, so this must run while the view exists.
        val binding = requireBinding()
        val newTitle = binding.titleInput.text.toString()
        AlsongLog.log(newTitle)
        val newArtist = binding.artistInput.text.toString()
        AlsongLog.log(newArtist)

        //Android version is equal or less than 10(lower than Android 11)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            try {
                val mediaFile = AudioFileIO.read(File(song.filePath)) ?: run {
                    viewModel.showError(R.string.song_fileinfo_empty_msg)
                    return
                }
                // Returns the file's existing tag or creates a default one, so a file without a
                // tag still receives title and artist.
                val tag = mediaFile.tagOrCreateAndSetDefault

                tag.setField(FieldKey.TITLE, newTitle)
                tag.setField(FieldKey.ARTIST, newArtist)

                // The callback runs only after commit returns without throwing, so a failed write
                // never reports new values.
                mediaFile.commit()
                onEditCompleted(newTitle, newArtist)
            } catch (unableToModifyFileException: UnableToModifyFileException) {
                viewModel.showError(R.string.song_fileinfo_failed_edit_sdcard_file)
            } catch (cannotWriteException: CannotWriteException) {
                viewModel.showError(R.string.song_fileinfo_failed_edit_sdcard_file)
            } catch (e: Exception) {
                // A message containing "extension" maps to the unsupported-extension text; any
                // other message, including a null one, maps to the generic failure text.
                if (e.message?.contains("extension") == true)
                    viewModel.showError(R.string.song_fileinfo_failed_edit_not_support_ext)
                else
                    viewModel.showError(R.string.song_fileinfo_failed_edit)
                AlsongLog.log(e.message)
            }
        }
        // Android version is equal or great than 11(Android 11)
        else {
            try {
                val file = File(song.filePath)
                // The suffix starts at the first dot, e.g. "song.live.mp3" gives ".live.mp3", and
                // the temp file keeps it so the tag library sees the same extension as the
                // original.
                val fileExtension =
                    file.name.substring(file.name.indexOf("."))

                // The copy lives in the app's own cache directory, where it can be written without
                // going through MediaStore.
                val tempFile = File.createTempFile(
                    "temp",
                    fileExtension,
                    requireContext().cacheDir
                )
                // This is a fallback only; the write-back paths below also delete the copy
                // explicitly.
                tempFile.deleteOnExit()

                // The whole file is read into one array sized by its length and written out
                // unchanged, making the temp file a byte-for-byte copy.
                val fileSize = file.length().toInt()
                val bytes = ByteArray(fileSize)
                BufferedInputStream(FileInputStream(file)).run {
                    read(bytes, 0, fileSize)
                    close()
                }
                FileOutputStream(tempFile).run {
                    write(bytes)
                    close()
                }

                val mediaFile = AudioFileIO.read(tempFile) ?: run {
                    viewModel.showError(R.string.song_fileinfo_empty_msg)
                    return
                }
                val tag = mediaFile.tagOrCreateAndSetDefault

                tag.setField(FieldKey.TITLE, newTitle)
                tag.setField(FieldKey.ARTIST, newArtist)

                // Commit changes only the copy; the original stays untouched until the write-back
                // below.
                mediaFile.commit()

                val contentResolver = requireContext().contentResolver
                val targetUriList = arrayListOf<Uri>()

                // This inner try keeps write-back errors, including the consent case, apart from
                // the read and tag errors handled by the outer catches.
                try {
                    // The uri is added before any write, so if the write throws
                    // RecoverableSecurityException the list already holds it for
                    // createWriteRequest.
                    findMediaUri(contentResolver, song.filePath).also {
                        targetUriList.add(it)
                        // The copy is read again because commit may have changed its size.
                        val tempFileSize = tempFile.length().toInt()
                        val tempBytes = ByteArray(tempFileSize)
                        BufferedInputStream(FileInputStream(tempFile)).run {
                            read(tempBytes, 0, tempFileSize)
                            close()
                        }

                        // Update file content
                        contentResolver.openOutputStream(it, "wt")?.run {
                            // The stream was opened in write-truncate mode, so a shorter result
                            // replaces the whole file. For example, with a 5,000,000-byte original
                            // and a 4,998,000-byte edited copy, the file ends at 4,998,000 bytes
                            // instead of keeping 2,000 old bytes at its end.
                            write(tempBytes)
                            close()
                        }
                        tempFile.delete()
                        onEditCompleted(newTitle, newArtist)
                    }
                } catch (exception: RecoverableSecurityException) {
                    // Asks the user to grant write access to the media item; the answer arrives in
                    // changeTagResult, so the sheet stays open until then.
                    val pendingIntent = MediaStore.createWriteRequest(contentResolver, targetUriList)
                    // The Saved handler reads this flag right after saveChanges returns, so it
                    // must be set before the method ends.
                    awaitingWriteAccess = true
                    changeTagResult.launch(IntentSenderRequest.Builder(pendingIntent.intentSender).build())
                } catch (e: Exception) {
                    // Other write-back errors show the generic failure message and drop the copy;
                    // onEditCompleted is not called.
                    tempFile.delete()
                    viewModel.showError(R.string.song_fileinfo_failed_edit)
                    AlsongLog.log(e.message)
                }
            } catch (unableToModifyFileException: UnableToModifyFileException) {
                // Copy, read and tag errors map to the same messages as in the API 29 branch.
                viewModel.showError(R.string.song_fileinfo_failed_edit_sdcard_file)
            } catch (cannotWriteException: CannotWriteException) {
                viewModel.showError(R.string.song_fileinfo_failed_edit_sdcard_file)
            } catch (e: Exception) {
                if (e.message?.contains("extension") == true)
                    viewModel.showError(R.string.song_fileinfo_failed_edit_not_support_ext)
                else
                    viewModel.showError(R.string.song_fileinfo_failed_edit)
                AlsongLog.log(e.message)
            }
        }
    }

    /**
     * Gets content uri of given song
     *
     * @param contentResolver The resolved content resolver
     * @param songPath The path of file in phone's storage
     */
    private fun findMediaUri(
        contentResolver: ContentResolver,
        songPath: String?
    ): Uri {
        // Projects used to find record in database
        val externalContentUri = MediaStore.Audio.Media.getContentUri("external")
        val projection = arrayOf(MediaStore.Audio.Media._ID)
        val selection = MediaStore.Audio.Media.DATA + "=?"
        val selectionArgs = arrayOf(song?.filePath)
        // Looks for the audio row whose DATA column equals the fragment's song path and fetches
        // only its _ID.
        contentResolver.query(
            externalContentUri,
            projection,
            selection,
            selectionArgs,
            null
        ).run {
            try {
                this?.moveToFirst()
                val index = this?.getColumnIndex(projection[0]) ?: -1
                val id = this?.getLong(index)
                return Uri.parse("$externalContentUri/$id")
            } finally {
                // The finally block closes the cursor even though the uri is returned from inside
                // try.
                this?.close()
            }
        }
    }

    //*************************************************************************************************
    //Observe states
    //*************************************************************************************************

    private fun observeViewModel() {
        // The confirm button follows the view model's isValid, so the button cannot start
        // onConfirm while the input is invalid.
        viewModel.state.launchAndCollectIn(viewLifecycleOwner, action = {
            requireBinding().confirmButton.isEnabled = it.isValid
        })
        viewModel.effects.launchAndCollectIn(viewLifecycleOwner, action = {
            when (it) {
                SongInfoEvent.Cancelled -> {
                    dismiss()
                }
                SongInfoEvent.Saved -> {
                    // Runs before dismiss because saveChanges reads the inputs through
                    // requireBinding. While write access is asked for, the sheet stays open.
                    saveChanges()
                    // After the user approves access, the second Saved run writes the file and
                    // leaves the flag false, so the sheet closes then.
                    if (!awaitingWriteAccess) dismiss()
                }
                is SongInfoEvent.SetArtist -> {
                    requireBinding().artistInput.apply {
                        setText(it.text)
                        setSelection(it.selection)
                    }
                }
                is SongInfoEvent.SetTitle -> {
                    requireBinding().titleInput.apply {
                        setText(it.text)
                        setSelection(it.selection)
                    }
                }
                is SongInfoEvent.UpdateFields -> {
                    // Sets both inputs at once, which also fires the text watchers registered in
                    // onViewCreated.
                    requireBinding().titleInput.setText(it.title)
                    requireBinding().artistInput.setText(it.artist)
                }
                is SongInfoEvent.ShowMessage -> {
                    ToastUtils.show(requireContext(), it.message)
                }
            }
        })
    }

    //*************************************************************************************************
    //Dependent object
    //*************************************************************************************************

    /**
     * Song dto parameter to edit
     */
    private var song: Song? = null

    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    private var binding: SongInfoEditBinding? = null

    /**
     * The callback function to be invoked on editing task has completed and pass newly edited values.
     */
    // The callback variable to invoke upon clicking confirm is done
    private var onEditCompleted: (String, String) -> Unit = { _, _ -> }

    //***********************************************************************************************
    // Callback Functions
    //***********************************************************************************************

    private fun requireBinding(): SongInfoEditBinding {
        // Throws IllegalStateException when called outside the view's lifetime, such as from a
        // late callback.
        return checkNotNull(binding)
    }

    private fun setupWindowInsets() {
        // The listener sits on the activity's decor view, which outlives this sheet, so
        // onDestroyView removes it.
        requireActivity().window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            // Expands the bottom sheet while the keyboard is shown
            val windowInsets = ViewCompat.getRootWindowInsets(view)
            if (windowInsets?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
                (dialog as? BottomSheetDialog)?.behavior?.state =
                    BottomSheetBehavior.STATE_EXPANDED
            }
            // The insets are returned unchanged; the listener only changes the sheet's state.
            insets
        }
    }

    //***********************************************************************************************
    // Overridden members
    //***********************************************************************************************

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registration happens in onCreateView, before the fragment is started, as the Activity
        // Result API requires.
        changeTagResult =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                    result: ActivityResult ->
                // Changes metadata of audio file finally if user approves the request
                awaitingWriteAccess = false
                // On approval the flag is already false, so the Saved effect that follows runs
                // saveChanges with the access granted and then closes the sheet.
                if (result.resultCode == Activity.RESULT_OK) {
                    // An approved request saves again, now with write access; a denied one
                    // closes the sheet without writing.
                    viewModel.onConfirm()
                } else {
                    viewModel.onCancel()
                }
            }

        binding = SongInfoEditBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Drops the decor-view listener so it no longer refers to this sheet's dialog.
        activity?.window?.decorView?.setOnApplyWindowInsetsListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()

        // After recreation the callback would be the empty default, so the sheet closes instead of
        // editing without a way to report the result.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }

        val args = requireArguments()
        // Set the given parcelable value
        song = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("songKey", Song::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Parcelable>("songKey") as? Song
        }
        // A null song is passed on as well; saveChanges then shows the empty-song message.
        viewModel.loadSong(song)

        requireBinding().titleInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // s is the whole new text, and count characters starting at start are the new
                    // ones, e.g. typing "x" after "abc" reports "abcx", 3, 1.
                    viewModel.onTextReplaced(s.toString(), start, count)
                }

                override fun afterTextChanged(s: Editable?) {}
            },
        )

        requireBinding().artistInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The artist field reports the same values but through onTextInserted.
                    viewModel.onTextInserted(s.toString(), start, count)
                }

                override fun afterTextChanged(s: Editable?) {}
            },
        )

        // Neither button acts directly; the view model answers with Saved or Cancelled, which
        // observeViewModel handles.
        requireBinding().confirmButton.setOnClickListener {
            viewModel.onConfirm()
        }
        requireBinding().cancelButton.setOnClickListener {
            viewModel.onCancel()
        }

        // Setup window insets to apply required insets to sub views
        setupWindowInsets()
    }
}
