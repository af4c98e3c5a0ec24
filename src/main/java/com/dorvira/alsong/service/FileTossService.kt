/*
 * Tracks file transfers as a bound Android service: it takes TransferTask callbacks, turns
 * per-file byte counts into running totals, throttles progress to the notification and the
 * manager's event channel, and writes transfer state into Realm records. Clients bind through
 * LocalBinder and call startSend or startReceive before events arrive, because the uuid, key and
 * totals set there are what every record update and Progress event uses. A successful receive
 * starts a media scan, and its ScanCompleted event calls finishReceive. That method matches the
 * files against the song library, saves one record item per file and posts ReceiveSaved. Send and
 * receive keep separate counters but share lastProgressTime and lastFileName.
 */
package com.dorvira.alsong.service

import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import com.dorvira.alsong.R
import com.dorvira.alsong.filetoss.FileTossCategories
import com.dorvira.alsong.filetoss.FileTossFileItem
import com.dorvira.alsong.filetoss.FileTossManager
import com.dorvira.alsong.realm.FileTossRecord
import com.dorvira.alsong.realm.FileTossRecordItem
import io.realm.Realm
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppContext
import unnamed.AlsongLog
import unnamed.BaseService
import unnamed.EventChannel
import org.greenrobot.eventbus.Subscribe
import unnamed.FileNameUtils
import unnamed.FileTossEvents
import unnamed.FileTossRecordDao
import unnamed.MediaScanHelper
import unnamed.RealmExecutor
import unnamed.SongRepository
import unnamed.ToastUtils
import unnamed.TransferTask
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Collections

/**
 * Holds state for at most one send and one receive; startSend and startReceive overwrite the
 * fields of the previous one.
 */
class FileTossService : BaseService(), TransferTask.Listener {
    private val fileTossManager by lazy {
        FileTossManager.getInstance()
    }

    private val notificationHelper by lazy {
        FileTossNotification.getInstance(this)
    }

    private val localBinder = LocalBinder()

    /**
     * Stays empty until event type 10 with code 2571 delivers the key, so records and Progress
     * events written before then carry the empty key.
     */
    private var sendKey = ""
    private var sendUuid = ""
    private var sendFileCount = 0
    private var sendTotalBytes: Long = 0
    /**
     * sentBytes is the running total over all files; sendFileBytes is how much of the current file
     * has already been added to it, so each progress event adds only the difference.
     */
    private var sentBytes: Long = 0
    private var sendFileBytes: Long = 0

    private var receiveKey = ""
    private var receiveUuid = ""
    /**
     * Null until receive event type 10 with code 2574 supplies the file list; startReceive and
     * finishReceive reset it to null.
     */
    private var receiveFiles: Array<TransferTask.TransferFile>? = null
    private var receiveFileCount = 0
    private var receiveTotalBytes: Long = 0
    private var receivedBytes: Long = 0
    private var receiveFileBytes: Long = 0

    /**
     * Shared by send and receive for the 500 ms progress throttle; finish events reset it to 0 so
     * the next progress event posts at once.
     */
    private var lastProgressTime: Long = 0L

    /**
     * Set by startReceive and stored as sender only by saveRecord when status is 1.
     */
    private var destPath = ""
    /**
     * A change of file name forces a progress post even inside the 500 ms window; starting empty
     * means the first progress event of a transfer always posts.
     */
    private var lastFileName: String = ""

    /**
     * Bound clients get the LocalBinder, whose service property returns this instance for direct
     * calls.
     */
    override fun onBind(intent: Intent?): IBinder = localBinder

    override fun onCreate() {
        super.onCreate()

        // Subscribes on both the default channel and the manager's own; a null manager channel
        // skips that registration, and onDestroy undoes both the same way.
        EventChannel.getDefault().register(this)
        fileTossManager.getEventChannel()?.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventChannel.getDefault().unregister(this)
        fileTossManager.getEventChannel()?.unregister(this)
    }

    /**
     * Delivered on the main thread; finishReceive ignores it unless the manager's scan-pending
     * flag is set, as notifyReceivedFiles does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaScanHelper.ScanCompleted) {
        finishReceive()
    }

    /**
     * ASYNC delivery runs the manager refresh on a background thread instead of the posting or
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: FileTossEvents.Refresh) {
        FileTossManager.getInstance().refresh()
    }

    override fun onTransferEvent(direction: FileTossManager.Direction?, eventType: Int, code: Int, extra: Any?) {
        // Any direction other than Send, including null, is handled as a receive.
        if (direction == FileTossManager.Direction.Send) {
            handleSendEvent(eventType, code, extra)
        } else {
            handleReceiveEvent(eventType, code, extra)
        }
    }

    /**
     * Records state 3 and posts it with the current byte counts without stopping the TransferTask
     * itself; before startSend has set a uuid it does nothing.
     */
    fun cancelSend() {
        if (sendUuid.isEmpty()) {
            return
        }
        updateRecordStatus(sendUuid, sendKey, 3, sentBytes, sendTotalBytes)
        fileTossManager.getEventChannel()?.post(FileTossEvents.Progress(0, 3, sendKey, sendUuid, sendFileCount, sentBytes, sendTotalBytes))
    }

    fun cancelReceive() {
        if (receiveUuid.isEmpty()) {
            return
        }
        updateRecordStatus(receiveUuid, receiveKey, 3, receivedBytes, receiveTotalBytes)
        fileTossManager.getEventChannel()?.post(FileTossEvents.Progress(1, 3, receiveKey, receiveUuid, receiveFileCount, receivedBytes, receiveTotalBytes))
    }

    /**
     * Removes what a stopped or failed receive left behind: for each listed file, the finished
     * file if present, otherwise its temporary copy. Does nothing before the file list has
     * arrived.
     */
    fun deleteTransferFiles() {
        val files = receiveFiles ?: return

        for (file in files) {
            val filePath = File(FileTossManager.getDownloadPath() + "/" + file.name)

            // Names come from the transfer's file list, so a name such as ../x.mp3 resolves
            // outside the download folder; such entries are skipped.
            if (!isInDownloadPath(filePath)) {
                continue
            }

            if (filePath.exists()) {
                filePath.delete()
                continue
            }

            // an unfinished download is kept under a temporary extension
            val tempFile = File(FileTossManager.getDownloadPath() + "/" + file.name + ".sendanywhere")

            if (!isInDownloadPath(tempFile) || !tempFile.exists()) {
                continue
            }

            tempFile.delete()
        }
    }

    /**
     * Resolves both paths canonically and walks up from the file's parent. With download path
     * /sdcard/Download, a.mp3 has parent /sdcard/Download and gives true; ../a.mp3 resolves to
     * /sdcard/a.mp3, whose parents /sdcard and / never match, so false. The base folder itself
     * also gives false, and any IOException counts as outside.
     */
    private fun isInDownloadPath(file: File): Boolean {
        return try {
            val base = File(FileTossManager.getDownloadPath() + "/").canonicalFile
            var parent = file.canonicalFile.parentFile
            while (parent != null) {
                if (parent == base) {
                    return true
                }
                parent = parent.parentFile
            }
            false
        } catch (ex: IOException) {
            false
        }
    }

    /**
     * Clears the scan-pending flag before checking the receive fields, so one scan completion is
     * handled at most once, even when a check then returns.
     */
    fun finishReceive() {
        if (!fileTossManager.isScanPending()) {
            return
        }

        fileTossManager.clearScanPending()

        if (receiveUuid.isEmpty()) {
            AlsongLog.debug("receiveUUid empty")

            return
        }

        if (receiveKey.isEmpty()) {
            AlsongLog.debug("receiveKey empty")

            return
        }

        // A null list passes this check with empty item lists, and beginSendTransfer then returns
        // at once because there are no items.
        if (receiveFiles != null && receiveFiles!!.isEmpty()) {
            AlsongLog.debug("receiveList empty")

            return
        }

        val filePaths = ArrayList<String?>()
        val fileList = ArrayList<FileTossFileItem>()

        if (receiveFiles != null) {
            for (file in receiveFiles!!) {
                try {
                    // canonicalPath can throw IOException; such a file is left out of both lists
                    // and the loop goes on with the rest.
                    val filePath = toFile(file.uri).canonicalPath
                    filePaths.add(filePath)

                    val ftFileItem = FileTossFileItem()
                    ftFileItem.name = file.uri.lastPathSegment
                    ftFileItem.totalSize = file.size
                    ftFileItem.path = filePath

                    val ext = FileNameUtils.getExtension(filePath)
                    ftFileItem.fileCategory = FileTossCategories.getCategory(ext)
                    fileList.add(ftFileItem)
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }

        // Looks up library songs by the canonical paths so received music can get its song id.
        val songs = SongRepository.getInstance().findByPaths(filePaths)

        for (ftFile in fileList) {
            for (song in songs) {
                // Both sides are trimmed of characters up to space; the first matching song sets
                // the id and replaces the extension-based category with Music.
                if (song.path.trim { it <= ' ' } == ftFile.path!!.trim { it <= ' ' }) {
                    ftFile.id = song.id
                    ftFile.fileCategory = FileTossCategories.Category.Music
                    break
                }
            }
        }

        // Sorted with the manager's comparator before saving, so record items are created in that
        // order.
        Collections.sort(fileList, FileTossManager.FileItemComparator())
        beginSendTransfer(receiveUuid, receiveKey, fileList)

        // Cleared so a later call without a new file list cannot save the same files again.
        receiveFiles = null
    }

    /**
     * Builds the File from the Uri's path component only, ignoring scheme and authority.
     */
    fun toFile(uri: Uri): File {
        return File(uri.path.toString())
    }

    /**
     * Type 1 ends the send with a state chosen by code, 2 ends it as state 4, 10 stores the issued
     * key, and 100 adds progress; other types are ignored.
     */
    fun handleSendEvent(eventType: Int, code: Int, extra: Any?) {
        when (eventType) {
            // transfer finished
            1 -> {
                sendFileBytes = 0
                lastProgressTime = 0L
                // Stays -1 when the code is none of 257, 258 or 259, and -1 is then posted and
                // recorded as the state.
                var newState = -1

                when (code) {
                    257 -> {
                        // Sets the total to the full size so the final Progress event reports
                        // sentBytes equal to sendTotalBytes, however many progress bytes arrived.
                        sentBytes = sendTotalBytes

                        notificationHelper.showCompleted(0, sendFileCount)
                        newState = 2
                    }
                    258 -> {
                        notificationHelper.showStopped(0, sendFileCount)
                        newState = 3
                    }
                    259 -> {
                        notificationHelper.showStopped(0, sendFileCount)
                        ToastUtils.showError(AppContext.get(), R.string.filetoss_transfer_fail_by_network)
                        newState = 4
                    }
                }

                fileTossManager.getEventChannel()?.post(FileTossEvents.Progress(0, newState, sendKey, sendUuid, sendFileCount, sentBytes, sendTotalBytes))

                updateRecordStatus(sendUuid, sendKey, newState, sentBytes, sendTotalBytes)
                fileTossManager.finishSendTask()
            }

            // transfer error
            2 -> {
                // Records state 4 for every error code; 532 and 553 only add a log line, and 553
                // also a toast.
                updateRecordStatus(sendUuid, sendKey, 4, sentBytes, sendTotalBytes)

                when (code) {
                    532 -> AlsongLog.debug("Timeout for waiting recipient")
                    553 -> {
                        AlsongLog.debug("Network or Server Error!")

                        ToastUtils.showError(AppContext.get(), R.string.filetoss_transfer_fail_by_server)
                    }
                }

                fileTossManager.getEventChannel()?.post(FileTossEvents.Progress(0, 4, sendKey, sendUuid, sendFileCount, sentBytes, sendTotalBytes))
                fileTossManager.finishSendTask()
            }

            // the key of the send has been issued
            10 -> if (code == 2571) {
                sendKey = (extra as String)
                // Starts the throttle window when the key is issued, so progress within the next
                // 500 ms posts only on a file name change or on reaching the total.
                lastProgressTime = System.currentTimeMillis()
            }

            // progress of the current file
            100 -> {
                val event = extra as TransferTask.TransferFile

                // A size below the last one means another file began: the per-file counter resets
                // so the difference counts from zero, and the record is rewritten with state 1.
                // Example: file A reaches 100 of 100 bytes, sentBytes 100; file B's first event
                // reports 30, 30 < 100, so sentBytes becomes 130.
                if (event.transferredSize < sendFileBytes) {
                    sendFileBytes = 0
                    updateRecordStatus(sendUuid, sendKey, 1, sentBytes, sendTotalBytes)
                }

                sentBytes += event.transferredSize - sendFileBytes
                sendFileBytes = event.transferredSize

                val time = System.currentTimeMillis()

                // Posts at most about every 500 ms, but always on reaching the total and on a
                // change of file name.
                if (time - lastProgressTime > 500 || sentBytes == sendTotalBytes || lastFileName != event.uri.lastPathSegment) {
                    notificationHelper.updateProgress(0, sendFileCount, sentBytes, sendTotalBytes)
                    fileTossManager.getEventChannel()?.post(FileTossEvents.Progress(0, 1, sendKey, sendUuid, sendFileCount, sentBytes, sendTotalBytes))

                    lastProgressTime = time
                    lastFileName = event.uri.lastPathSegment.toString()
                }
            }
        }
    }

    /**
     * Mirrors handleSendEvent for the incoming side, except that a successful finish starts the
     * media scan and saving happens later in finishReceive.
     */
    fun handleReceiveEvent(eventType: Int, code: Int, extra: Any?) {
        when (eventType) {
            // transfer finished
            1 -> {
                receiveFileBytes = 0
                lastProgressTime = 0
                var newState = -1

                when (code) {
                    257 -> {
                        receivedBytes = receiveTotalBytes

                        // Instead of completing, this shows a processing notification and starts
                        // the scan; the record holds state 5 until beginSendTransfer writes state
                        // 2.
                        notificationHelper.showReceiveProcessing(receiveFileCount)
                        notifyReceivedFiles()
                        newState = 5
                    }
                    258 -> {
                        notificationHelper.showStopped(1, receiveFileCount)
                        // A stopped receive deletes finished and partial files; a 259 finish keeps
                        // them.
                        deleteTransferFiles()
                        newState = 3
                    }
                    259 -> {
                        notificationHelper.showStopped(1, receiveFileCount)
                        newState = 4
                    }
                }

                fileTossManager.getEventChannel()?.post(FileTossEvents.Progress(1, newState, receiveKey, receiveUuid, receiveFileCount, receivedBytes, receiveTotalBytes))
                updateRecordStatus(receiveUuid, receiveKey, newState, receivedBytes, receiveTotalBytes)
                fileTossManager.finishReceiveTask()
            }

            // transfer error
            2 -> {
                // Each code only chooses the toast; every error then records state 4, deletes the
                // transferred files and ends the receive task.
                when (code) {
                    532 -> {
                        AlsongLog.debug("Invalid Key!")
                        ToastUtils.showMessage(AppContext.get(), R.string.filetoss_error_no_exist_key)
                    }
                    533 -> {
                        AlsongLog.debug("Invalid download path")
                        ToastUtils.showMessage(AppContext.get(), R.string.filetoss_error_no_download_path)
                    }
                    534 -> ToastUtils.showMessage(AppContext.get(), R.string.filetoss_error_no_disk_space)
                    553 -> {
                        AlsongLog.debug("Network or Server Error!")

                        ToastUtils.showError(AppContext.get(), R.string.filetoss_transfer_fail_by_network)
                    }
                    535 -> ToastUtils.showMessage(AppContext.get(), R.string.filetoss_error_no_disk_not_mounted)
                }

                updateRecordStatus(receiveUuid, receiveKey, 4, receivedBytes, receiveTotalBytes)
                deleteTransferFiles()
                fileTossManager.finishReceiveTask()
            }

            // the list of files to receive is known
            10 -> if (code == 2574) {
                receiveFiles = extra as Array<TransferTask.TransferFile>
                receiveFileCount = receiveFiles!!.size
                for (file in receiveFiles!!) {
                    receiveTotalBytes += file.size
                }

                // Writes state 1, file count and totals as soon as the list is known, before the
                // first progress event.
                updateRecordStatus(receiveUuid, receiveKey, 1, receivedBytes, receiveTotalBytes)
                updateRecordProgress(receiveUuid, receiveFileCount, receivedBytes, receiveTotalBytes)
                lastProgressTime = System.currentTimeMillis()
                // Clearing the flag here makes a ScanCompleted arriving during this receive return
                // early from finishReceive.
                fileTossManager.clearScanPending()
            }

            // progress of the current file
            100 -> {
                val event = extra as TransferTask.TransferFile

                // Same per-file difference accounting as the send side, using the receive
                // counters.
                if (event.transferredSize < receiveFileBytes) {
                    receiveFileBytes = 0
                    updateRecordStatus(receiveUuid, receiveKey, 1, receivedBytes, receiveTotalBytes)
                }

                receivedBytes += event.transferredSize - receiveFileBytes
                receiveFileBytes = event.transferredSize

                val time = System.currentTimeMillis()

                if (time - lastProgressTime > 500 || receivedBytes == receiveTotalBytes || lastFileName != event.uri.lastPathSegment) {
                    notificationHelper.updateProgress(1, receiveFileCount, receivedBytes, receiveTotalBytes)
                    fileTossManager.getEventChannel()?.post(FileTossEvents.Progress(1, 1, receiveKey, receiveUuid, receiveFileCount, receivedBytes, receiveTotalBytes))

                    lastProgressTime = time
                    lastFileName = event.uri.lastPathSegment.toString()
                }
            }
        }
    }

    /**
     * Rewrites the record found under oldUuid, storing newUuid through updateFilePath along with
     * the other values; does nothing if either uuid is empty.
     */
    fun updateRecordUuid(oldUuid: String, newUuid: String, fileTossSendKey: String, status: Int, progress: Int, fileSize: Long, type: Int, startTime: Long, endTime: Long) {
        if (oldUuid.isEmpty() || newUuid.isEmpty()) {
            return
        }

        FileTossRecordDao.update(oldUuid, object : FileTossRecordDao.Updater<FileTossRecord> {
            override fun invoke(t: FileTossRecord) {
                t.updateFilePath(newUuid)
                t.updateStatus(status)
                t.updateFileSize(fileSize)
                t.updateProgress(progress)
                t.updateFileName(fileTossSendKey)
                t.updateType(type)
                t.updateStartTime(startTime)
                t.updateEndTime(endTime)
            }
        })
    }

    /**
     * Rewrites the record found under uuid with the key, state and byte counts; every state change
     * of both directions goes through here.
     */
    fun updateRecordStatus(uuid: String, fileTossKey: String, status: Int, receivedBytes: Long, totalBytes: Long) {
        FileTossRecordDao.update(uuid, object : FileTossRecordDao.Updater<FileTossRecord> {
            override fun invoke(t: FileTossRecord) {
                t.updateFileName(fileTossKey)
                t.updateFilePath(uuid)
                t.updateProgress(status)
                t.updateStartTime(receivedBytes)
                t.updateEndTime(totalBytes)
            }
        })
    }

    /**
     * Sets only type and the two byte counts, leaving the other fields as they are.
     */
    fun updateRecordProgress(uuid: String, type: Int, receivedBytes: Long, totalBytes: Long) {
        FileTossRecordDao.update(uuid, object : FileTossRecordDao.Updater<FileTossRecord> {
            override fun invoke(t: FileTossRecord) {
                t.updateType(type)
                t.updateStartTime(receivedBytes)
                t.updateEndTime(totalBytes)
            }
        })
    }

    /**
     * Creates a new record in one Realm transaction; destPath is stored as sender only for status
     * 1, so startReceive must run first for it to hold a value.
     */
    fun saveRecord(uuid: String, fileTossSendKey: String, status: Int, progress: Int, fileSize: Long, type: Int, startTime: Long, endTime: Long) {
        RealmExecutor.executeTransaction(object : RealmExecutor.Transaction {
            override fun execute(realm: Realm) {
                val item = realm.createObject(FileTossRecord::class.java)
                item.updateFilePath(uuid)
                item.updateStatus(status)
                item.updateFileSize(fileSize)
                item.updateProgress(progress)
                item.updateFileName(fileTossSendKey)
                item.updateType(type)
                item.updateStartTime(startTime)
                item.updateEndTime(endTime)

                if (status == 1) {
                    item.updateSender(destPath)
                }
            }
        })
    }

    /**
     * Sets the scan-pending flag before starting the scan so its ScanCompleted reaches
     * finishReceive; with no file list nothing is scanned and the flag stays unset. The HashSet
     * drops duplicate paths.
     */
    fun notifyReceivedFiles() {
        val receiveFiles = receiveFiles

        if (receiveFiles == null || receiveFiles.isEmpty()) {
            return
        }

        val files = HashSet<File?>()
        for (file in receiveFiles) {
            files.add(toFile(file.uri))
        }

        fileTossManager.setScanPending()

        MediaScanHelper.scan(this, files, null)
    }

    /**
     * Last step of a receive: records state 2 with the receive totals, saves per-file items, shows
     * the completed notification, ends the receive task and posts ReceiveSaved. An empty item list
     * returns before any of these.
     */
    fun beginSendTransfer(uuid: String, fileTossKey: String, fileItems: List<FileTossFileItem>) {
        if (fileItems.isEmpty()) {
            return
        }

        updateRecordStatus(uuid, fileTossKey, 2, receivedBytes, receiveTotalBytes)
        updateRecordProgress(uuid, receiveFileCount, receivedBytes, receiveTotalBytes)
        saveSendRecords(uuid, fileTossKey, Calendar.getInstance().timeInMillis, fileItems)

        notificationHelper.showCompleted(1, receiveFileCount)
        fileTossManager.finishReceiveTask()

        fileTossManager.getEventChannel()?.post(FileTossEvents.ReceiveSaved)
    }

    /**
     * Writes one FileTossRecordItem per file in a single transaction, all sharing the same uuid,
     * key and start time; nothing is written when FileTossRecordDao.exists reports the uuid.
     */
    fun saveSendRecords(uuid: String, fileTossSendKey: String, startTime: Long, sendList: List<FileTossFileItem>) {
        if (FileTossRecordDao.exists(uuid)) {
            return
        }

        RealmExecutor.executeTransaction(object : RealmExecutor.Transaction {
            override fun execute(realm: Realm) {
                for (fi in sendList) {
                    val realFileItem = realm.createObject(FileTossRecordItem::class.java)
                    realFileItem.updateTotalBytes(startTime)
                    realFileItem.updateTransferState(0)
                    realFileItem.updateLocalPath(fileTossSendKey)
                    realFileItem.updateDeviceId(fi.fileCategory?.name)
                    realFileItem.updateFileUri(uuid)
                    realFileItem.updateDisplayName(fi.id)
                    realFileItem.updateRemotePath(fi.name)
                    realFileItem.updateMimeType(fi.path)
                    realFileItem.updateRetryCount(fi.totalSize.toInt())
                }
            }
        })
    }

    /**
     * Must precede the send's events: sets the uuid that records and cancelSend use and zeroes
     * both counters; sendKey is left as is until event type 10 replaces it.
     */
    fun startSend(uuid: String, fileCount: Int, totalBytes: Long) {
        sendUuid = uuid
        sendFileCount = fileCount
        sendTotalBytes = totalBytes
        sendFileBytes = 0
        sentBytes = 0
    }

    /**
     * Seeds the receive fields and clears the file list, so deleteTransferFiles and
     * notifyReceivedFiles do nothing until event type 10 supplies the new list.
     */
    fun startReceive(uuid: String, filetossKey: String, fileCount: Int, totalBytes: Long, destPath: String) {
        receiveFiles = null
        receiveUuid = uuid
        receiveKey = filetossKey
        receiveFileCount = fileCount
        receiveTotalBytes = totalBytes
        receiveFileBytes = 0
        receivedBytes = 0

        this.destPath = destPath
    }

    /**
     * Lets clients in the same process fetch the service instance and call its public methods
     * directly.
     */
    inner class LocalBinder : Binder() {
        val service: FileTossService
            get() = this@FileTossService
    }
}
