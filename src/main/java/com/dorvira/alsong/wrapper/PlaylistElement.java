/*
 * Parcelable record of one playlist's id, name, version, song count, flags and state, written and
 * read back in that same field order.
 */
package com.dorvira.alsong.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaylistElement implements Parcelable {
	public int playlistId;
	public String name;
	public int version;
	public int songCount;
	public int flags = 0;
	public int state;

	@Override
	public int describeContents() {
		return 0;
	}

	public PlaylistElement() {
		// Nothing
	}

	/**
	 * A null Parcel leaves the defaults, including flags at 0.
	 */
	public PlaylistElement(Parcel in) {
		if (in != null) {
			playlistId = in.readInt();
			name = in.readString();
			version = in.readInt();
			songCount = in.readInt();
			flags = in.readInt();
			state = in.readInt();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(playlistId);
		dest.writeString(name);
		dest.writeInt(version);
		dest.writeInt(songCount);
		// The flags parameter shadows the field, so this.flags is needed to write the stored
		// value.
		dest.writeInt(this.flags);
		dest.writeInt(state);
	}

	public static final Parcelable.Creator<PlaylistElement> CREATOR = new Parcelable.Creator<PlaylistElement>() {
		public PlaylistElement createFromParcel(Parcel in) {
			return new PlaylistElement(in);
		}

		public PlaylistElement[] newArray(int size) {
			return new PlaylistElement[size];
		}
	};

}
