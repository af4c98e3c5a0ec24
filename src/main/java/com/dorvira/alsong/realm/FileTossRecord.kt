/*
 * Stores one file transfer entry as a Realm object, holding the file's name, path, size, sender,
 * progress, type, status and start and end times. Each field has an update method that assigns it
 * and a fetch method that returns it. Neither kind checks or converts anything, so callers decide
 * what the numeric codes and times mean. The class stays open and its fields stay mutable, as
 * Realm requires for the objects it manages.
 */
package com.dorvira.alsong.realm

import io.realm.RealmObject

open class FileTossRecord : RealmObject() {

    var fileName: String? = null
    var filePath: String? = null
    /**
     * Fields default to zero or null, so a record that was never updated reports size 0, status 0
     * and no name.
     */
    var fileSize: Long = 0
    var sender: String? = null
    var progress = 0
    var type = 0
    var status = 0
    var startTime: Long = 0
    var endTime: Long = 0

    fun updateFileSize(fileSize: Long) {
        this.fileSize = fileSize
    }

    fun updateFileName(fileName: String?) {
        this.fileName = fileName
    }

    fun updateStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun updateSender(sender: String?) {
        this.sender = sender
    }

    fun updateType(type: Int) {
        this.type = type
    }

    fun updateStatus(status: Int) {
        this.status = status
    }

    fun updateFilePath(filePath: String?) {
        this.filePath = filePath
    }

    fun updateProgress(progress: Int) {
        this.progress = progress
    }

    fun updateEndTime(endTime: Long) {
        this.endTime = endTime
    }

    fun fetchFileSize(): Long {
        return fileSize
    }

    fun fetchFileName(): String? {
        return fileName
    }

    fun fetchStartTime(): Long {
        return startTime
    }

    fun fetchSender(): String? {
        return sender
    }

    fun fetchType(): Int {
        return type
    }

    fun fetchStatus(): Int {
        return status
    }

    fun fetchFilePath(): String? {
        return filePath
    }

    fun fetchProgress(): Int {
        return progress
    }

    fun fetchEndTime(): Long {
        return endTime
    }
}
