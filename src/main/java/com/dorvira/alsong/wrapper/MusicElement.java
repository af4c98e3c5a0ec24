/*
 * Holds one track's metadata and moves it between Android components as a Parcelable or a
 * Serializable object. loadFromBugsResult fills the fields from a Bugs track result. It turns the
 * mm:ss length into a millisecond string and picks one image URL by size key. The Parcel form is
 * trackIdNumber followed by fourteen strings in the index order shared by setField and
 * writeToParcel, so those two switches must change together. loaded, position and timestamp are
 * not parceled.
 */
package com.dorvira.alsong.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvira.alsong.common.ImageBounds;
import com.dorvira.alsong.utils.bugs.json.BugsTrackInfo.Result;

import java.io.Serializable;
import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.Set;

public class MusicElement implements Parcelable, Serializable {
	public boolean loaded = false;
	public int position;
	public int trackIdNumber = 0;
	public String trackIdText = null;
	public String imageUrl = null;
	public String duration = null;

	public String artist = null;
	public String album = null;
	public String title = null;
	public String source = null;
	public String year = null;
	public String trackNo = null;

	public String songId = null;
	private String extra = null;
	public String lyricsTime = null;

	public String albumId = null;
	public String artistId = null;

	public long timestamp;

	/**
	 * Returns -1 for null, empty or unparsable text instead of throwing.
	 */
	public static final int parseIntOrNegative(String value) {
		int ret = -1;

		if (value == null || value.length() == 0)
			return ret;

		try {
			ret = Integer.parseInt(value);
		} catch (NumberFormatException e1) {
			// Pass, default is -1
		}

		return ret;
	}

	/**
	 * Parses each map key as an integer size and keeps those below the larger ImageBounds limit.
	 * It returns the URL of whichever kept key ElementComparator ranks first. Non-numeric keys are
	 * skipped, and no match gives null.
	 */
	private String pickImageUrl(HashMap<String, String> imgUrls) {
		String url = null;

		Set<String> keys = imgUrls.keySet();
		PriorityQueue<Integer> imgQueue = new PriorityQueue<Integer>(10,
				new ElementComparator(this));
		ImageBounds imageBounds = ImageBounds.instance;
		 
		int upperBound = (imageBounds.start <= imageBounds.end ?
				imageBounds.end : imageBounds.start);

		for (String k : keys) {
			try {
				int resValue = Integer.parseInt(k);

				if (resValue < upperBound) {
					imgQueue.offer(resValue);
				}
			} catch (NumberFormatException nfe) {
				// do nothing
			}
		}

		if (!imgQueue.isEmpty()) {
			url = imgUrls.get(String.valueOf(imgQueue.poll()));
		}

		return url;
	}

	/**
	 * Treats the argument as milliseconds and drops the leftover part, so 185000 becomes 185
	 * seconds and prints "3:05".
	 */
	public static final String formatDuration(int duration) {
		if (duration == 0)
			return "0:00";

		int durationSec = duration / 1000;
		int minutes = durationSec / 60;
		int seconds = durationSec % 60;

		return String.format("%d:%02d", minutes, seconds);
	}

	/**
	 * Only the listed placeholders map to "unknown"; any other non-numeric text makes parseInt
	 * throw NumberFormatException to the caller.
	 */
	public static final String formatDurationText(String duration) {
		if (duration == null || duration.length() == 0
				|| duration.compareTo("unknown") == 0
				|| duration.compareTo("<unknown>") == 0)
			return "unknown";

		return formatDuration(Integer.parseInt(duration));
	}

	/**
	 * Indexes 1 to 14 follow the Parcel order; indexes outside that range are ignored.
	 */
	public final void setField(int index, String value) {
		switch (index) {
		case 1:
			trackIdText = value;
			break;

		case 2:
			imageUrl = value;
			break;

		case 3:
			duration = value;
			break;

		case 4:
			artist = value;
			break;

		case 5:
			album = value;
			break;

		case 6:
			title = value;
			break;

		case 7:
			source = value;
			break;

		case 8:
			year = value;
			break;

		case 9:
			// The default of 1000 means unparsable or null text skips the offset and is stored as
			// given. Numbers below 1000 are offset, so "7" becomes "1007" while "1234" stays. A
			// value that was already offset is left unchanged when read back from a Parcel.
			int no = 1000;
			try {
				no = Integer.parseInt(value);
			} catch (NumberFormatException nfe) {
				// pass
			}
			if (no < 1000) {
				no += 1000;
				trackNo = Integer.toString(no);
			} else {
				trackNo = value;
			}
			break;

		case 10:
			songId = value;
			break;

		case 11:
			extra = value;
			break;

		case 12:
			lyricsTime = value;
			break;

		case 13:
			albumId = value;
			break;

		case 14:
			artistId = value;
			break;
		}
	}

	/**
	 * Load data from BugsTrackInfo Result.
	 * 
	 * @param result track info from Bugs
	 * @return Load success of this method was true in success case.
	 */
	public final boolean loadFromBugsResult(Result result) {
		boolean fSuccess = true;
		String durationTemp;
		int trackIdNo;

		// Any exception the inner handlers miss returns false, but fields assigned before it keep
		// their new values; title and extra are never set here.
		try {
			imageUrl = pickImageUrl(result.getImg_urls());

			if (result.getLen() != null) {
				try {
					// mm:ss
					String[] szTemp = result.getLen().split(":");
					// "3:05" gives 3*60+5 = 185, stored as "185000" to match the millisecond
					// strings formatDurationText reads; a missing colon or non-number falls back
					// to "0".
					int duration_time = Integer.parseInt(szTemp[0]) * 60
							+ Integer.parseInt(szTemp[1]);
					durationTemp = Integer.toString(duration_time * 1000);
				} catch (Exception e) {
					e.printStackTrace();
					durationTemp = "0";
				}
			} else {
				durationTemp = "0";
			}

			try {
				// A non-numeric track id leaves trackIdNumber at 0, while the raw text still goes
				// into songId and trackIdText.
				trackIdNo = Integer.parseInt(result.getTrack_id());
			} catch (Exception e) {
				e.printStackTrace();

				trackIdNo = 0;
			}

			artist = result.getArtist_nm();
			duration = durationTemp;
			trackIdNumber = trackIdNo;
			album = result.getAlbum_title();
			songId = result.getTrack_id();
			lyricsTime = result.getTime_lyrics();
			try {
				// Keeps the first four characters as the year; a null or shorter release date
				// gives an empty year.
				year = result.getRelease_ymd().substring(0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				year = "";
			}

			trackNo = result.getTrack_no();
			trackIdText = result.getTrack_id();
			albumId = result.getAlbum_id();
			artistId = result.getArtist_id();
			songId = result.getTrack_id();
			source = "streaming";
		} catch (Exception e) {
			e.printStackTrace();
			fSuccess = false;
		}

		return fSuccess;
	}

	public MusicElement() {
	}

	/**
	 * A null Parcel leaves every field at its default.
	 */
	private MusicElement(Parcel in) {
		if (in != null) {
			trackIdNumber = in.readInt();
			for (int i = 1; i <= 14; ++i) {
				setField(i, in.readString());
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return artist + "," + album + "," + title + "," + imageUrl + ","
				+ duration + "," + trackIdText;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Must match the Parcel constructor's read order: the int first, then indexes 1 to 14.
		out.writeInt(trackIdNumber);
		String tmp;

		for (int i = 1; i <= 14; ++i) {
			switch (i) {
			case 1:
				tmp = trackIdText;
				break;

			case 2:
				tmp = imageUrl;
				break;

			case 3:
				tmp = duration;
				break;

			case 4:
				tmp = artist;
				break;

			case 5:
				tmp = album;
				break;

			case 6:
				tmp = title;
				break;

			case 7:
				tmp = source;
				break;

			case 8:
				tmp = year;
				break;

			case 9:
				tmp = trackNo;
				break;

			case 10:
				tmp = songId;
				break;

			case 11:
				tmp = extra;
				break;

			case 12:
				tmp = lyricsTime;
				break;

			case 13:
				tmp = albumId;
				break;

			case 14:
				tmp = artistId;
				break;

			default:
				tmp = "";
				break;
			}

			out.writeString(tmp);
		}
	}

	public static final Parcelable.Creator<MusicElement> CREATOR = new Parcelable.Creator<MusicElement>() {
		public MusicElement createFromParcel(Parcel in) {
			return new MusicElement(in);
		}

		public MusicElement[] newArray(int size) {
			return new MusicElement[size];
		}
	};
}
