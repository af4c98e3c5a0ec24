package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * One-shot navigation and UI events. Events without parameters are meant to be used through
 * INSTANCE; they don't override equals, so they compare by reference.
 */
public interface NavigationEvent2 {

    final class NavigateHome implements NavigationEvent2 {

        public static final NavigationEvent2.NavigateHome INSTANCE = new NavigationEvent2.NavigateHome();
    }
    final class NavigateLogin implements NavigationEvent2 {

        public static final NavigationEvent2.NavigateLogin INSTANCE = new NavigationEvent2.NavigateLogin();
    }

    final class NavigateProfile implements NavigationEvent2 {

        public static final NavigationEvent2.NavigateProfile INSTANCE = new NavigationEvent2.NavigateProfile();
    }

    final class NavigateDownload implements NavigationEvent2 {

        public static final NavigationEvent2.NavigateDownload INSTANCE = new NavigationEvent2.NavigateDownload();
    }

    final class NavigateSettings implements NavigationEvent2 {

        public static final NavigationEvent2.NavigateSettings INSTANCE = new NavigationEvent2.NavigateSettings();
    }

    final class NavigateHelp implements NavigationEvent2 {

        public static final NavigationEvent2.NavigateHelp INSTANCE = new NavigationEvent2.NavigateHelp();
    }

    final class NavigateSearch implements NavigationEvent2 {

        public static final NavigationEvent2.NavigateSearch INSTANCE = new NavigationEvent2.NavigateSearch();
    }

    final class NavigatePlaylist implements NavigationEvent2{

        public static final NavigationEvent2.NavigatePlaylist INSTANCE = new NavigationEvent2.NavigatePlaylist();
    }

    final class NavigateArtist implements NavigationEvent2{

        public static final NavigationEvent2.NavigateArtist INSTANCE = new NavigationEvent2.NavigateArtist();
    }

    final class NavigateNotice implements NavigationEvent2 {

        public static final NavigationEvent2.NavigateNotice INSTANCE = new NavigationEvent2.NavigateNotice();
    }

    final class NavigateAbout implements NavigationEvent2 {

        public static final NavigationEvent2.NavigateAbout INSTANCE = new NavigationEvent2.NavigateAbout();
    }

    final class BackNavigation implements NavigationEvent2 {

        public static final NavigationEvent2.BackNavigation INSTANCE = new NavigationEvent2.BackNavigation();
    }

    /**
     * Opens an in-app web view. titleRes may be null, but urlRes is always present.
     */
    final class NavToWebView implements NavigationEvent2{
        public final Integer titleRes;
        public final int urlRes;

        public NavToWebView(Integer titleRes, int urlRes){
            this.titleRes = titleRes;
            this.urlRes = urlRes;
        }

        public final Integer getTitleRes() {
            return titleRes;
        }

        public final int getUrlRes() {
            return urlRes;
        }

        /**
         * Equal when both titles are null or equal, and the url ids match.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof NavigationEvent2.NavToWebView)) {
                return false;
            } else {
                NavigationEvent2.NavToWebView event = (NavigationEvent2.NavToWebView)other;
                if (!Intrinsics.areEqual(this.titleRes, event.titleRes)) {
                    return false;
                } else {
                    return this.urlRes == event.urlRes;
                }
            }
        }

        public int hashCode() {
            Integer title = this.titleRes;
            int titleHash = title == null ? 0 : title.hashCode();
            // A null title hashes as 0. For example, titleRes=null with urlRes=5 gives 5, and
            // titleRes=2 with urlRes=5 gives 2*31+5=67.
            return titleHash * 31 + Integer.hashCode(this.urlRes);
        }

        /**
         * Data-class style text, e.g. NavToWebView(titleRes=null, urlRes=5).
         */
        public String toString() {
            Integer title = this.titleRes;
            int url = this.urlRes;
            return "NavToWebView(titleRes=" + title + ", urlRes=" + url + ')';
        }

    }

    /**
     * Opens an external browser. Equality and the hash use only urlRes.
     */
    final class OpenBrowser implements NavigationEvent2 {
        public final int urlRes;

        public OpenBrowser(final int urlRes) {
            this.urlRes = urlRes;
        }

        public final int getUrlRes() {
            return this.urlRes;
        }

        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof NavigationEvent2.OpenBrowser)) {
                return false;
            } else {
                NavigationEvent2.OpenBrowser event = (NavigationEvent2.OpenBrowser)other;
                return this.urlRes == event.urlRes;
            }
        }

        public int hashCode() {
            return Integer.hashCode(this.urlRes);
        }

        public String toString() {
            int url = this.urlRes;
            return "OpenBrowser(urlRes=" + url + ')';
        }
    }

    final class ShowNicknameEditDialog implements NavigationEvent2{
        public final String currentNickname;

        /**
         * Null is rejected at construction, so hashCode can call currentNickname.hashCode()
         * without a null check.
         */
        public ShowNicknameEditDialog(final String currentNickname){
            Intrinsics.checkNotNullParameter(currentNickname, "currentNickname");
            this.currentNickname = currentNickname;
        }

        public final String getCurrentNickname(){
            return this.currentNickname;
        }

        public boolean equals(final Object other){
            if(this == other){
                return true;
            } else if (!(other instanceof NavigationEvent2.ShowNicknameEditDialog)){
                return false;
            } else {
                NavigationEvent2.ShowNicknameEditDialog event = (NavigationEvent2.ShowNicknameEditDialog) other;
                if(!Intrinsics.areEqual(this.currentNickname, event.currentNickname)){
                    return false;
                } else {
                    return true;
                }
            }
        }

        public int hashCode() {
            return this.currentNickname.hashCode();
        }

        public String toString() {
            return "ShowNicknameEditDialog(currentNickname=" + this.currentNickname + ')';
        }
    }

    /**
     * Carries the resource id of a toast message; equal ids make equal events.
     */
    final class ShowToast implements NavigationEvent2 {
        public final int messageRes;

        public ShowToast(final int messageRes) {
            this.messageRes = messageRes;
        }

        public final int getMessageRes() {
            return this.messageRes;
        }

        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof NavigationEvent2.ShowToast)) {
                return false;
            } else {
                NavigationEvent2.ShowToast event = (NavigationEvent2.ShowToast)other;
                return this.messageRes == event.messageRes;
            }
        }

        public int hashCode() {
            return Integer.hashCode(this.messageRes);
        }

        public String toString() {
            int message = this.messageRes;
            return "ShowToast(messageRes=" + message + ')';
        }
    }

    /**
     * lastSelectedPosition is stored as given, with no range check here.
     */
    final class ShowLockScreenThemeDialog implements NavigationEvent2 {

        public final int lastSelectedPosition;

        public ShowLockScreenThemeDialog(final int lastSelectedPosition) {
            this.lastSelectedPosition = lastSelectedPosition;
        }

        public final int getLastSelectedPosition() {
            return this.lastSelectedPosition;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof NavigationEvent2.ShowLockScreenThemeDialog)) {
                return false;
            } else {
                NavigationEvent2.ShowLockScreenThemeDialog event = (NavigationEvent2.ShowLockScreenThemeDialog)other;
                return this.lastSelectedPosition == event.lastSelectedPosition;
            }
        }

        public int hashCode() {
            return Integer.hashCode(this.lastSelectedPosition);
        }

        public String toString() {
            int position = this.lastSelectedPosition;
            return "ShowLockScreenThemeDialog(lastSelectedPosition=" + position + ')';
        }
    }

    /**
     * Same shape as ShowLockScreenThemeDialog but a distinct type, so the two are never equal even
     * with the same position.
     */
    final class ShowLanguageSettingDialog implements NavigationEvent2{
        public final int lastSelectedPosition;

        public ShowLanguageSettingDialog(final int lastSelectedPosition) {
            this.lastSelectedPosition = lastSelectedPosition;
        }

        public final int getLastSelectedPosition() {
            return this.lastSelectedPosition;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof NavigationEvent2.ShowLanguageSettingDialog)) {
                return false;
            } else {
                NavigationEvent2.ShowLanguageSettingDialog event = (NavigationEvent2.ShowLanguageSettingDialog)other;
                return this.lastSelectedPosition == event.lastSelectedPosition;
            }
        }

        public int hashCode() {
            return Integer.hashCode(this.lastSelectedPosition);
        }

        public String toString() {
            int position = this.lastSelectedPosition;
            return "ShowLanguageSettingDialog(lastSelectedPosition=" + position + ')';
        }
    }

    /**
     * Also distinct from the other position-carrying dialog events; equality needs both the same
     * type and the same position.
     */
    final class ShowListeningLogDialog implements NavigationEvent2 {
        public final int lastSelectedPosition;

        public ShowListeningLogDialog(final int lastSelectedPosition) {
            this.lastSelectedPosition = lastSelectedPosition;
        }

        public final int getLastSelectedPosition() {
            return this.lastSelectedPosition;
        }

        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof NavigationEvent2.ShowListeningLogDialog)) {
                return false;
            } else {
                NavigationEvent2.ShowListeningLogDialog event = (NavigationEvent2.ShowListeningLogDialog)other;
                return this.lastSelectedPosition == event.lastSelectedPosition;
            }
        }

        public int hashCode() {
            return Integer.hashCode(this.lastSelectedPosition);
        }

        public String toString() {
            int position = this.lastSelectedPosition;
            return "ShowListeningLogDialog(lastSelectedPosition=" + position + ')';
        }
    }
}
