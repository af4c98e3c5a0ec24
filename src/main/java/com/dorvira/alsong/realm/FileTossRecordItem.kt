/*
 * Persists one transfer item as a Realm object: its display name, byte total, MIME type, remote
 * and local paths, URI, device id, retry count and transfer state. Every setter assigns its value
 * directly except the one for the remote path, which passes the value through StringTransformer
 * first. fetchRemotePath therefore returns the converted form, not the string that was handed in.
 */
package com.dorvira.alsong.realm

import io.realm.RealmObject
import unnamed.StringTransformer

open class FileTossRecordItem : RealmObject() {

    var displayName: String? = null
    var totalBytes: Long = 0
    var mimeType: String? = null
    var remotePath: String? = null
    var fileUri: String? = null
    var localPath: String? = null
    var deviceId: String? = null
    var retryCount = 0
    var transferState = 0

    fun updateTotalBytes(totalBytes: Long) {
        this.totalBytes = totalBytes
    }

    fun updateDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }

    fun updateDisplayName(displayName: String?) {
        this.displayName = displayName
    }

    fun updateMimeType(mimeType: String?) {
        this.mimeType = mimeType
    }

    fun updateTransferState(transferState: Int) {
        this.transferState = transferState
    }

    /**
     * Only writes made through this method are transformed; because remotePath is a public var,
     * assigning it directly stores the raw string.
     */
    fun updateRemotePath(remotePath: String?) {
        // The value is converted before it is stored.
        this.remotePath = StringTransformer.transform(remotePath)
    }

    fun updateLocalPath(localPath: String?) {
        this.localPath = localPath
    }

    fun updateRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    fun updateFileUri(fileUri: String?) {
        this.fileUri = fileUri
    }

    fun fetchDeviceId(): String? {
        return deviceId
    }

    fun fetchDisplayName(): String? {
        return displayName
    }

    fun fetchMimeType(): String? {
        return mimeType
    }

    fun fetchRemotePath(): String? {
        return remotePath
    }

    fun fetchRetryCount(): Int {
        return retryCount
    }
}
