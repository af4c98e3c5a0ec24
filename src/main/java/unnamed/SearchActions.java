/*
 * Defines the actions a search screen can emit as a family of value classes: three carry data and
 * three singletons (Dismiss, NoOp, Retry) carry none. The data classes null-check their String and
 * Song arguments on construction and compare field by field, so two actions with equal fields are
 * equal and hash alike. The singletons keep Object's identity equality, so only their INSTANCE
 * fields compare equal to themselves.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.dorvira.alsong.common.Song;

/**
 * No members; each nested class is one kind of action, told apart with instanceof.
 */
public interface SearchActions {

    final class InitSearchField implements SearchActions {
        public final String title;
        public final String artist;

        public InitSearchField(String title, String artist) {
            // checkNotNullParameter throws immediately on null, naming the parameter, which keeps
            // both fields non-null for hashCode.
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(artist, "artist");
            this.title = title;
            this.artist = artist;
        }

        public final String getArtist() {
            return this.artist;
        }

        public final String getTitle() {
            return this.title;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof InitSearchField)) {
                return false;
            }
            InitSearchField that = (InitSearchField) other;
            if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.artist, that.artist)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // No null guard is needed since both fields are non-null; e.g. title "a" (hash 97) and
            // artist "b" (98) give 97*31 + 98 = 3105.
            return this.title.hashCode() * 31 + this.artist.hashCode();
        }

        public String toString() {
            return "InitSearchField(title=" + this.title + ", artist=" + this.artist + ")";
        }
    }

    final class ShowToast implements SearchActions {
        /**
         * An int id passed through unchanged; equality and hash depend on it alone.
         */
        public final int messageRes;

        public ShowToast(int messageRes) {
            this.messageRes = messageRes;
        }

        public final int getMessageRes() {
            return this.messageRes;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ShowToast)) {
                return false;
            }
            ShowToast that = (ShowToast) other;
            return this.messageRes == that.messageRes;
        }

        public int hashCode() {
            // Integer.hashCode returns the int itself, so ShowToast(7) hashes to 7.
            return Integer.hashCode(this.messageRes);
        }

        public String toString() {
            return "ShowToast(messageRes=" + this.messageRes + ")";
        }
    }

    final class NavToSearchLyricResult implements SearchActions {
        public final String title;
        public final String artist;
        public final Song song;
        /**
         * completeType and nothingLyricSearch have no getters and are read through these public
         * fields.
         */
        public final int completeType;
        public final boolean nothingLyricSearch;

        /**
         * Only the three reference arguments are null-checked; the int and boolean cannot be null.
         */
        public NavToSearchLyricResult(String title, String artist, Song song, int completeType, boolean nothingLyricSearch) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(artist, "artist");
            Intrinsics.checkNotNullParameter(song, "song");
            this.title = title;
            this.artist = artist;
            this.song = song;
            this.completeType = completeType;
            this.nothingLyricSearch = nothingLyricSearch;
        }

        public final String getArtist() {
            return this.artist;
        }

        public final Song getSong() {
            return this.song;
        }

        public final String getTitle() {
            return this.title;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof NavToSearchLyricResult)) {
                return false;
            }
            NavToSearchLyricResult that = (NavToSearchLyricResult) other;
            if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.artist, that.artist)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.song, that.song)) {
                return false;
            }
            // The primitives are compared with == after the three references; any single
            // difference makes the actions unequal.
            if (this.completeType != that.completeType) {
                return false;
            }
            return this.nothingLyricSearch == that.nothingLyricSearch;
        }

        public int hashCode() {
            // Folds all five fields with multiplier 31, wrapping on int overflow; e.g. title,
            // artist and song hashes 1, 2, 3, completeType 4 and false (Boolean hash 1237) give
            // ((1*31+2)*31+3)*31+4 = 31810, then 31810*31 + 1237 = 987347.
            return (((this.title.hashCode() * 31 + this.artist.hashCode()) * 31 + this.song.hashCode()) * 31 
                    + Integer.hashCode(this.completeType)) * 31 + Boolean.hashCode(this.nothingLyricSearch);
        }

        public String toString() {
            // Builds text such as NavToSearchLyricResult(title=A, artist=B, song=...,
            // completeType=0, nothingLyricSearch=false), where the song part comes from
            // Song.toString.
            String title = this.title;
            String artist = this.artist;
            Song song = this.song;
            int completeType = this.completeType;
            boolean nothingLyricSearch = this.nothingLyricSearch;
            StringBuilder sb = new StringBuilder();
            sb.append("NavToSearchLyricResult(title=");
            sb.append(title);
            sb.append(", artist=");
            sb.append(artist);
            sb.append(", song=");
            sb.append(song);
            sb.append(", completeType=");
            sb.append(completeType);
            sb.append(", nothingLyricSearch=");
            sb.append(nothingLyricSearch);
            sb.append(")");
            return sb.toString();
        }
    }

    final class Dismiss implements SearchActions {
        /**
         * Stateless; the implicit public constructor still allows other instances, and those would
         * not equal INSTANCE.
         */
        public static final Dismiss INSTANCE = new Dismiss();
    }

    final class NoOp implements SearchActions {
        /**
         * Same identity rule as Dismiss: compare against INSTANCE.
         */
        public static final NoOp INSTANCE = new NoOp();
    }

    final class Retry implements SearchActions {
        /**
         * Same identity rule as Dismiss: compare against INSTANCE.
         */
        public static final Retry INSTANCE = new Retry();
    }
}
