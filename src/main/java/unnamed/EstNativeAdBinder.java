/*
 * Immutable value holding a layout resource id and the ids of five views inside it: title, body,
 * icon, media container and call-to-action. Equality, hashing and the text form all cover the same
 * six ints, so two binders built from the same ids act as equal map keys.
 */
package unnamed;

public final class EstNativeAdBinder {
    public final int bodyTextViewId;
    public final int callToActionButtonId;
    public final int iconImageViewId;
    public final int layoutResId;
    public final int mediaContentViewGroupId;
    public final int titleTextViewId;

    /**
     * Parameters come layout first, then title, body, icon, media and call-to-action; this differs
     * from the field declaration order, so positional callers must follow the constructor.
     */
    public EstNativeAdBinder(int layoutResId, int titleTextViewId, int bodyTextViewId, int iconImageViewId, int mediaContentViewGroupId, int callToActionButtonId) {
        this.layoutResId = layoutResId;
        this.titleTextViewId = titleTextViewId;
        this.bodyTextViewId = bodyTextViewId;
        this.iconImageViewId = iconImageViewId;
        this.mediaContentViewGroupId = mediaContentViewGroupId;
        this.callToActionButtonId = callToActionButtonId;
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

    /**
     * Checks identity, then type, then the six ids in constructor order, returning false at the
     * first mismatch.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EstNativeAdBinder)) {
            return false;
        }
        EstNativeAdBinder estNativeAdBinder = (EstNativeAdBinder) other;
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

    /**
     * Folds the six ids with multiplier 31, each int serving as its own hash; with every id 1 the
     * result is 29583456. Real resource ids overflow and wrap, and equal binders still get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return (((((((((Integer.hashCode(this.layoutResId) * 31) + Integer.hashCode(this.titleTextViewId)) * 31) + Integer.hashCode(this.bodyTextViewId)) * 31) + Integer.hashCode(this.iconImageViewId)) * 31) + Integer.hashCode(this.mediaContentViewGroupId)) * 31) + Integer.hashCode(this.callToActionButtonId);
    }

    /**
     * Copies the fields into locals first; the output lists them as name=value in constructor
     * order.
     */
    @Override
    public String toString() {
        int layoutResId = this.layoutResId;
        int titleTextViewId = this.titleTextViewId;
        int bodyTextViewId = this.bodyTextViewId;
        int iconImageViewId = this.iconImageViewId;
        int mediaContentViewGroupId = this.mediaContentViewGroupId;
        int callToActionButtonId = this.callToActionButtonId;
        return "EstNativeAdBinder(layoutResId=" + layoutResId + ", titleTextViewId=" + titleTextViewId + ", bodyTextViewId=" + bodyTextViewId + ", iconImageViewId=" + iconImageViewId + ", mediaContentViewGroupId=" + mediaContentViewGroupId + ", callToActionButtonId=" + callToActionButtonId + ")";
    }
}
