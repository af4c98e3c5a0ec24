/*
 * Holds one button's type, label, priority, sort order, icon id and target URL, and writes them
 * into an Android Parcel so a Button can be passed between components and rebuilt through CREATOR.
 */
package com.dorvira.vvave.service.message;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class Button implements Parcelable {
    public int    buttonType;
    public String label;
    public int    priority;
    public int    sortOrder;
    public int    iconId;
    public String targetUrl;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(this.buttonType);
        p.writeString(this.label);
        p.writeInt(this.priority);
        p.writeInt(this.sortOrder);
        p.writeInt(this.iconId);
        p.writeString(this.targetUrl);
    }

    /**
     * Android looks up this static field by name to rebuild Buttons from a Parcel;
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Parcelable.Creator<Button> CREATOR = new Parcelable.Creator<Button>() {

        @Override
        public Button createFromParcel(Parcel in) {
            return new Button(in);
        }

        @Override
        public Button[] newArray(int size) {
            return new Button[size];
        }
    };

    /**
     * Leaves every int at 0 and both strings null until the setters fill them.
     */
    public Button() {

    }

    public Button(Parcel in) {
        this.buttonType = in.readInt();
        this.label = in.readString();
        this.priority = in.readInt();
        this.sortOrder = in.readInt();
        this.iconId = in.readInt();
        this.targetUrl = in.readString();
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getPriority() {
        return priority;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getLabel() {
        return label;
    }

    public int getIconId() {
        return iconId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

}
