/*
 * Declares the events a widget screen can raise, as classes nested in one marker interface. Click,
 * refresh and reset events have no fields, are reached through INSTANCE and compare by identity.
 * The seekbar and save events carry int values and compare by those values.
 */
package com.dorvira.alsong.widget;

public interface WidgetEvent {

    final class ClickPlay implements WidgetEvent {
        public static final ClickPlay INSTANCE = new ClickPlay();
    }

    final class ClickSettings implements WidgetEvent {
        public static final ClickSettings INSTANCE = new ClickSettings();
    }

    final class InitAlphaSeekbarProgress implements WidgetEvent {
        /**
         * Kept exactly as given; no bounds are checked when the event is built.
         */
        public final int progress;

        public InitAlphaSeekbarProgress(int progress) {
            this.progress = progress;
        }

        public final int getProgress() {
            return progress;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof InitAlphaSeekbarProgress)) {
                return false;
            }
            InitAlphaSeekbarProgress other = (InitAlphaSeekbarProgress) o;
            return progress == other.progress;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(progress);
        }

        @Override
        public String toString() {
            return "InitAlphaSeekbarProgress(progress=" + progress + ")";
        }
    }

    final class SaveOptionsAndFinish implements WidgetEvent {
        /**
         * Both values are stored unchanged, and both take part in equals and hashCode.
         */
        public final int alpha;
        public final int skinValue;

        public SaveOptionsAndFinish(int alpha, int skinValue) {
            this.alpha = alpha;
            this.skinValue = skinValue;
        }

        public final int getAlpha() {
            return alpha;
        }

        public final int getSkinValue() {
            return skinValue;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SaveOptionsAndFinish)) {
                return false;
            }
            SaveOptionsAndFinish other = (SaveOptionsAndFinish) o;
            // Compares alpha first and returns early, so skinValue is checked only when the alphas
            // match.
            if (alpha != other.alpha) {
                return false;
            }
            return skinValue == other.skinValue;
        }

        @Override
        public int hashCode() {
            // Combines the two ints as alpha * 31 + skinValue: alpha 2 with skinValue 5 gives 67,
            // while alpha 5 with skinValue 2 gives 157, so swapped values usually hash
            // differently.
            return Integer.hashCode(alpha) * 31 + Integer.hashCode(skinValue);
        }

        @Override
        public String toString() {
            return "SaveOptionsAndFinish(alpha=" + alpha + ", skinValue=" + skinValue + ")";
        }
    }

    final class RefreshWidget implements WidgetEvent {
        public static final RefreshWidget INSTANCE = new RefreshWidget();
    }

    final class ResetWidget implements WidgetEvent {
        public static final ResetWidget INSTANCE = new ResetWidget();
    }
}
