/*
 * Defines banner actions as types of one marker interface with no methods. Each nested class
 * except UpdateBannerState has no fields and a shared INSTANCE, and UpdateBannerState carries a
 * non-null BannerState. Three of the stateless classes override equals so that any two instances
 * of the same class match, and they return a fixed hash. The rest keep Object identity, so only
 * the same object compares equal. UpdateBannerState compares its state by reference.
 */
package com.dorvira.alsong.chart;

import unnamed.BannerState;
import kotlin.jvm.internal.Intrinsics;

public interface ChartBannerAction {

    /**
     * Without an equals override, a separately created instance would not equal INSTANCE, so only
     * identity with INSTANCE matches this action.
     */
    final class DisableRefreshBanner implements ChartBannerAction {

        public static final DisableRefreshBanner INSTANCE = new DisableRefreshBanner();
    }

    final class EnableRefreshBanner implements ChartBannerAction {

        public static final EnableRefreshBanner INSTANCE = new EnableRefreshBanner();
    }

    final class HandleYoutubeSearchHide implements ChartBannerAction {

        public static final HandleYoutubeSearchHide INSTANCE = new HandleYoutubeSearchHide();

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Any instance of this class equals any other, so equality holds even for objects
            // other than INSTANCE; the constant hash keeps hashCode consistent with that.
            if (!(o instanceof HandleYoutubeSearchHide)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1808455746;
        }

        @Override
        public String toString() {
            return "HandleYoutubeSearchHide";
        }
    }

    final class HandleYoutubeSearchShow implements ChartBannerAction {

        public static final HandleYoutubeSearchShow INSTANCE = new HandleYoutubeSearchShow();

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof HandleYoutubeSearchShow)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1808128647;
        }

        @Override
        public String toString() {
            return "HandleYoutubeSearchShow";
        }
    }

    final class HideAndDisableRefreshBottomBanner implements ChartBannerAction {

        public static final HideAndDisableRefreshBottomBanner INSTANCE = new HideAndDisableRefreshBottomBanner();

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof HideAndDisableRefreshBottomBanner)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1708173320;
        }

        @Override
        public String toString() {
            return "HideAndDisableRefreshBottomBanner";
        }
    }

    final class HideTopBanner implements ChartBannerAction {

        public static final HideTopBanner INSTANCE = new HideTopBanner();
    }

    final class RefreshBanner implements ChartBannerAction {

        public static final RefreshBanner INSTANCE = new RefreshBanner();
    }

    final class ResetBannerState implements ChartBannerAction {

        public static final ResetBannerState INSTANCE = new ResetBannerState();
    }

    final class ShowBottomBanner implements ChartBannerAction {

        public static final ShowBottomBanner INSTANCE = new ShowBottomBanner();
    }

    final class ShowTopBanner implements ChartBannerAction {

        public static final ShowTopBanner INSTANCE = new ShowTopBanner();
    }

    final class UpdateBannerState implements ChartBannerAction {

        public final BannerState state;

        public UpdateBannerState(final BannerState state) {
            // A null state throws here instead of being stored, so getState and hashCode can rely
            // on having a value.
            Intrinsics.checkNotNullParameter(state, "state");
            this.state = state;
        }

        public final BannerState getState() {
            return this.state;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UpdateBannerState)) return false;
            final UpdateBannerState other = (UpdateBannerState) o;
            // States are compared by reference, not with equals, so two actions match only when
            // they hold the same BannerState object.
            if (this.state != other.state) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Actions that are equal hold the same state object and therefore get the same hash.
            return state.hashCode();
        }

        @Override
        public String toString() {
            return "UpdateBannerState(state=" + state + ")";
        }
    }
}
