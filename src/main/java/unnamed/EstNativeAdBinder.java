package unnamed;

/**
 * Immutable value holding a layout id and five view ids; equality and hashing cover all six.
 */
public final class EstNativeAdBinder {
    public final int bodyTextViewId;
    public final int callToActionButtonId;
    public final int iconImageViewId;
    public final int layoutResId;
    public final int mediaContentViewGroupId;
    public final int titleTextViewId;

    /**
     * The order is layout, title, body, icon, media, call-to-action. All six are ints, so swapped
     * arguments still compile.
     */
    public EstNativeAdBinder(int i, int i2, int i3, int i4, int i5, int i6) {
        this.layoutResId = i;
        this.titleTextViewId = i2;
        this.bodyTextViewId = i3;
        this.iconImageViewId = i4;
        this.mediaContentViewGroupId = i5;
        this.callToActionButtonId = i6;
    }

    public final int getBodyTextViewId() {
        return this.bodyTextViewId;
    }

    public final int getCallToActionButtonId() {
        return this.callToActionButtonId;
    }

    public final int getIconImageViewId() {
        return this.iconImageViewId;
    }

    public final int getLayoutResId() {
        return this.layoutResId;
    }

    public final int getMediaContentViewGroupId() {
        return this.mediaContentViewGroupId;
    }

    public final int getTitleTextViewId() {
        return this.titleTextViewId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EstNativeAdBinder)) {
            return false;
        }
        EstNativeAdBinder estNativeAdBinder = (EstNativeAdBinder) obj;
        if (this.layoutResId != estNativeAdBinder.layoutResId) {
            return false;
        }
        if (this.titleTextViewId != estNativeAdBinder.titleTextViewId) {
            return false;
        }
        if (this.bodyTextViewId != estNativeAdBinder.bodyTextViewId) {
            return false;
        }
        if (this.iconImageViewId != estNativeAdBinder.iconImageViewId) {
            return false;
        }
        if (this.mediaContentViewGroupId != estNativeAdBinder.mediaContentViewGroupId) {
            return false;
        }
        return this.callToActionButtonId == estNativeAdBinder.callToActionButtonId;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the fields in constructor order. A new field must go here and
        // into equals together.
        return (((((((((Integer.hashCode(this.layoutResId) * 31) + Integer.hashCode(this.titleTextViewId)) * 31) + Integer.hashCode(this.bodyTextViewId)) * 31) + Integer.hashCode(this.iconImageViewId)) * 31) + Integer.hashCode(this.mediaContentViewGroupId)) * 31) + Integer.hashCode(this.callToActionButtonId);
    }

    @Override
    public String toString() {
        int i = this.layoutResId;
        int i2 = this.titleTextViewId;
        int i3 = this.bodyTextViewId;
        int i4 = this.iconImageViewId;
        int i5 = this.mediaContentViewGroupId;
        int i6 = this.callToActionButtonId;
        // Prints the raw integer ids, not resource names.
        return "EstNativeAdBinder(layoutResId=" + i + ", titleTextViewId=" + i2 + ", bodyTextViewId=" + i3 + ", iconImageViewId=" + i4 + ", mediaContentViewGroupId=" + i5 + ", callToActionButtonId=" + i6 + ")";
    }
}
