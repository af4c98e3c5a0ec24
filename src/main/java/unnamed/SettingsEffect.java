/*
 * Lists the one-shot effects a settings screen emits for navigation, dialogs, toasts and links.
 * Navigation targets without data are classes with one shared INSTANCE. The other effects carry
 * resource ids, a position or a nickname, and implement equals, hashCode and toString by value in
 * the style of Kotlin data classes. They use kotlin.jvm.internal.Intrinsics for null-safe
 * comparison and parameter checks. Consumers tell the effects apart by type, so each class stays
 * distinct even where the fields match.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * One-shot navigation and UI events. Events without parameters are meant to be used through
 * INSTANCE; they don't override equals, so they compare by reference.
 */
public interface SettingsEffect {

    /**
     * Each navigation target is its own class, so consumers branch on instanceof rather than on a
     * field.
     */
    final class NavigateHome implements SettingsEffect {

        /**
         * Created when the class is first initialised; this is the object consumers should emit
         * and compare against.
         */
        public static final SettingsEffect.NavigateHome INSTANCE = new SettingsEffect.NavigateHome();
    }
    final class NavigateLogin implements SettingsEffect {

        public static final SettingsEffect.NavigateLogin INSTANCE = new SettingsEffect.NavigateLogin();
    }

    final class NavigateProfile implements SettingsEffect {

        public static final SettingsEffect.NavigateProfile INSTANCE = new SettingsEffect.NavigateProfile();
    }

    final class NavigateDownload implements SettingsEffect {

        public static final SettingsEffect.NavigateDownload INSTANCE = new SettingsEffect.NavigateDownload();
    }

    final class NavigateSettings implements SettingsEffect {

        public static final SettingsEffect.NavigateSettings INSTANCE = new SettingsEffect.NavigateSettings();
    }

    final class NavigateHelp implements SettingsEffect {

        public static final SettingsEffect.NavigateHelp INSTANCE = new SettingsEffect.NavigateHelp();
    }

    final class NavigateSearch implements SettingsEffect {

        public static final SettingsEffect.NavigateSearch INSTANCE = new SettingsEffect.NavigateSearch();
    }

    final class NavigatePlaylist implements SettingsEffect{

        public static final SettingsEffect.NavigatePlaylist INSTANCE = new SettingsEffect.NavigatePlaylist();
    }

    final class NavigateArtist implements SettingsEffect{

        public static final SettingsEffect.NavigateArtist INSTANCE = new SettingsEffect.NavigateArtist();
    }

    final class NavigateNotice implements SettingsEffect {

        public static final SettingsEffect.NavigateNotice INSTANCE = new SettingsEffect.NavigateNotice();
    }

    final class NavigateAbout implements SettingsEffect {

        public static final SettingsEffect.NavigateAbout INSTANCE = new SettingsEffect.NavigateAbout();
    }

    final class BackNavigation implements SettingsEffect {

        /**
         * Like the other singletons it has no fields, so every use of INSTANCE is the same event.
         */
        public static final SettingsEffect.BackNavigation INSTANCE = new SettingsEffect.BackNavigation();
    }

    /**
     * Opens an in-app web view. titleRes may be null, but urlRes is always present.
     */
    final class NavToWebView implements SettingsEffect{
        /**
         * A boxed Integer, so a web view can be opened without a title resource.
         */
        public final Integer titleRes;
        public final int urlRes;

        /**
         * titleRes is stored as given, null included; urlRes has no range check.
         */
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
            // The same reference is equal without reading any fields.
            if (this == other) {
                return true;
            } else if (!(other instanceof SettingsEffect.NavToWebView)) {
                return false;
            } else {
                SettingsEffect.NavToWebView event = (SettingsEffect.NavToWebView)other;
                // Intrinsics.areEqual is null-safe: two null titles count as equal, but a null
                // title and a non-null title do not.
                if (!Intrinsics.areEqual(this.titleRes, event.titleRes)) {
                    return false;
                } else {
                    // Both checks must pass: the titles must match and so must urlRes.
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
            // A null title is concatenated as the text null.
            return "NavToWebView(titleRes=" + title + ", urlRes=" + url + ')';
        }

    }

    /**
     * Opens an external browser. Equality and the hash use only urlRes.
     */
    final class OpenBrowser implements SettingsEffect {
        /**
         * The browser effect carries no title, only the link's string resource id.
         */
        public final int urlRes;

        /**
         * Any int is accepted as urlRes.
         */
        public OpenBrowser(final int urlRes) {
            this.urlRes = urlRes;
        }

        public final int getUrlRes() {
            return this.urlRes;
        }

        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof SettingsEffect.OpenBrowser)) {
                return false;
            } else {
                SettingsEffect.OpenBrowser event = (SettingsEffect.OpenBrowser)other;
                // Only urlRes decides equality: OpenBrowser(5) equals another OpenBrowser(5) but
                // never a NavToWebView with urlRes 5.
                return this.urlRes == event.urlRes;
            }
        }

        public int hashCode() {
            // Integer.hashCode returns the value itself, so urlRes 7 hashes to 7.
            return Integer.hashCode(this.urlRes);
        }

        /**
         * Prints, for example, OpenBrowser(urlRes=5): the raw id, not the URL text.
         */
        public String toString() {
            int url = this.urlRes;
            return "OpenBrowser(urlRes=" + url + ')';
        }
    }

    final class ShowNicknameEditDialog implements SettingsEffect{
        public final String currentNickname;

        /**
         * Null is rejected at construction, so hashCode can call currentNickname.hashCode()
         * without a null check.
         */
        public ShowNicknameEditDialog(final String currentNickname){
            Intrinsics.checkNotNullParameter(currentNickname, "currentNickname");
            this.currentNickname = currentNickname;
        }

        /**
         * Returns the non-null nickname given at construction.
         */
        public final String getCurrentNickname(){
            return this.currentNickname;
        }

        public boolean equals(final Object other){
            if(this == other){
                return true;
            } else if (!(other instanceof SettingsEffect.ShowNicknameEditDialog)){
                return false;
            } else {
                SettingsEffect.ShowNicknameEditDialog event = (SettingsEffect.ShowNicknameEditDialog) other;
                // With both sides non-null this is String.equals, which is case-sensitive, so abc
                // and ABC differ.
                if(!Intrinsics.areEqual(this.currentNickname, event.currentNickname)){
                    return false;
                } else {
                    return true;
                }
            }
        }

        public int hashCode() {
            // Uses String.hashCode directly; equal nicknames give equal hashes, consistent with
            // equals.
            return this.currentNickname.hashCode();
        }

        public String toString() {
            // The nickname is printed as is, without quotes, for example
            // ShowNicknameEditDialog(currentNickname=abc).
            return "ShowNicknameEditDialog(currentNickname=" + this.currentNickname + ')';
        }
    }

    /**
     * Carries the resource id of a toast message; equal ids make equal events.
     */
    final class ShowToast implements SettingsEffect {
        /**
         * An int resource id, so toString shows the number, not the message text.
         */
        public final int messageRes;

        public ShowToast(final int messageRes) {
            this.messageRes = messageRes;
        }

        public final int getMessageRes() {
            return this.messageRes;
        }

        public boolean equals(final Object other) {
            // A reference to itself is equal at once.
            if (this == other) {
                return true;
            } else if (!(other instanceof SettingsEffect.ShowToast)) {
                return false;
            } else {
                SettingsEffect.ShowToast event = (SettingsEffect.ShowToast)other;
                // Compares ids only; no resolved text is involved.
                return this.messageRes == event.messageRes;
            }
        }

        public int hashCode() {
            // The hash is the id itself, matching equals on messageRes.
            return Integer.hashCode(this.messageRes);
        }

        public String toString() {
            int message = this.messageRes;
            // Prints, for example, ShowToast(messageRes=7).
            return "ShowToast(messageRes=" + message + ')';
        }
    }

    /**
     * lastSelectedPosition is stored as given, with no range check here.
     */
    final class ShowLockScreenThemeDialog implements SettingsEffect {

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
            } else if (!(other instanceof SettingsEffect.ShowLockScreenThemeDialog)) {
                return false;
            } else {
                SettingsEffect.ShowLockScreenThemeDialog event = (SettingsEffect.ShowLockScreenThemeDialog)other;
                // Only the position is compared: positions 2 and 2 match, while 2 and 3 do not.
                return this.lastSelectedPosition == event.lastSelectedPosition;
            }
        }

        public int hashCode() {
            // Position 3 hashes to 3; equal positions always give equal hashes.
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
    final class ShowLanguageSettingDialog implements SettingsEffect{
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
            } else if (!(other instanceof SettingsEffect.ShowLanguageSettingDialog)) {
                // Null and every other effect type fail here.
                return false;
            } else {
                SettingsEffect.ShowLanguageSettingDialog event = (SettingsEffect.ShowLanguageSettingDialog)other;
                return this.lastSelectedPosition == event.lastSelectedPosition;
            }
        }

        public int hashCode() {
            // Gives the same hash as the lock-screen dialog for the same position; equals still
            // separates the two by type.
            return Integer.hashCode(this.lastSelectedPosition);
        }

        public String toString() {
            int position = this.lastSelectedPosition;
            // The text names this class, so logs distinguish it from the other position dialogs.
            return "ShowLanguageSettingDialog(lastSelectedPosition=" + position + ')';
        }
    }

    /**
     * Also distinct from the other position-carrying dialog events; equality needs both the same
     * type and the same position.
     */
    final class ShowListeningLogDialog implements SettingsEffect {
        /**
         * Position for the listening-log dialog, stored unchecked like the other dialog positions.
         */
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
            } else if (!(other instanceof SettingsEffect.ShowListeningLogDialog)) {
                return false;
            } else {
                SettingsEffect.ShowListeningLogDialog event = (SettingsEffect.ShowListeningLogDialog)other;
                // Equal only when both are listening-log dialogs with the same position.
                return this.lastSelectedPosition == event.lastSelectedPosition;
            }
        }

        public int hashCode() {
            // Hashes collide with the other two dialog types for equal positions, and equals then
            // decides by class.
            return Integer.hashCode(this.lastSelectedPosition);
        }

        public String toString() {
            int position = this.lastSelectedPosition;
            return "ShowListeningLogDialog(lastSelectedPosition=" + position + ')';
        }
    }
}
