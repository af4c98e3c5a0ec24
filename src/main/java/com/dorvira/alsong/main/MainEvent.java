/*
 * Declares the inputs main-screen code can receive as MainEvent values: menu, back and click
 * actions, ad load requests, tab selection, and updates to flags such as ad, app bar, banner and
 * intro-ad state or the toolbar title. Each is a final nested type, so a handler dispatches by
 * instanceof. Data-free events expose a shared INSTANCE; events with one boolean, int or String
 * field are value classes whose equals, hashCode and toString come from that field alone.
 * FinishActivity and SelectTab mirror the MainEffect types of the same names but are separate
 * classes.
 */
package com.dorvira.alsong.main;

import kotlin.jvm.internal.Intrinsics;

/**
 * Declares no methods; it is only the common type that lets one handler accept every nested event
 * below.
 */
public interface MainEvent {
    /**
     * OpenMenu and CloseMenu are separate data-free singletons; with no equals override, each is
     * equal only to its own INSTANCE.
     */
    final class OpenMenu implements MainEvent {
        public static final OpenMenu INSTANCE = new OpenMenu();
    }
    final class CloseMenu implements MainEvent {
        public static final CloseMenu INSTANCE = new CloseMenu();
    }
    /**
     * Carries no data, so every back press looks the same to whoever receives it.
     */
    final class BackPressed implements MainEvent {
        public static final BackPressed INSTANCE = new BackPressed();
    }
    /**
     * Its equals tests instanceof against this nested class only, so
     * MainEvent.FinishActivity(true) equals another MainEvent.FinishActivity(true) but not
     * MainEffect.FinishActivity(true), even though the field and toString output match.
     */
    final class FinishActivity implements MainEvent {
        public final boolean shouldSetTaskRemovedFlag;

        public FinishActivity(boolean shouldSetTaskRemovedFlag) {
            this.shouldSetTaskRemovedFlag = shouldSetTaskRemovedFlag;
        }

        public final boolean getShouldSetTaskRemovedFlag() {
            return shouldSetTaskRemovedFlag;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // instanceof is false for null, which covers equals(null) without a check of its own.
            if (!(other instanceof FinishActivity)) return false;
            FinishActivity otherEvent = (FinishActivity) other;
            return (shouldSetTaskRemovedFlag == otherEvent.shouldSetTaskRemovedFlag);
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(shouldSetTaskRemovedFlag);
        }

        @Override
        public String toString() {
            return "FinishActivity(shouldSetTaskRemovedFlag=" + shouldSetTaskRemovedFlag + ")";
        }
    }
    /**
     * isRestarting is the whole payload, so only two distinct values exist; Boolean.hashCode gives
     * 1231 for true and 1237 for false, matching the equals split.
     */
    final class HandleAdTypeRequest implements MainEvent {
        public final boolean isRestarting;

        public HandleAdTypeRequest(boolean isRestarting) {
            this.isRestarting = isRestarting;
        }

        /**
         * Returns the same value as the public final field; either can be read, and neither can
         * change after construction.
         */
        public final boolean getIsRestarting() {
            return isRestarting;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof HandleAdTypeRequest)) return false;
            HandleAdTypeRequest otherEvent = (HandleAdTypeRequest) other;
            return (isRestarting == otherEvent.isRestarting);
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(isRestarting);
        }

        @Override
        public String toString() {
            return "HandleAdTypeRequest(isRestarting=" + isRestarting + ")";
        }
    }
    /**
     * RequestAdLoad and the four request events after it carry no parameters and override nothing,
     * so each is equal only to itself and one request of a kind is indistinguishable from another.
     */
    final class RequestAdLoad implements MainEvent {
        public static final RequestAdLoad INSTANCE = new RequestAdLoad();
    }
    final class RequestBannerLoad implements MainEvent {
        public static final RequestBannerLoad INSTANCE = new RequestBannerLoad();
    }
    final class RequestIntroAd implements MainEvent {
        public static final RequestIntroAd INSTANCE = new RequestIntroAd();
    }
    final class RequestExitAd implements MainEvent {
        public static final RequestExitAd INSTANCE = new RequestExitAd();
    }
    final class RequestMrecAd implements MainEvent {
        public static final RequestMrecAd INSTANCE = new RequestMrecAd();
    }
    final class ClickAdRemove implements MainEvent {
        public static final ClickAdRemove INSTANCE = new ClickAdRemove();
    }
    /**
     * ClickLogin and OpenLoginPage are distinct types; a handler matching one will not catch the
     * other.
     */
    final class ClickLogin implements MainEvent {
        public static final ClickLogin INSTANCE = new ClickLogin();
    }
    /**
     * Unlike the other data-free events, this one overrides equals, hashCode and toString, so any
     * two OpenLoginPage objects are equal even when built separately rather than taken from
     * INSTANCE.
     */
    final class OpenLoginPage implements MainEvent {
        public static final OpenLoginPage INSTANCE = new OpenLoginPage();

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Reaching this line means o is an OpenLoginPage, and with no fields there is nothing
            // more to compare.
            if (!(o instanceof OpenLoginPage)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Returns one fixed value for every object, which keeps hashCode consistent with an
            // equals under which all instances match; the number itself plays no part in equality.
            return 585027239;
        }

        @Override
        public String toString() {
            // Prints just the class name; data-free events that do not override toString fall back
            // to Object.toString, which gives the full class name plus a hash.
            return "OpenLoginPage";
        }
    }
    final class ClickHome implements MainEvent {
        public static final ClickHome INSTANCE = new ClickHome();
    }
    final class ClickSearch implements MainEvent {
        public static final ClickSearch INSTANCE = new ClickSearch();
    }
    final class RefreshContent implements MainEvent {
        public static final RefreshContent INSTANCE = new RefreshContent();
    }
    final class ReloadList implements MainEvent {
        public static final ReloadList INSTANCE = new ReloadList();
    }
    /**
     * position is stored without a range check, so negative or too-large values pass through;
     * SelectTab(3) hashes to 3 because Integer.hashCode returns the int itself.
     */
    final class SelectTab implements MainEvent {
        public final int position;

        public SelectTab(int position) {
            this.position = position;
        }

        public final int getPosition() {
            return position;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SelectTab)) return false;
            SelectTab otherEvent = (SelectTab) other;
            return (position == otherEvent.position);
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(position);
        }

        @Override
        public String toString() {
            return "SelectTab(position=" + position + ")";
        }
    }
    /**
     * ShowSplash and the data-free events after it, down to ClickMyMusic, define no equals, so
     * each matches only its own INSTANCE.
     */
    final class ShowSplash implements MainEvent {
        public static final ShowSplash INSTANCE = new ShowSplash();
    }
    final class ClickBanner implements MainEvent {
        public static final ClickBanner INSTANCE = new ClickBanner();
    }
    final class DismissIntroAd implements MainEvent {
        public static final DismissIntroAd INSTANCE = new DismissIntroAd();
    }
    final class LoadChart implements MainEvent {
        public static final LoadChart INSTANCE = new LoadChart();
    }
    final class ClickBottomBanner implements MainEvent {
        public static final ClickBottomBanner INSTANCE = new ClickBottomBanner();
    }
    final class ClickSongList implements MainEvent {
        public static final ClickSongList INSTANCE = new ClickSongList();
    }
    final class ClickMyMusic implements MainEvent {
        public static final ClickMyMusic INSTANCE = new ClickMyMusic();
    }
    /**
     * isRemoveDay is the only field; UpdateAdRemoveDayState(true) and (false) are the two distinct
     * values and hash to 1231 and 1237.
     */
    final class UpdateAdRemoveDayState implements MainEvent {
        public final boolean isRemoveDay;

        public UpdateAdRemoveDayState(boolean isRemoveDay) {
            this.isRemoveDay = isRemoveDay;
        }

        public final boolean getIsRemoveDay() {
            return isRemoveDay;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof UpdateAdRemoveDayState)) return false;
            UpdateAdRemoveDayState otherEvent = (UpdateAdRemoveDayState) other;
            return (isRemoveDay == otherEvent.isRemoveDay);
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(isRemoveDay);
        }

        @Override
        public String toString() {
            return "UpdateAdRemoveDayState(isRemoveDay=" + isRemoveDay + ")";
        }
    }
    /**
     * Equality depends only on isPaidUser, so two UpdateAdState(true) events raised at different
     * times compare equal and cannot be told apart by equals.
     */
    final class UpdateAdState implements MainEvent {
        public final boolean isPaidUser;

        public UpdateAdState(boolean isPaidUser) {
            this.isPaidUser = isPaidUser;
        }

        public final boolean getIsPaidUser() {
            return isPaidUser;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof UpdateAdState)) return false;
            UpdateAdState otherEvent = (UpdateAdState) other;
            return (isPaidUser == otherEvent.isPaidUser);
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(isPaidUser);
        }

        @Override
        public String toString() {
            return "UpdateAdState(isPaidUser=" + isPaidUser + ")";
        }
    }
    /**
     * Carries the collapsed flag itself rather than a toggle, so a repeated
     * UpdateAppBarCollapseState(true) restates the same value instead of flipping it.
     */
    final class UpdateAppBarCollapseState implements MainEvent {
        public final boolean isCollapsed;

        public UpdateAppBarCollapseState(boolean isCollapsed) {
            this.isCollapsed = isCollapsed;
        }

        public final boolean getIsCollapsed() {
            return isCollapsed;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof UpdateAppBarCollapseState)) return false;
            UpdateAppBarCollapseState otherEvent = (UpdateAppBarCollapseState) other;
            return (isCollapsed == otherEvent.isCollapsed);
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(isCollapsed);
        }

        @Override
        public String toString() {
            return "UpdateAppBarCollapseState(isCollapsed=" + isCollapsed + ")";
        }
    }
    /**
     * Like the other Update events, holds one boolean and builds equals, hashCode and toString
     * from it alone.
     */
    final class UpdateBannerRemovalTracked implements MainEvent {
        public final boolean isTracked;

        public UpdateBannerRemovalTracked(boolean isTracked) {
            this.isTracked = isTracked;
        }

        public final boolean getIsTracked() {
            return isTracked;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof UpdateBannerRemovalTracked)) return false;
            UpdateBannerRemovalTracked otherEvent = (UpdateBannerRemovalTracked) other;
            return (isTracked == otherEvent.isTracked);
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(isTracked);
        }

        @Override
        public String toString() {
            return "UpdateBannerRemovalTracked(isTracked=" + isTracked + ")";
        }
    }
    /**
     * isLoading is fixed in the constructor; moving from loading to loaded needs a new event
     * carrying false.
     */
    final class UpdateBottomBannerLoadingState implements MainEvent {
        public final boolean isLoading;

        public UpdateBottomBannerLoadingState(boolean isLoading) {
            this.isLoading = isLoading;
        }

        public final boolean getIsLoading() {
            return isLoading;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof UpdateBottomBannerLoadingState)) return false;
            UpdateBottomBannerLoadingState otherEvent = (UpdateBottomBannerLoadingState) other;
            return (isLoading == otherEvent.isLoading);
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(isLoading);
        }

        @Override
        public String toString() {
            return "UpdateBottomBannerLoadingState(isLoading=" + isLoading + ")";
        }
    }
    /**
     * Only isShown is compared, so UpdateIntroAdShow(false) equals any other false-valued event of
     * this type.
     */
    final class UpdateIntroAdShow implements MainEvent {
        public final boolean isShown;

        public UpdateIntroAdShow(boolean isShown) {
            this.isShown = isShown;
        }

        public final boolean getIsShown() {
            return isShown;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof UpdateIntroAdShow)) return false;
            UpdateIntroAdShow otherEvent = (UpdateIntroAdShow) other;
            return (isShown == otherEvent.isShown);
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(isShown);
        }

        @Override
        public String toString() {
            return "UpdateIntroAdShow(isShown=" + isShown + ")";
        }
    }
    /**
     * The only event with an object payload. The constructor throws on a null title, so the field
     * is never null afterwards; an empty string passes the check and is kept as is.
     */
    final class UpdateToolbarTitle implements MainEvent {
        public final String title;

        public UpdateToolbarTitle(String title) {
            Intrinsics.checkNotNullParameter(title, "title");
            this.title = title;
        }

        public final String getTitle() {
            return title;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof UpdateToolbarTitle)) return false;
            UpdateToolbarTitle otherEvent = (UpdateToolbarTitle) other;
            // Intrinsics.areEqual compares with null tolerance through equals; with a non-null
            // title this comes down to String.equals, so two events with the same text match.
            if (!Intrinsics.areEqual(title, otherEvent.title)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // The hash follows the title's characters through String.hashCode, while equals goes
            // through Intrinsics.areEqual rather than String.equals.
            return title.hashCode();
        }

        @Override
        public String toString() {
            return "UpdateToolbarTitle(title=" + title + ")";
        }
    }
}
