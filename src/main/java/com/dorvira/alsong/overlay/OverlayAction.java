/*
 * Declares the actions an overlay can receive, as small classes nested in one marker interface.
 * Actions that carry a value (always-shown flag, line count, opacity) hold one immutable field and
 * compare by that value, so two instances built from the same value are equal and hash alike.
 * Actions without arguments expose one shared INSTANCE and keep Object's identity equality, so
 * they are used through INSTANCE rather than constructed anew.
 */
package com.dorvira.alsong.overlay;

public interface OverlayAction {

    final class ChangeLyricAlwaysShown implements OverlayAction {
        /**
         * Exposed both as a public final field and through the accessor below; the two always
         * agree because the field cannot change after construction.
         */
        public final boolean isLyricAlwaysShown;

        public ChangeLyricAlwaysShown(boolean isLyricAlwaysShown) {
            this.isLyricAlwaysShown = isLyricAlwaysShown;
        }

        public final boolean isLyricAlwaysShown() {
            return isLyricAlwaysShown;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ChangeLyricAlwaysShown)) {
                return false;
            }
            ChangeLyricAlwaysShown other = (ChangeLyricAlwaysShown) o;
            // Value equality: ChangeLyricAlwaysShown(true) equals another
            // ChangeLyricAlwaysShown(true) but not one built with false.
            return isLyricAlwaysShown == other.isLyricAlwaysShown;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(isLyricAlwaysShown);
        }

        @Override
        public String toString() {
            return "ChangeLyricAlwaysShown(isLyricAlwaysShown=" + isLyricAlwaysShown + ")";
        }
    }

    final class ChangeLyricLineCount implements OverlayAction {
        /**
         * Stored exactly as passed; no range is enforced here, so zero or negative counts are kept
         * too.
         */
        public final int count;

        public ChangeLyricLineCount(int count) {
            this.count = count;
        }

        public final int getCount() {
            return count;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ChangeLyricLineCount)) {
                return false;
            }
            ChangeLyricLineCount other = (ChangeLyricLineCount) o;
            return count == other.count;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(count);
        }

        @Override
        public String toString() {
            return "ChangeLyricLineCount(count=" + count + ")";
        }
    }

    final class ChangeOpacity implements OverlayAction {
        /**
         * Stored as passed with no clamping, so any int, such as 300 or -1, reaches equals,
         * hashCode and toString unchanged.
         */
        public final int opacity;

        public ChangeOpacity(int opacity) {
            this.opacity = opacity;
        }

        public final int getOpacity() {
            return opacity;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ChangeOpacity)) {
                return false;
            }
            ChangeOpacity other = (ChangeOpacity) o;
            return opacity == other.opacity;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(opacity);
        }

        @Override
        public String toString() {
            return "ChangeOpacity(opacity=" + opacity + ")";
        }
    }

    final class CloseSettings implements OverlayAction {
        /**
         * The singletons below have no fields and no equals override, so only the shared INSTANCE
         * compares equal to itself; a fresh new CloseSettings() would not equal it.
         */
        public static final CloseSettings INSTANCE = new CloseSettings();
    }

    final class HideOverlay implements OverlayAction {
        public static final HideOverlay INSTANCE = new HideOverlay();
    }

    final class OpenSettings implements OverlayAction {
        public static final OpenSettings INSTANCE = new OpenSettings();
    }

    final class ResetOverlay implements OverlayAction {
        public static final ResetOverlay INSTANCE = new ResetOverlay();
    }

    final class ShowOverlay implements OverlayAction {
        public static final ShowOverlay INSTANCE = new ShowOverlay();
    }
}
