/*
 * Carries one message between components as a Parcelable and picks the view class that renders it.
 * The message holds texts, style numbers, flag bits, a button array and parallel string/int
 * entries. writeToParcel and the Parcel constructor must handle fields in the same order,
 * including the conditional string section. The count setters allocate the storage that setButton
 * and setEntry fill, so counts must be set before entries.
 */
package com.dorvira.vvave.service.message;

import android.content.Context;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DefaultMessageView;
import unnamed.MessageActionListener;
import unnamed.MessageView;
import unnamed.Type3MessageView;

public class Params implements Parcelable {
	
	/**
	 * Only type 3 gets Type3MessageView. Every other type, including an unset 0, gets
	 * DefaultMessageView.
	 */
	public static MessageView create(int id, String version, String user, Params params, Context context, MessageActionListener callback) {
		if (params.matchesType(3))
			return new Type3MessageView(id, version, user, params, context, callback);
		else
			return new DefaultMessageView(id, version, user, params, context, callback);
	}
	
	/**
	 * Replaces the button array with a new one of the given size, dropping any earlier buttons, so
	 * call it before setButton.
	 */
	public void setButtonCount(int buttonCount) {
		this.buttonCount = buttonCount;
		this.buttons = new Button[this.buttonCount];
	}
	
	public void setLevel(int level) {
		// Caps the level at 3, so 7 becomes 3. Values below 4, negatives included, are kept as
		// given.
		if (level < 4)
			this.level = level;
		else
			this.level = 3;
	}

	/**
	 * Stores a string and its int at the same index of the two parallel arrays. setStringCount
	 * must run first, or the arrays are null.
	 */
	public void setEntry(int index, String string, int value) {
		this.strings[index] = string;
		this.intValues[index] = value;
	}

	/**
	 * Allocates both arrays with the same length, so index i pairs strings[i] with intValues[i].
	 */
	public void setStringCount(int stringCount) {
		this.stringCount = stringCount;
		this.strings = new String[this.stringCount];
		this.intValues = new int[this.stringCount];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(style);
		dest.writeInt(type);
		dest.writeInt(category);
		dest.writeString(title);
		dest.writeString(message);
		dest.writeInt(this.flags);
		dest.writeString(subtitle);
		dest.writeInt(level);
		dest.writeString(footer);
		dest.writeString(link);
		dest.writeString(label);
		dest.writeInt(mode);
		dest.writeInt(buttonCount);
		dest.writeParcelableArray(buttons, 0);
		dest.writeInt(stringCount);
		// The string section is written only when the count is positive. This matches the
		// constructor, which reads the arrays only in that case.
		if (stringCount > 0) {
			dest.writeStringArray(strings);
			dest.writeIntArray(intValues);
		}
	}

	public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
		public Params createFromParcel(Parcel in) {
			return new Params(in);
		}

		public Params[] newArray(int size) {
			return new Params[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public int style;
	public int type;
	public int category;
	public String title;
	public String message;
	public int flags;
	public String subtitle;
	public int level;
	public String footer;
	public String link;
	public String label;
	public int mode;
	public int buttonCount;
	public Button[] buttons;
	public int stringCount;
	public String[] strings;
	public int[] intValues;
	
	public Params() {
		this.mode = 1;
	}
	
	public Params(Parcel in) {
		this.style = in.readInt();
		this.type = in.readInt();
		this.category = in.readInt();
		this.title = in.readString();
		this.message = in.readString();
		this.flags = in.readInt();
		this.subtitle = in.readString();
		this.level = in.readInt();
		this.footer = in.readString();
		this.link = in.readString();
		this.label = in.readString();
		this.mode = in.readInt();
		this.buttonCount = in.readInt();
		// A null array, as written for a null buttons field, becomes an empty one so the copy loop
		// below never dereferences null.
		Parcelable[] parcelables = in.readParcelableArray(Button.class.getClassLoader());
		if (parcelables == null) {
			parcelables = new Parcelable[0];
		}
		// The actual array length wins over the stored count
		if (parcelables.length != this.buttonCount) {
			this.buttonCount = parcelables.length;
		}
		this.buttons = new Button[this.buttonCount];
		for (int i = 0; i < this.buttonCount; i++) {
			this.buttons[i] = (Button) parcelables[i];
		}
		this.stringCount = in.readInt();
		if (this.stringCount > 0) {
			// Every entry occupies at least one int of the remaining parcel data
			if (this.stringCount > in.dataAvail() / 4) {
				throw new BadParcelableException("String count exceeds parcel data: " + this.stringCount);
			}
			this.strings = new String[this.stringCount];
			this.intValues = new int[this.stringCount];
			in.readStringArray(this.strings);
			in.readIntArray(this.intValues);
		}
	}
	
	public String getLabel() {
		return label;
	}

	public String getTitle() {
		return title;
	}
	
	public String getFooter() {
		return footer;
	}

	public int getType() {
		return type;
	}

	public String getSubtitle() {
		return subtitle;
	}
	
	public boolean hasFlag(int flag) {
		// True only when every bit of flag is set. With flags 6, flag 2 matches but flag 3 does
		// not, and flag 0 always matches.
		return (flags & flag) == flag;
	}

	public void setButton(int i, Button button) {
		buttons[i] = button;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStyle(int style) {
		this.style = style;		
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setLabel(String label) {
		this.label = label;		
	}

	public void setTitle(String title) {
		this.title = title;		
	}

	public void setCategory(int category) {
		this.category = category;
		
	}

	public void setFooter(String footer) {
		this.footer = footer;
		
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;		
	}

	public boolean matchesCategory(int i) {
		// True exactly when i equals the category.
		return !(i - this.category != 0);
	}

	public boolean matchesType(int type) {
		return type - this.type == 0;		
	}

	public int getButtonCount() {
		return buttonCount;
	}

	public Button getButton(int i) {
		return buttons[i];
	}

	public String getLink() {
		return link;
	}

	public int getMode() {
		return mode;
	}

	public String getMessage() {
		return message;
	}
	
	public int getLevel() {
		return level;
	}
	
	public int getStyle() {
		return style;
	}

	public String getString(int i) {
		return strings[i];
	}
	
	public int getStringCount() {
		return stringCount;
	}
	
	public int getIntValue(int i) {
		return intValues[i];
	}
	
}
