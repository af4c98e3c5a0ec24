/*
 * Holds a five-line window of lyrics around the playback position, together with the play time and
 * an error code, and passes it between components as a Parcelable. Each line is a LineInfo with
 * lyric text, a start sync time and a next sync time. Every constructor and update keep the array
 * at exactly LINES_COUNT entries, and every accessor goes through getLine, which range-checks the
 * index. Writing to a Parcel and reading back through CREATOR use the same field order: errorCode,
 * currentPlayTime, then the typed LineInfo array.
 */
package com.dorvira.alsong.lyric

import android.os.Parcel
import android.os.Parcelable
import java.security.InvalidParameterException

class Lyric5Lines : Parcelable {
	/**
	 * Non-zero means an error state, and hasError tests exactly that.
	 */
	var errorCode: Int = 0
		private set
	var currentPlayTime: Long = 0
		private set

	//region 가사 number 번째 줄
	val firstLine: LineInfo
		get() = this.getLine(0)
	//endregion

	//region 편한 접근
	val firstLyric: String? get() = this.getLyric(0)
	val secondLyric: String? get() = this.getLyric(1)
	val thirdLyric: String? get() = this.getLyric(2)
	val fourthLyric: String? get() = this.getLyric(3)
	val fifthLyric: String? get() = this.getLyric(4)

	val firstSyncTime: Long get() = this.getSyncTime(0)
	val secondSyncTime: Long get() = this.getSyncTime(1)
	val thirdSyncTime: Long get() = this.getSyncTime(2)
	val fourthSyncTime: Long get() = this.getSyncTime(3)
	val fifthSyncTime: Long get() = this.getSyncTime(4)

	val firstNextSyncTime: Long get() = this.getNextSyncTime(0)
	val secondNextSyncTime: Long get() = this.getNextSyncTime(1)
	val thirdNextSyncTime: Long get() = this.getNextSyncTime(2)
	val fourthNextSyncTime: Long get() = this.getNextSyncTime(3)
	val fifthNextSyncTime: Long get() = this.getNextSyncTime(4)
	//endregion

	constructor(baseLyric5Lines: Lyric5Lines, lineLyrics: Array<String?>) {
		if (lineLyrics.size != LINES_COUNT) {
			throw IndexOutOfBoundsException()
		}

		// Keeps the base's error code, play time and each line's sync times, and swaps only the
		// lyric text; lineLyrics must hold one entry per line.
		val infos = Array(LINES_COUNT) { baseLyric5Lines.getLine(it).copy(lyric = lineLyrics[it]) }
		this.update(baseLyric5Lines.errorCode, baseLyric5Lines.currentPlayTime, infos)
	}

	constructor(errorCode: Int, currentPlayTime: Long, lineInfos: Array<LineInfo>) {
		this.update(errorCode, currentPlayTime, lineInfos)
	}

	/**
	 * Error form: each of the five lines shows one message and spans 0 to songDuration, so every
	 * line counts as started at play time 0.
	 */
	constructor(errorCode: Int, songDuration: Long, errorMessages: Array<out String?>) {
		if (errorMessages.size != LINES_COUNT) {
			throw IndexOutOfBoundsException()
		}

		this.errorCode = errorCode
		this.currentPlayTime = 0

		this.lines = Array(LINES_COUNT) { LineInfo(errorMessages[it], 0, songDuration) }
	}

	/**
	 * Same as the three-argument form with errorCode 0.
	 */
	constructor(currentPlayTime: Long, lineInfos: Array<LineInfo>) {
		this.update(0, currentPlayTime, lineInfos)
	}

	//region 해당하는 줄이 시작되었는가
	fun isLineStarted(lineNumber: Int): Boolean = this.getLine(lineNumber).isStartedAt(this.currentPlayTime)

	/**
	 * Each flag checks the matching line against the stored currentPlayTime, not against the
	 * clock.
	 */
	val isFirstLineStarted: Boolean get() = this.isLineStarted(0)
	val isSecondLineStarted: Boolean get() = this.isLineStarted(1)
	val isThirdLineStarted: Boolean get() = this.isLineStarted(2)
	val isFourthLineStarted: Boolean get() = this.isLineStarted(3)
	val isFifthLineStarted: Boolean get() = this.isLineStarted(4)
	//endregion

	//region 해당하는 줄의 정보
	fun getLine(lineNumber: Int): LineInfo {
		// Valid indexes are 0 to 4; anything else throws before the array is read.
		if (lineNumber !in 0 until LINES_COUNT) {
			throw IndexOutOfBoundsException()
		}

		return this.lines[lineNumber]
	}

	fun getLyric(lineNumber: Int): String? = this.getLine(lineNumber).lyric
	fun getSyncTime(lineNumber: Int): Long = this.getLine(lineNumber).syncTime
	fun getNextSyncTime(lineNumber: Int): Long = this.getLine(lineNumber).nextSyncTime
	//endregion

	//region Parcelable
	override fun describeContents(): Int = 0

	/**
	 * The field order here must match CREATOR.createFromParcel below.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(this.errorCode)
		dest.writeLong(this.currentPlayTime)
		dest.writeTypedArray(this.lines, flags)
	}
	//endregion

	//region 정보를 업데이트
	fun update(errorCode: Int, currentPlayTime: Long, lineInfos: Array<LineInfo>) {
		// Zero is accepted; only negative play times throw.
		if (currentPlayTime < 0) {
			throw InvalidParameterException("currentPlayTime must be over than 0")
		}

		if (lineInfos.size != LINES_COUNT) {
			throw IndexOutOfBoundsException()
		}

		this.errorCode = errorCode
		this.currentPlayTime = currentPlayTime
		// Stores the caller's array itself, so later changes to that array show through this
		// object.
		this.lines = lineInfos
	}
	//endregion

	val hasError: Boolean get() = this.errorCode != 0

	/**
	 * Starts empty, but every constructor replaces it with exactly LINES_COUNT entries, so getLine
	 * can index it after its range check.
	 */
	private var lines: Array<LineInfo> = arrayOf()

	data class LineInfo(
			val lyric: String? = null,
			val syncTime: Long = 0,
			val nextSyncTime: Long = 0
	) : Parcelable {
		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(lyric)
			dest.writeLong(syncTime)
			dest.writeLong(this.nextSyncTime)
		}

		// Inclusive: a line synced at 12000 ms counts as started when the play time is exactly
		// 12000.
		fun isStartedAt(currentPlayTime: Long): Boolean = this.syncTime <= currentPlayTime

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<LineInfo> = object : Parcelable.Creator<LineInfo> {
				// Reads back in writeToParcel's order: lyric, syncTime, nextSyncTime.
				override fun createFromParcel(source: Parcel): LineInfo = LineInfo(source.readString(), source.readLong(), source.readLong())
				override fun newArray(size: Int): Array<LineInfo?> = arrayOfNulls(size)
			}
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Lyric5Lines> = object : Parcelable.Creator<Lyric5Lines> {
			// If the typed array comes back null, an empty array is passed instead, and update
			// rejects it with IndexOutOfBoundsException.
			override fun createFromParcel(source: Parcel): Lyric5Lines = Lyric5Lines(source.readInt(), source.readLong(), source.createTypedArray(LineInfo.CREATOR) ?: arrayOf())
			override fun newArray(size: Int): Array<Lyric5Lines?> = arrayOfNulls(size)
		}

		fun createEmpty(): Lyric5Lines {
			// Five blank lines at time 0 with no error; each counts as started, because the
			// default syncTime 0 is <= 0.
			val infos = Array(LINES_COUNT) { LineInfo() }
			return Lyric5Lines(0, infos)
		}
	}
}

/**
 * File-private, so the five-line size is fixed within this file.
 */
private const val LINES_COUNT: Int = 5
