/*
 * Reads music rows from the Android MediaStore, turns each into a LocalSong and caches them in
 * allSongs. From that cache it builds album, artist and folder groupings, category lists, search
 * results and fast-scroll initials. Every query goes through queryMediaStore, which adds fixed
 * music clauses and a sort order from buildSortOrder. readSongs then walks the cursor, and
 * readSong drops rows outside the folder filters. loadAllSongs fills the cache only when it is
 * empty or cacheBypass is set, and most public methods call it first, so the first of them pays
 * for a full query. The group methods refill folderIndex, albumIndex and artistIndex, which the
 * getSongsBy... lookups build lazily, while updateSong and removeSongs edit the cache and indexes
 * and push a new value into songsStateFlow.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import com.dorvira.alsong.R
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.SearchLocalSong
import com.dorvira.alsong.common.Song
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.apache.commons.io.FilenameUtils
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.math.NumberUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Only getInstance constructs it, through the private constructor. Construction registers the
 * object on the default EventBus, and nothing in this class unregisters it.
 */
class LocalSongRepository private constructor() {
    /**
     * Either empty, meaning no folder limit, or the checked-folder preference with a trailing ';'.
     * That makes it a run of parent paths, each ending in ';'. loadPreferences sets it and
     * readSong reads it.
     */
    private var folderFilter: String? = null
    /**
     * Holds the raw hide-folder preference. readSong drops a song whose parent path plus ';'
     * occurs anywhere in this string.
     */
    private var hiddenFolderFilter: String? = null
    /**
     * When true, the next loadAllSongs queries MediaStore again instead of returning allSongs.
     * loadAllSongs sets it back to false after it reloads.
     */
    private var cacheBypass = false
    /**
     * Maps a list position to its fast-scroll character, built from displayName by
     * rebuildTitleInitials. folderInitials, albumInitials and artistInitials do the same for the
     * list their group method last returned.
     */
    private val titleInitials = ArrayMap<Int, Char>()
    /**
     * Holds, for each position of the category 1 list, whatever FormatHelper.formatDateHeader
     * returned rather than a single character.
     */
    private val dateInitials = ArrayMap<Int, Any?>()
    private val folderInitials = ArrayMap<Int, Char>()
    private val albumInitials = ArrayMap<Int, Char>()
    private val artistInitials = ArrayMap<Int, Char>()
    /**
     * loadAllSongs and updateSong both assign a new list to this field. A caller that keeps an
     * earlier reference may therefore not see later changes.
     */
    private var allSongs: MutableList<Song> = Collections.synchronizedList(ArrayList())
    /**
     * Maps a folder key from FilenameUtils.getFullPath, which ends with the separator, to that
     * folder's songs. groupByFolder fills it.
     */
    private val folderIndex = HashMap<String?, MutableList<Song>>()
    /**
     * Maps the album_id string stored in Song.title to that album's songs in trackNumber order.
     * groupByAlbum fills it.
     */
    private val albumIndex = HashMap<String?, MutableList<Song>>()
    /**
     * Maps the artist_id string stored in Song.albumArtist to that artist's songs in title order.
     * groupByArtist fills it.
     */
    private val artistIndex = HashMap<String?, MutableList<Song>>()
    /**
     * updateSong and removeSongs set a new OneTimeEvent here to tell observers of songsState that
     * the list changed.
     */
    private val songsStateFlow = MutableStateFlow(OneTimeEvent(Unit))
    /**
     * It is declared above the init block, so it is already set when init calls loadPreferences.
     */
    private val context: Context = AppContextProvider.getContext()

    val songsState: StateFlow<OneTimeEvent<Unit>>
        get() = songsStateFlow

    init {
        // Registering here lets onEvent reload the filter strings whenever a FilterEvent.Changed
        // is posted.
        EventBus.getDefault().register(this)
        // The filters are read before any query, so the very first readSong already applies them.
        loadPreferences()
    }

    /**
     * Kotlin runs initialisers in the order they are written, so this field is still unset while
     * the init block runs. Only getSongsByCategory(5) reads it.
     */
    private val preferences: LocalTrackQueueManager = LocalTrackQueueManager.getInstance()

    /**
     * Looks a song up by its MediaStore _id, which readSong stores in Song.artist. It loads the
     * cache if needed and scans it in order, returning the first match or null. A null id returns
     * null without loading anything.
     */
    @Synchronized
    fun findSong(artistId: String?): Song? {
        if (artistId == null) {
            return null
        }
        loadAllSongs()
        for (song in allSongs) {
            if (song == null) {
            } else if (artistId == song.artist) {
                return song
            }
        }
        return null
    }

    /**
     * Recomputes both folder filters from preferences. Example: with use_folder_filter on and
     * filter_checked_folder_list set to "/sdcard/Music", folderFilter becomes "/sdcard/Music;".
     * readSong then looks that up as "<parent>;". With the switch off or the list empty,
     * folderFilter is "" and no folder limit applies. It does not set cacheBypass, so allSongs
     * keeps its old filtering until something forces a reload.
     */
    fun loadPreferences() {
        if (Prefs.getBooleanPref(context, "use_folder_filter", false)) {
            val s = Prefs.getStringPrefOrDefault(
                context, "filter_checked_folder_list", ""
            )
            folderFilter = if (s == "") {
                ""
            } else {
                "$s;"
            }
        } else {
            folderFilter = ""
        }
        hiddenFolderFilter =
            Prefs.getStringPrefOrDefault(context, "filterCheckedHideFolderListKey", "")
        MediaLibrary.invalidate()
    }

    /**
     * Stores the fast-scroll character of each song's displayName by list position, reading a null
     * name as "". An empty list leaves the earlier entries in place, because clear runs only for a
     * non-empty list.
     */
    @Synchronized
    fun rebuildTitleInitials(songList: List<Song>) {
        if (songList.isNotEmpty()) {
            titleInitials.clear()
        }
        for ((i, song) in songList.withIndex()) {
            val charAt = StringUtils.defaultString(song.displayName)
            titleInitials.put(Integer.valueOf(i), FastbarIndexer.getIndexChar(charAt))
        }
    }

    /**
     * Puts the given song in place of every entry with the same artist value, the MediaStore _id.
     * That covers allSongs, which gets a new list, and each list in albumIndex and artistIndex,
     * which is changed in place. It then passes the song to LikeRepository. It always publishes a
     * new state, even when song is null.
     */
    @Synchronized
    fun updateSong(song: Song?) {
        if (song != null) {
            allSongs = allSongs.map {
                if (it.artist == song.artist) {
                    song
                } else {
                    it
                }
            }.toMutableList()
            for (list in albumIndex.values) {
                for ((i, albumSong) in list.withIndex()) {
                    if (albumSong.artist == song.artist) {
                        // Replacing by index changes no list size, so the iteration goes on
                        // without the failure an add or remove would cause.
                        list[i] = song
                    }
                }
            }
            for (list in artistIndex.values) {
                for ((i, artistSong) in list.withIndex()) {
                    if (artistSong.artist == song.artist) {
                        list[i] = song
                    }
                }
            }
            LikeRepository.updateLike(song)
        }
        songsStateFlow.value = OneTimeEvent(Unit)
    }

    /**
     * Asks for every music row with no extra selection, ordered by the given column in the form
     * buildSortOrder produces.
     */
    fun queryLocalSongs(sortColumn: String?): Cursor? {
        return queryMediaStore("", null as Array<String?>?, sortColumn)
    }

    /**
     * Returns null when the audio read permission isn't granted; checkSelfPermission returns 0
     * only for PERMISSION_GRANTED. It also returns null when the resolver gives no cursor.
     * readSongs treats null as no songs. The caller owns the returned cursor and must close it.
     */
    fun queryMediaStore(
        selection: String?,
        selectionArgs: Array<String?>?,
        sortColumn: String?
    ): Cursor? {
        if (ContextCompat.checkSelfPermission(
                context, PermissionUtils.getAudioPermission()
            ) != 0
        ) {
            return null
        }
        // The caller's selection is wrapped in parentheses so an OR inside it stays bound within
        // them. Example: "_data IN (?,?)" becomes "is_music = 1 AND title != '' AND (_data IN
        // (?,?))".
        val fullSelection =
            if (StringUtils.isNotBlank(selection)) "is_music = 1 AND title != '' AND (" + selection + ")" else "is_music = 1 AND title != ''"
        val query = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            PROJECTION,
            fullSelection,
            selectionArgs,
            buildSortOrder(sortColumn)
        )
        if (query == null) {
            AlsongLog.log("Cannot read local songs. [cursor is null]")
        }
        return query
    }

    /**
     * Setting this to true makes the next loadAllSongs read MediaStore again.
     */
    fun setCacheBypass(bypass: Boolean) {
        cacheBypass = bypass
    }

    /**
     * The lists' order changed (the sort dialog): the next loadAllSongs reads and sorts again in
     * the order now stored.
     */
    fun setSortType(sortType: Int) {
        cacheBypass = true
    }

    /**
     * Maps the cursor's current row to a LocalSong. It returns null when the row has no _data
     * column, when it falls outside the folder filters, or when a column read throws. MediaStore
     * columns land in differently named fields: artist gets _id, composer album, title album_id,
     * album the artist name, albumArtist artist_id and mediaId duration. albumArtUri gets year,
     * lastPlayed date_added and dateAdded date_modified. The rest of this class relies on that
     * mapping.
     */
    fun readSong(cursor: Cursor): LocalSong? {
        val columnIndex = cursor.getColumnIndex("_data")
        if (columnIndex >= 0) {
            val path = cursor.getString(columnIndex)
            val fullPathNoEndSeparator = FilenameUtils.getFullPathNoEndSeparator(path)
            // The ';' suffix matches the separator loadPreferences appends, so the key ends where
            // a list entry ends. Example: "/sdcard/Music/x.mp3" gives the folderKey
            // "/sdcard/Music;".
            val folderKey = "$fullPathNoEndSeparator;"
            // When a folder list is set, a song is kept only if its folder key appears in that
            // list. A filter of exactly ";" drops every song.
            if (folderFilter != "" && (folderFilter == ";" || !StringUtils.contains(
                    folderFilter, folderKey
                ))
            ) {
                return null
            }
            // The hide list works the other way round: a song is dropped if its folder key appears
            // in it. A value of exactly ";" also drops every song.
            if (hiddenFolderFilter != "" && (hiddenFolderFilter == ";" || StringUtils.contains(
                    hiddenFolderFilter, folderKey
                ))
            ) {
                return null
            }
            val localSong = LocalSong()
            try {
                localSong.artist = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
                val title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                // A row with a blank title shows the file's _display_name instead.
                if (StringUtils.isNotBlank(title)) {
                    localSong.displayName = title
                } else {
                    localSong.displayName = cursor.getString(
                        cursor.getColumnIndexOrThrow("_display_name")
                    )
                }
                localSong.composer = cursor.getString(cursor.getColumnIndexOrThrow("album"))
                localSong.title = cursor.getString(cursor.getColumnIndexOrThrow("album_id"))
                val artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"))
                // Both a blank artist and MediaStore's "<unknown>" artist become the app's unknown
                // string. The album field is therefore always non-blank, which searchByArtist
                // relies on when it reads the field without a null check.
                if (StringUtils.isBlank(artist) || StringUtils.contains(
                        artist, "<unknown>"
                    )
                ) {
                    localSong.album = AppContextProvider.getContext().getString(
                        R.string.song_info_unknown
                    )
                } else {
                    localSong.album = artist
                }
                localSong.albumArtist = cursor.getString(cursor.getColumnIndexOrThrow("artist_id"))
                // NumberUtils.toInt gives 0 for a null or non-numeric track value, so
                // SongRankComparator places such songs ahead of songs with positive track numbers.
                localSong.trackNumber = NumberUtils.toInt(
                    cursor.getString(cursor.getColumnIndexOrThrow("track"))
                )
                localSong.filePath = path
                localSong.mediaId =
                    cursor.getInt(cursor.getColumnIndexOrThrow("duration")).toLong()
                localSong.albumArtUri = cursor.getString(cursor.getColumnIndexOrThrow("year"))
                localSong.lastPlayed =
                    cursor.getLong(cursor.getColumnIndexOrThrow("date_added"))
                localSong.dateAdded =
                    cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"))
                return localSong
            } catch (th: Throwable) {
                CrashlyticsLogger.log(
                    path + " " + localSong.displayName
                )
                CrashlyticsLogger.recordException(th)
                return null
            }
        }
        return null
    }

    /**
     * Reads every row the cursor has and keeps the non-null results in cursor order. A null
     * cursor, or one with no rows, gives an empty list. The finally block closes the cursor even
     * if a read outside readSong's own catch throws.
     */
    fun readSongs(cursor: Cursor?): MutableList<LocalSong> {
        val linkedList = mutableListOf<LocalSong>()
        if (cursor != null && cursor.count > 0 && cursor.moveToFirst()) {
            try {
                do {
                    val readSong = readSong(cursor)
                    if (readSong != null) {
                        linkedList.add(readSong)
                    }
                } while (cursor.moveToNext())
            } finally {
                cursor.close()
            }
        } else {
            cursor?.close()
        }
        return linkedList
    }

    /**
     * Builds one entry per album_id (Song.title) from the cache. Songs are sorted by displayName
     * with profile 5 and grouped in that order; each group is then sorted by trackNumber. The
     * group's first song becomes its entry, with fileSize set to the summed durations and
     * trackIndex to the song count. Example: tracks 2 and 1 lasting 200000 and 180000 give an
     * entry for track 1 with fileSize 380000 and trackIndex 2. It doesn't call loadAllSongs, so an
     * empty cache gives an empty list.
     */
    @Synchronized
    fun groupByAlbum(): MutableList<Song?> {
        // Clearing first means an album that has disappeared leaves no stale key behind.
        albumIndex.clear()
        val linkedList = mutableListOf<Song?>()
        val intPref = Prefs.getIntPref(context, "global_fastbar_order", 0)
        if (allSongs.size > 0) {
            // A copy is sorted so that allSongs keeps its own order.
            val synchronizedList: MutableList<Song> = Collections.synchronizedList(ArrayList<Song>())
            synchronizedList.addAll(allSongs)
            Collections.sort(synchronizedList, TitleKeyComparator(5))
            val hashMap = HashMap<String?, LocalSong>()
            val linkedHashMap = LinkedHashMap<String?, MutableList<Song>>()
            val next = synchronizedList.iterator()
            while (next.hasNext()) {
                val nextSong = next.next()
                linkedHashMap.getOrPut(nextSong.title) { ArrayList() }.add(nextSong)
            }
            for (entry in linkedHashMap.entries) {
                val songs = entry.value
                Collections.sort(songs, SongRankComparator())
                // This is the very object held in allSongs. The fileSize and trackIndex written
                // next therefore also show on that song in the main list and in albumIndex.
                val song = songs.first() as LocalSong
                var totalDuration = 0L
                for (albumSong in songs) {
                    totalDuration += albumSong.mediaId
                }
                song.fileSize = totalDuration
                song.trackIndex = songs.size
                hashMap[entry.key] = song
                albumIndex[entry.key] = songs.toMutableList()
            }
            // hashMap has no defined order, so the sort below alone decides the album order before
            // albumInitials is filled.
            linkedList.addAll(hashMap.values)
            Collections.sort(linkedList, ArtistComparator(intPref))
            for ((i, song) in linkedList.withIndex()) {
                // The !! holds because every entry came from a non-null group head.
                val charAt = StringUtils.defaultString(song!!.composer)
                albumInitials[Integer.valueOf(i)] = FastbarIndexer.getIndexChar(charAt)
            }
        }
        return linkedList
    }

    /**
     * Returns the cache when it is filled and no bypass is set. Otherwise it queries all songs by
     * title and replaces allSongs with them, sorted by SongSorter in TITLE mode with the
     * global_fastbar_order profile. It then rebuilds titleInitials and clears cacheBypass. After a
     * reload the returned list is the freshly read one in query order, not the sorted allSongs. An
     * empty library counts as not loaded, so it is queried again on every call.
     */
    @Synchronized
    fun loadAllSongs(): List<Song> {
        if (!cacheBypass && allSongs.isNotEmpty()) {
            return allSongs
        }
        val songs = readSongs(queryLocalSongs("title"))
        allSongs.clear()
        allSongs.addAll(songs)
        val intPref = Prefs.getIntPref(context, "global_fastbar_order", 0)
        val songSorter = SongSorter.instance
        val sortSongs = songSorter.sortSongs(allSongs, intPref, SongSortType.TITLE)
        allSongs = sortSongs.toMutableList()
        rebuildTitleInitials(allSongs)
        cacheBypass = false
        return songs
    }

    /**
     * Builds a list for a category code. Code 0 gives title order and rebuilds titleInitials, and
     * 1 gives RECENTLY_ADDED order with a date header per position in dateInitials. Code 2 gives
     * RECENTLY_PLAYED, 3 MOST_PLAYED, 4 the recently added songs cut off at thirty days, and 5 the
     * songs of the stored queue. Any other code gives an empty list.
     */
    @Synchronized
    fun getSongsByCategory(category: Int): MutableList<Song> {
        loadAllSongs()
        val linkedList = mutableListOf<Song>()
        val intPref = Prefs.getIntPref(context, "global_fastbar_order", 0)
        if (category != 0) {
            if (category != 1) {
                if (category == 2) {
                    val songSorter = SongSorter.instance
                    linkedList.addAll(
                        songSorter.sortSongs(
                            allSongs, intPref, SongSortType.RECENTLY_PLAYED
                        )
                    )
                } else if (category != 3) {
                    if (category == 4) {
                        var totalDuration: Long = 0
                        val songSorter = SongSorter.instance
                        for (song in songSorter.sortSongs(
                            allSongs, intPref, SongSortType.RECENTLY_ADDED
                        )) {
                            // 30 * 86400000L is 2,592,000,000, thirty days in milliseconds, and
                            // the L suffix keeps the product from overflowing Int. The loop stops
                            // at the first song below that mark, so the cut is right only if the
                            // sorted list runs from the highest lastPlayed down.
                            if (song!!.lastPlayed < System.currentTimeMillis() - 30 * 86400000L) {
                                break
                            }
                            linkedList.add(song)
                            totalDuration += song.mediaId
                        }
                        // The summed duration is written into the first song. For category 4 that
                        // is the same object held in allSongs, so the value stays on it
                        // afterwards.
                        if (linkedList.size > 0) {
                            (linkedList[0] as LocalSong).fileSize = totalDuration
                        }
                    } else if (category == 5) {
                        var totalDuration: Long = 0
                        // Each queue item is cast to PlayStats.SongEntry, and any other item type
                        // throws ClassCastException. These songs come from the queue, not from
                        // allSongs.
                        val queueItems = preferences.getQueueItems()
                        var index = 0
                        while (index < queueItems.size) {
                            val itemSong: Song = (queueItems[index] as PlayStats.SongEntry).song
                            linkedList.add(itemSong)
                            totalDuration += itemSong.mediaId
                            index++
                        }
                        if (linkedList.size > 0) {
                            (linkedList[0] as LocalSong).fileSize = totalDuration
                        }
                    }
                } else {
                    val songSorter = SongSorter.instance
                    linkedList.addAll(songSorter.sortSongs(allSongs, intPref, SongSortType.MOST_PLAYED))
                }
            } else {
                val songSorter = SongSorter.instance
                linkedList.addAll(
                    songSorter.sortSongs(allSongs, intPref, SongSortType.RECENTLY_ADDED)
                )
                for ((i, nextSong) in linkedList.withIndex()) {
                    dateInitials[Integer.valueOf(i)] =
                        FormatHelper.formatDateHeader(nextSong.lastPlayed)
                }
            }
        } else {
            val songSorter = SongSorter.instance
            linkedList.addAll(songSorter.sortSongs(allSongs, intPref, SongSortType.TITLE))
            rebuildTitleInitials(linkedList)
        }
        return linkedList
    }

    /**
     * Forces a reload with both folder filters emptied, then puts the filters back. Afterwards the
     * cache holds the unfiltered songs and cacheBypass is false. Later loadAllSongs calls keep
     * returning those songs until something sets the bypass again.
     */
    @Synchronized
    fun loadAllSongsUnfiltered(): MutableList<Song> {
        cacheBypass = true
        val savedFolderFilter = folderFilter
        folderFilter = ""
        val savedHiddenFolderFilter = hiddenFolderFilter
        hiddenFolderFilter = ""
        loadAllSongs()
        folderFilter = savedFolderFilter
        hiddenFolderFilter = savedHiddenFolderFilter
        return allSongs
    }

    @Synchronized
    fun getSongCount(): Int {
        // Counts the cached songs, loading them first if the cache is empty or a bypass is set.
        loadAllSongs()
        return allSongs.size
    }

    /**
     * Builds one entry per artist_id (Song.albumArtist). Songs are sorted by SongSorter in TITLE
     * mode with profile 5, and each one becomes a new LocalSong. The first song of an artist
     * becomes its entry: trackIndex counts the artist's songs and fileSize sums their durations,
     * while artistIndex keeps each artist's list in title order. Songs with a null artist_id are
     * left out. Entries are then sorted by artist name (Song.album), artistInitials is filled, and
     * like groupByAlbum it uses the cache as it stands.
     */
    @Synchronized
    fun groupByArtist(): MutableList<Song?> {
        val linkedList: MutableList<Song?>
        artistIndex.clear()
        linkedList = mutableListOf<Song?>()
        if (allSongs.size > 0) {
            val arrayList: MutableList<Song> =
                Collections.synchronizedList(ArrayList<Song>())
            val songSorter = SongSorter.instance
            arrayList.addAll(songSorter.sortSongs(allSongs, 5, SongSortType.TITLE))
            val hashMap = HashMap<String?, LocalSong>()
            val it = arrayList.iterator()
            while (it.hasNext()) {
                val next = it.next() as LocalSong
                val localSong = LocalSong(next)
                val customBurstId = localSong.albumArtist
                if (customBurstId != null) {
                    if (hashMap.containsKey(customBurstId)) {
                        val representative = hashMap[customBurstId]
                        // Example: three songs lasting 100000, 150000 and 200000 give the entry
                        // trackIndex 3 and fileSize 450000.
                        representative!!.trackIndex = representative.trackIndex + 1
                        representative.fileSize = representative.fileSize + localSong.mediaId
                        hashMap[customBurstId] = representative
                        val mutableList: MutableList<Song> = artistIndex[customBurstId]!!
                        mutableList.add(localSong)
                        artistIndex[customBurstId] = mutableList
                    } else {
                        localSong.trackIndex = 1
                        localSong.fileSize = localSong.mediaId
                        hashMap[customBurstId] = localSong
                        val artistSongs = mutableListOf<Song>()
                        artistSongs.add(localSong)
                        artistIndex[customBurstId] = artistSongs
                    }
                }
            }
            linkedList.addAll(hashMap.values)
            val intPref = Prefs.getIntPref(context, "global_fastbar_order", 0)
            Collections.sort(linkedList, TitleComparator(intPref))
            for ((i, song) in linkedList.withIndex()) {
                val charAt = StringUtils.defaultString(song!!.album)
                artistInitials[Integer.valueOf(i)] = FastbarIndexer.getIndexChar(charAt)
            }
        }
        return linkedList
    }

    /**
     * Builds one entry per folder from the cache through groupByDirectory, which also refills
     * folderIndex. Entries are sorted by folder plus file name, and folderInitials takes each
     * entry's folder name.
     */
    @Synchronized
    fun groupByFolder(): MutableList<Song?> {
        val linkedList: MutableList<Song?>
        folderIndex.clear()
        linkedList = mutableListOf<Song?>()
        val intPref = Prefs.getIntPref(context, "global_fastbar_order", 0)
        if (allSongs.size > 0) {
            linkedList.addAll(
                groupByDirectory(allSongs, folderIndex).values
            )
            Collections.sort(linkedList, FolderNameComparator(intPref))
            for ((i, song) in linkedList.withIndex()) {
                val file = FilenameUtils.getFullPathNoEndSeparator(song!!.filePath)
                // Example: "/sdcard/Music/a.mp3" gives "/sdcard/Music" and then "Music". With no
                // '/' in the parent, lastIndexOf returns -1 and the whole parent string is kept.
                val folderName = file.substring(file.lastIndexOf("/") + 1)
                val charAt = StringUtils.defaultString(folderName)
                folderInitials[Integer.valueOf(i)] = FastbarIndexer.getIndexChar(charAt)
            }
        }
        return linkedList
    }

    /**
     * Returns folder entries and their song lists read fresh from MediaStore. The hide list is
     * switched off for this read, but the checked-folder filter still applies. allSongs,
     * folderIndex and folderInitials are left untouched, and the map is new on each call.
     */
    @Synchronized
    fun buildFolderTree(): Pair<List<Song>, Map<String?, MutableList<Song>>> {
        val hashMap = HashMap<String?, MutableList<Song>>()
        val savedHiddenFolderFilter = hiddenFolderFilter
        hiddenFolderFilter = ""
        val readSongs: MutableList<LocalSong> =
            readSongs(queryLocalSongs("title"))
        hiddenFolderFilter = savedHiddenFolderFilter
        val arrayList = mutableListOf<Song>()
        val intPref = Prefs.getIntPref(context, "global_fastbar_order", 0)
        if (readSongs.isNotEmpty()) {
            arrayList.addAll(
                groupByDirectory(readSongs, hashMap).values
            )
            // Only the entry list is sorted; each map list keeps the file-name order
            // groupByDirectory gave it.
            Collections.sort(arrayList, FolderNameComparator(intPref))
        }
        return arrayList to hashMap
    }

    /**
     * Groups songs by parent directory, using FilenameUtils.getFullPath, which keeps the trailing
     * separator. Songs are sorted by file name with profile 5 and each becomes a new LocalSong.
     * The first song of a directory is its representative, with trackIndex as the song count and
     * fileSize as the summed durations. The given map receives each directory's songs in that
     * order, and the representatives are returned under the same keys. Every song must be a
     * LocalSong, or the cast throws.
     */
    fun groupByDirectory(
        list: List<Song>, hashMap: MutableMap<String?, MutableList<Song>>
    ): MutableMap<String?, LocalSong> {
        val synchronizedList: MutableList<Song> = Collections.synchronizedList(ArrayList<Song>())
        synchronizedList.addAll(list)
        Collections.sort(synchronizedList, FileNameComparator(5))
        val representatives = HashMap<String?, LocalSong>()
        val arrayList = synchronizedList.iterator()
        while (arrayList.hasNext()) {
            val next = arrayList.next()
            val localSong = LocalSong(next as LocalSong)
            // Example: "/sdcard/Music/a.mp3" and "/sdcard/Music/b.mp3" share the key
            // "/sdcard/Music/", the form getSongsByFolder expects.
            val fullPath = FilenameUtils.getFullPath(localSong.filePath)
            if (representatives.containsKey(fullPath)) {
                val representative = representatives[fullPath]
                representative!!.trackIndex = representative.trackIndex + 1
                representative.fileSize = representative.fileSize + localSong.mediaId
                representatives[fullPath] = representative
                hashMap[fullPath]!!.add(localSong)
            } else {
                localSong.trackIndex = (1)
                localSong.fileSize = localSong.mediaId
                representatives[fullPath] = localSong
                val folderSongs = mutableListOf<Song>()
                folderSongs.add(localSong)
                hashMap[fullPath] = folderSongs
            }
        }
        return representatives
    }

    @Synchronized
    fun getTitleInitial(i: Int): String {
        // Reads the character stored for a list position by the last rebuildTitleInitials.
        return titleInitials[Integer.valueOf(i)].toString()
    }

    @Synchronized
    fun getAlbumInitial(i: Int): String {
        // A position with no entry yields an empty string.
        return if (albumInitials[Integer.valueOf(i)] != null) albumInitials[Integer.valueOf(
            i
        )].toString() else ""
    }

    @Synchronized
    fun getArtistInitial(i: Int): String {
        return if (artistInitials[Integer.valueOf(i)] != null) artistInitials[Integer.valueOf(
            i
        )].toString() else ""
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: FilterEvent.Changed?) {
        loadPreferences()
    }

    @Synchronized
    fun getFolderInitial(i: Int): String {
        // Positions refer to the list the last groupByFolder returned.
        return if (folderInitials[Integer.valueOf(i)] != null) folderInitials[Integer.valueOf(
            i
        )].toString() else ""
    }

    /**
     * Builds the ORDER BY text for a MediaStore query. "date_added" gives "date_added DESC",
     * newest first, with no buckets. "track" puts "track ASC" ahead of the usual
     * bucket-then-column order.
     */
    fun buildSortOrder(column: String?): String {
        val stringBuilder: StringBuilder
        if (StringUtils.equals(column, "date_added")) {
            return "$column DESC"
        }
        // Hangul first, then Latin letters, then everything else
        stringBuilder = StringBuilder()
        // For "title" this builds "(CASE WHEN SUBSTR(title, 1, 1) ... END), title ASC". Upper- and
        // lower-case Latin share bucket 2, and digits and symbols fall into 3. column is spliced
        // into the SQL unquoted, so it must be a column name.
        stringBuilder.append(if (StringUtils.equals(column, "track")) "$column ASC, " else "")
        stringBuilder.append("(CASE WHEN SUBSTR(")
        stringBuilder.append(column)
        stringBuilder.append(", 1, 1) BETWEEN 'ㄱ' AND '힣' THEN 1 WHEN SUBSTR(")
        stringBuilder.append(column)
        stringBuilder.append(", 1, 1) BETWEEN 'A' AND 'Z' THEN 2 WHEN SUBSTR(")
        stringBuilder.append(column)
        stringBuilder.append(", 1, 1) BETWEEN 'a' AND 'z' THEN 2 ELSE 3 END), ")
        stringBuilder.append(column)
        // SDK_INT above Q means API 30 or later, where plain ASC is used. On API 29 and lower,
        // COLLATE LOCALIZED is added.
        stringBuilder.append(if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) " ASC" else " COLLATE LOCALIZED ASC")
        return stringBuilder.toString()
    }

    /**
     * Searches album and artist names, the composer and album fields, case-insensitively, and
     * returns one song per album_id (Song.title). Songs are visited in cache order. The first
     * matching song of an album becomes its result, and later songs of that album only add to its
     * trackIndex and fileSize. A song that doesn't match records nothing, so the next song of the
     * same album is tested again. A null or empty query returns an empty list without loading.
     */
    @Synchronized
    fun searchSongs(query: String?): MutableList<Song> {
        val arrayList: MutableList<Song> = mutableListOf()
        if (query != null && query.isNotEmpty()) {
            loadAllSongs()
            if (allSongs.size > 0) {
                val hashMap = HashMap<SearchLocalSong, Int>()
                val representatives = HashMap<String?, LocalSong>()
                for (i in allSongs.indices) {
                    // Each cached song is wrapped in a new SearchLocalSong, and the highlight
                    // fields are set on that wrapper.
                    val localSong = SearchLocalSong(allSongs[i] as LocalSong)
                    val title = localSong.title
                    if (representatives.containsKey(title)) {
                        val representative = representatives[title]
                        representative!!.trackIndex = representative.trackIndex + 1
                        representative.fileSize = representative.fileSize + localSong.mediaId
                        representatives[title] = representative
                    } else {
                        val composer = localSong.composer
                        var index = -1
                        var isMatched = false
                        if (composer != null && composer.isNotEmpty()) {
                            // Both sides are lowercased with the default locale. Example: the
                            // query "Lo" against the album "Hello" finds "lo" at 3, so
                            // highlightStart is 3 and highlightLength is 2.
                            index = composer.lowercase(Locale.getDefault())
                                .indexOf(query.lowercase(Locale.getDefault()))
                            if (index > -1) {
                                localSong.highlightStart = index
                                localSong.highlightLength = query.length
                                localSong.searchType = SearchLocalSong.SearchType.search_album
                                localSong.trackIndex = 1
                                localSong.fileSize = localSong.mediaId
                                isMatched = true
                            }
                        }
                        val album = localSong.album
                        var albumMatchIndex = -1
                        if (album != null && album.isNotEmpty()) {
                            albumMatchIndex = album.lowercase(Locale.getDefault())
                                .indexOf(query.lowercase(Locale.getDefault()))
                            if (albumMatchIndex > -1) {
                                // When the album name has already matched, only the artist
                                // highlight is added. searchType, trackIndex and fileSize keep the
                                // values set above.
                                if (isMatched) {
                                    localSong.albumHighlightStart = albumMatchIndex
                                    localSong.albumHighlightLength = query.length
                                } else {
                                    localSong.albumHighlightStart = albumMatchIndex
                                    localSong.albumHighlightLength = query.length
                                    localSong.searchType = SearchLocalSong.SearchType.search_album
                                    localSong.trackIndex = 1
                                    localSong.fileSize = localSong.mediaId
                                }
                                isMatched = true
                            }
                        }
                        if (isMatched) {
                            representatives[title] = localSong
                            // This stores the earlier of the two match positions; a position of
                            // -1 (no match in that field) is not taken.
                            val matchPosition =
                                if (index <= -1 || (albumMatchIndex > -1 && albumMatchIndex < index)) albumMatchIndex else index
                            hashMap[localSong] = matchPosition
                        }
                    }
                }
                // Sorting by stored position puts earlier matches first, so a match at 0 comes
                // before one at 3. Equal positions keep whatever order the HashMap gave.
                val linkedList = LinkedList(hashMap.entries)
                if (linkedList.isNotEmpty()) {
                    Collections.sort(linkedList, EntryCountComparator())
                    val it = linkedList.iterator()
                    while (it.hasNext()) {
                        arrayList.add(it.next().key)
                    }
                }
            }
            return arrayList
        }
        return arrayList
    }

    @Synchronized
    fun searchByArtist(query: String?): MutableList<Song> {
        val arrayList: MutableList<Song> = mutableListOf()
        if (query != null && query.length != 0) {
            loadAllSongs()
            if (allSongs.size > 0) {
                val hashMap = HashMap<SearchLocalSong, Int>()
                val representatives = HashMap<String?, LocalSong>()
                for (i in allSongs.indices) {
                    val localSong = SearchLocalSong(allSongs[i] as LocalSong)
                    val albumArtist = localSong.albumArtist
                    if (representatives.containsKey(albumArtist)) {
                        val representative = representatives[albumArtist]
                        representative!!.trackIndex = representative.trackIndex + 1
                        representative.fileSize = representative.fileSize + localSong.mediaId
                        representatives[albumArtist] = representative
                    } else {
                        val indexOfIgnoreCase =
                            localSong.album.lowercase(Locale.getDefault())
                                .indexOf(query.lowercase(Locale.getDefault()))
                        if (indexOfIgnoreCase > -1) {
                            localSong.highlightStart = indexOfIgnoreCase
                            localSong.highlightLength = query.length
                            localSong.searchType = SearchLocalSong.SearchType.search_artist
                            localSong.trackIndex = 1
                            localSong.fileSize = localSong.mediaId
                            representatives[albumArtist] = localSong
                            hashMap[localSong] = indexOfIgnoreCase
                        }
                    }
                }
                val linkedList = LinkedList(hashMap.entries)
                if (linkedList.isNotEmpty()) {
                    Collections.sort(linkedList, EntryCountComparator())
                    val it = linkedList.iterator()
                    while (it.hasNext()) {
                        arrayList.add(it.next().key)
                    }
                }
            }
            return arrayList
        }
        return arrayList
    }

    @Synchronized
    fun searchByFolder(query: String?): MutableList<Song> {
        val arrayList: MutableList<Song> = mutableListOf()
        if (query != null && query.isNotEmpty()) {
            loadAllSongs()
            if (allSongs.isNotEmpty()) {
                val hashMap = HashMap<SearchLocalSong, Int>()
                val representatives = HashMap<String?, LocalSong>()
                for (i in allSongs.indices) {
                    val localSong = SearchLocalSong(allSongs[i] as LocalSong)
                    val fullPath = FilenameUtils.getFullPath(localSong.filePath)
                    if (representatives.containsKey(fullPath)) {
                        val representative = representatives[fullPath]
                        representative!!.trackIndex = representative.trackIndex + 1
                        representative.fileSize = representative.fileSize + localSong.mediaId
                        representatives[fullPath] = representative
                    } else {
                        val fullPathNoEndSeparator =
                            FilenameUtils.getFullPathNoEndSeparator(fullPath)
                        // Example: "/sdcard/Music/" becomes "/sdcard/Music" and then "Music",
                        // which is the text searched.
                        val folderName = fullPathNoEndSeparator.substring(fullPathNoEndSeparator.lastIndexOf("/") + 1)
                        val defaultString = StringUtils.defaultString(folderName)
                        val indexOfIgnoreCase =
                            defaultString.lowercase(Locale.getDefault())
                                .indexOf(query.lowercase(Locale.getDefault()))
                        if (indexOfIgnoreCase > -1) {
                            localSong.highlightStart = indexOfIgnoreCase
                            localSong.highlightLength = query.length
                            localSong.searchType = SearchLocalSong.SearchType.search_folder
                            localSong.trackIndex = 1
                            localSong.fileSize = localSong.mediaId
                            representatives[fullPath] = localSong
                            hashMap[localSong] = indexOfIgnoreCase
                        }
                    }
                }
                val linkedList = LinkedList(hashMap.entries)
                if (linkedList.isNotEmpty()) {
                    Collections.sort(linkedList, EntryCountComparator())
                    val it = linkedList.iterator()
                    while (it.hasNext()) {
                        arrayList.add(it.next().key)
                    }
                }
            }
            return arrayList
        }
        return arrayList
    }

    @Synchronized
    fun searchByTitle(query: String?): MutableList<Song> {
        val arrayList: MutableList<Song> = mutableListOf()
        if (query != null && query.length != 0) {
            loadAllSongs()
            val hashMap = HashMap<SearchLocalSong, Int>()
            if (allSongs.size > 0) {
                for (i in allSongs.indices) {
                    val localSong = SearchLocalSong(allSongs[i] as LocalSong)
                    var indexOfIgnoreCase =
                        localSong.displayName.lowercase(Locale.getDefault())
                            .indexOf(query.lowercase(Locale.getDefault()))
                    var isMatched = false
                    if (indexOfIgnoreCase > -1) {
                        localSong.highlightStart = indexOfIgnoreCase
                        localSong.highlightLength = query.length
                        localSong.searchType = SearchLocalSong.SearchType.search_song
                        isMatched = true
                    }
                    val album = localSong.album
                    var albumMatchIndex = -1
                    if (album.isNotEmpty()) {
                        albumMatchIndex = album.lowercase(Locale.getDefault())
                            .indexOf(query.lowercase(Locale.getDefault()))
                        if (albumMatchIndex > -1) {
                            if (isMatched) {
                                localSong.albumHighlightStart = albumMatchIndex
                                localSong.albumHighlightLength = query.length
                            } else {
                                localSong.albumHighlightStart = albumMatchIndex
                                localSong.albumHighlightLength = query.length
                                localSong.searchType = SearchLocalSong.SearchType.search_song
                                isMatched = true
                            }
                        }
                    }
                    if (isMatched) {
                        // This uses the same rank rule as searchSongs. A hit only in displayName
                        // (say position 2 with no album hit) is stored as 2.
                        hashMap[localSong] = if (indexOfIgnoreCase <= -1 || (albumMatchIndex > -1 && albumMatchIndex < indexOfIgnoreCase)) albumMatchIndex else indexOfIgnoreCase
                    }
                }
                val linkedList = LinkedList(hashMap.entries)
                if (linkedList.size > 0) {
                    Collections.sort(linkedList, EntryCountComparator())
                    val it = linkedList.iterator()
                    while (it.hasNext()) {
                        arrayList.add(it.next().key)
                    }
                }
            }
            return arrayList
        }
        return arrayList
    }

    /**
     * Orders map entries by their value read as an Int, ascending; the search methods use it on
     * match positions. An argument that is not a Map.Entry with a Number value throws
     * ClassCastException.
     */
    inner class EntryCountComparator : Comparator<Any?> {
        override fun compare(first: Any?, second: Any?): Int {
            val intValue = ((first as Map.Entry<*, *>).value as Number).toInt()
            val intValue2 = ((second as Map.Entry<*, *>).value as Number).toInt()
            return if (intValue == intValue2) {
                0
            } else if (intValue > intValue2) {
                1
            } else {
                -1
            }
        }
    }

    /**
     * Orders songs by trackNumber ascending, by subtraction. Example: tracks 3 and 1 give 2, so
     * track 1 comes first. groupByAlbum uses it inside each album.
     */
    inner class SongRankComparator : Comparator<Any?> {
        fun compareRank(song1: Song, song2: Song): Int {
            return song1.trackNumber - song2.trackNumber
        }

        override fun compare(first: Any?, second: Any?): Int {
            return compareRank(first as Song, second as Song)
        }
    }

    @Synchronized
    fun getSongsByAlbum(albumId: String): List<Song> {
        loadAllSongs()
        if (albumIndex.size == 0) {
            groupByAlbum()
        }
        val list = albumIndex[albumId]
        return list ?: emptyList()
    }

    @Synchronized
    fun getSongsByFolder(dir: String): List<Song> {
        if (StringUtils.isBlank(dir)) {
            return mutableListOf()
        }
        loadAllSongs()
        if (folderIndex.size == 0) {
            groupByFolder()
        }
        val list = folderIndex[dir]
        return list ?: emptyList()
    }

    @Synchronized
    fun getSongsByArtist(artistId: String): List<Song> {
        loadAllSongs()
        if (artistIndex.size == 0) {
            groupByArtist()
        }
        val list = artistIndex[artistId]
        return list ?: emptyList()
    }

    /**
     * Orders LocalSongs by their composer field, the MediaStore album name, through
     * KoreanNameComparator. Null songs and null names go last. The profile goes to
     * DelayProfile.applyProfile when the comparator is made.
     */
    inner class ArtistComparator(profile: Int) : KoreanNameComparator() {
        init {
            DelayProfile.applyProfile(profile)
        }

        override fun compare(first: Any?, second: Any?): Int {
            return if (first == null && second == null) {
                0
            } else if (first == null) {
                1
            } else if (second == null) {
                -1
            } else {
                val composer = (first as LocalSong).composer
                val composer2 = (second as LocalSong).composer
                if (composer == null && composer2 == null) {
                    0
                } else if (composer == null) {
                    1
                } else if (composer2 == null) {
                    -1
                } else {
                    super.compare(composer, composer2)
                }
            }
        }
    }

    /**
     * Orders by the album field, which holds the artist name, with nulls last as in
     * ArtistComparator; groupByArtist uses it.
     */
    inner class TitleComparator(profile: Int) : KoreanNameComparator() {
        init {
            DelayProfile.applyProfile(profile)
        }

        override fun compare(first: Any?, second: Any?): Int {
            if (first == null && second == null) {
                return 0
            }
            if (first == null) {
                return 1
            }
            if (second == null) {
                return -1
            }
            val album1 = (first as LocalSong).album
            val album2 = (second as LocalSong).album
            if (album1 == null && album2 == null) {
                return 0
            }
            if (album1 == null) {
                return 1
            }
            return if (album2 == null) {
                -1
            } else super.compare(album1, album2)
        }
    }

    /**
     * Compares the last two path parts, folder plus file name. Example: "/sdcard/Music/a.mp3" is
     * compared as "Music/a.mp3". lastOrdinalIndexOf returns -1 when there are fewer than two '/',
     * so such a path is compared whole.
     */
    inner class FolderNameComparator(profile: Int) : KoreanNameComparator() {
        init {
            DelayProfile.applyProfile(profile)
        }

        override fun compare(first: Any?, second: Any?): Int {
            if (first == null && second == null) {
                return 0
            }
            if (first == null) {
                return 1
            }
            if (second == null) {
                return -1
            }
            val filePath = (first as LocalSong?)!!.filePath
            val filePath2 = (second as LocalSong?)!!.filePath
            if (filePath == null && filePath2 == null) {
                return 0
            }
            if (filePath == null) {
                return 1
            }
            return if (filePath2 == null) {
                -1
            } else {
                super.compare(
                    filePath.substring(
                        StringUtils.lastOrdinalIndexOf(filePath, "/", 2) + 1
                    ),
                    filePath2.substring(
                        StringUtils.lastOrdinalIndexOf(filePath2, "/", 2) + 1
                    )
                )
            }
        }
    }

    /**
     * Compares only the file name after the last '/', so "/sdcard/Music/a.mp3" is compared as
     * "a.mp3". groupByDirectory sorts with it, so each folder's list and its representative follow
     * file-name order.
     */
    inner class FileNameComparator(profile: Int) : KoreanNameComparator() {
        init {
            DelayProfile.applyProfile(profile)
        }

        override fun compare(first: Any?, second: Any?): Int {
            if (first == null && second == null) {
                return 0
            }
            if (first == null) {
                return 1
            }
            if (second == null) {
                return -1
            }
            val filePath = (first as LocalSong).filePath
            val filePath2 = (second as LocalSong).filePath
            if (filePath == null && filePath2 == null) {
                return 0
            }
            if (filePath == null) {
                return 1
            }
            return if (filePath2 == null) {
                -1
            } else {
                super.compare(
                    filePath.substring(
                        StringUtils.lastOrdinalIndexOf(filePath, "/", 1) + 1
                    ),
                    filePath2.substring(
                        StringUtils.lastOrdinalIndexOf(filePath2, "/", 1) + 1
                    )
                )
            }
        }
    }

    /**
     * Orders by displayName, with nulls last; groupByAlbum sorts with it before grouping.
     */
    inner class TitleKeyComparator(profile: Int) : KoreanNameComparator() {
        init {
            DelayProfile.applyProfile(profile)
        }

        override fun compare(first: Any?, second: Any?): Int {
            return if (first == null && second == null) {
                0
            } else if (first == null) {
                1
            } else if (second == null) {
                -1
            } else {
                val displayName = (first as LocalSong).displayName
                val displayName2 = (second as LocalSong).displayName
                if (displayName == null && displayName2 == null) {
                    0
                } else if (displayName == null) {
                    1
                } else if (displayName2 == null) {
                    -1
                } else {
                    super.compare(displayName, displayName2)
                }
            }
        }
    }

    /**
     * Looks up songs by exact file path in one MediaStore query and returns them keyed by
     * filePath. Each path gets its own "?" placeholder, so three paths give "_data IN (?,?,?)"
     * with the paths bound as arguments. Paths unknown to MediaStore, or dropped by readSong's
     * folder filters, are absent, and duplicate paths collapse to one key. An empty list skips the
     * query.
     */
    fun findSongsByPaths(paths: List<String>): Map<String?, Song> {
        val hashMap = HashMap<String?, Song>()
        if (paths.isNotEmpty()) {
            val arrayOfNulls = arrayOfNulls<String>(paths.size)
            val strArr = arrayOfNulls<String>(paths.size)
            // The reverse order has no effect: each index gets its own placeholder and its own
            // path.
            for (i in paths.indices.reversed()) {
                arrayOfNulls[i] = "?"
                strArr[i] = paths[i]
            }
            val queryMediaStore = queryMediaStore(
                "_data IN (" + StringUtils.join(
                    arrayOfNulls as Array<Any?>?, ","
                ) + ")", strArr, "_data"
            )
            // The cursor is closed on both branches: in finally after the rows are read, or
            // directly when it has no rows.
            if (queryMediaStore != null && queryMediaStore.count > 0 && queryMediaStore.moveToFirst()) {
                try {
                    do {
                        val readSong = readSong(queryMediaStore)
                        if (readSong != null) {
                            hashMap[readSong.filePath] = readSong
                        }
                    } while (queryMediaStore.moveToNext())
                } finally {
                    queryMediaStore.close()
                }
            } else {
                queryMediaStore?.close()
            }
        }
        return hashMap
    }

    /**
     * Drops these songs (matched on artist, the MediaStore _id) from the loaded list and the
     * album, artist and folder indexes, and publishes a new state.
     */
    @Synchronized
    fun removeSongs(songs: List<Song>) {
        val ids = songs.map { it.artist }.toHashSet()
        allSongs.removeAll { it.artist in ids }
        for (index in listOf(folderIndex, albumIndex, artistIndex)) {
            for (list in index.values) {
                list.removeAll { it.artist in ids }
            }
        }
        songsStateFlow.value = OneTimeEvent(Unit)
    }

    /**
     * Runs the same placeholder query as findSongsByPaths but returns a list, ordered as
     * buildSortOrder("_data") gives. An empty path list returns an empty list without querying.
     */
    fun getSongsByPaths(paths: List<String>): MutableList<LocalSong> {
        if (paths.isEmpty()) {
            return mutableListOf()
        }
        val arrayOfNulls = arrayOfNulls<String>(paths.size)
        val strArr = arrayOfNulls<String>(paths.size)
        for (i in paths.indices.reversed()) {
            arrayOfNulls[i] = "?"
            strArr[i] = paths[i]
        }
        return readSongs(
            queryMediaStore(
                "_data IN (" + StringUtils.join(
                    arrayOfNulls as Array<Any?>?, ","
                ) + ")", strArr, "_data"
            )
        )
    }

    companion object {
        /**
         * These types are joined into MIME_FILTER_CLAUSE below.
         */
        val AUDIO_MIME_TYPES = arrayOf("audio/mpeg", "audio/x-wav", "application/ogg", "audio/ogg", "audio/opus", "audio/flac", "audio/aac", "audio/x-aac", "audio/webm", "audio/mp4", "audio/mp4a-latm", "audio/x-ape", "audio/ape", "audio/x-tta", "audio/tta", "audio/x-wavpack")
        /**
         * Example: with only "audio/mpeg" and "audio/flac" the result would read " AND (mime_type
         * = 'audio/mpeg' OR mime_type = 'audio/flac')".
         */
        val MIME_FILTER_CLAUSE = " AND (mime_type = '" + TextUtils.join(
            "' OR mime_type = '", AUDIO_MIME_TYPES
        ) + "')"
        /**
         * queryMediaStore requests these columns. readSong reads columns by name, so each one it
         * asks for with getColumnIndexOrThrow must appear here.
         */
        val PROJECTION = arrayOf("_id", "album_key", "album", "album_id", "artist_key", "artist", "artist_id", "track", "title_key", "title", "_display_name", "_data", "duration", "year", "date_added", "date_modified")

        @Volatile
        private var instance: LocalSongRepository? = null

        /** The repository if it was made already, without making it (its own init asks). */
        fun peekInstance(): LocalSongRepository? = instance

        /**
         * Uses double-checked creation. The lock is taken only while no instance is stored, and
         * the second check inside it keeps two threads from each building one.
         */
        fun getInstance(): LocalSongRepository {
            val current = instance
            if (current == null) {
                synchronized(this) {
                    val created = instance ?: LocalSongRepository()
                    instance = created
                    return created
                }
            }
            return current
        }
    }
}
