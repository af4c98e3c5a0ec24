/*
 * Binds the views of the fragment_my_page layout into final typed fields. inflate builds the view
 * tree and hands it to bind. bind looks up each required child by ID in a fixed order, stops at
 * the first one that is absent and throws with that ID's resource name. When every lookup
 * succeeds, the found views and the root, cast to NestedScrollView, go to the constructor in field
 * order. getRoot returns that root, so the binding stays tied to the one tree it was built from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;
import com.dorvira.altoolslogin.AltoolsLoginStateView;

/**
 * Every field is set once in the constructor and never reassigned, so binding a new tree needs a
 * new instance.
 */
public final class MyPageBinding implements ViewBinding {
  /**
   * The layout root itself, not found by ID: bind casts the view it was given.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView adRemoveDayTv;

  @NonNull
  public final TextView adZeroSubscriptionInfoTv;

  /**
   * Bound to R.id.ad_zero_subscription_state, an ID without the _tv suffix that the field name
   * carries.
   */
  @NonNull
  public final TextView adZeroSubscriptionStateTv;

  /**
   * Bound to R.id.ad_zero_subscription_title; like the state field, its ID lacks the _tv suffix.
   */
  @NonNull
  public final TextView adZeroSubscriptionTitleTv;

  @NonNull
  public final ConstraintLayout adZeroSubscriptionView;

  /**
   * Typed as AltoolsLoginStateView, so the layout element with this ID must be that class or a
   * subclass.
   */
  @NonNull
  public final AltoolsLoginStateView altoolsLoginStateView;

  @NonNull
  public final TextView duplicatedInfoTv;

  /**
   * A ConstraintLayout Guideline from R.id.end_Guideline; the ID's capital G must match exactly.
   */
  @NonNull
  public final Guideline endGuideline;

  /**
   * A ConstraintLayout Barrier, a layout helper that bind still requires to be present.
   */
  @NonNull
  public final Barrier lowerTextBarrier;

  @NonNull
  public final TextView noSubscribedDescriptionTv;

  @NonNull
  public final TextView noSubscribedGoToTv;

  @NonNull
  public final TextView noSubscribedTitleTv;

  @NonNull
  public final ConstraintLayout noSubscribedView;

  @NonNull
  public final ConstraintLayout removeAdBannerView;

  @NonNull
  public final TextView removeAdDescriptionTv;

  @NonNull
  public final TextView removeAdGoToTv;

  @NonNull
  public final ImageView removeAdIv;

  @NonNull
  public final ConstraintLayout removeAdSubscriptionView;

  @NonNull
  public final TextView removeAdTitleTv;

  @NonNull
  public final TextView removedAdsCountTitleTv;

  @NonNull
  public final TextView removedAdsCountTv;

  @NonNull
  public final TextView removedAdsCountUnitTv;

  @NonNull
  public final ConstraintLayout removedAdsCountView;

  /**
   * From R.id.setting_ImageButton, whose mixed case differs from the snake_case of most IDs here.
   */
  @NonNull
  public final ImageButton settingImageButton;

  /**
   * From R.id.start_Guideline, mixed case like end_Guideline.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ImageView subscribeAdzeroIv;

  @NonNull
  public final TextView subscriptionEndDateTitleTv;

  @NonNull
  public final TextView subscriptionEndDateTv;

  @NonNull
  public final TextView subscriptionManagementTv;

  @NonNull
  public final TextView subscriptionTitleTv;

  /**
   * From R.id.toolbar_ConstraintLayout, another mixed-case ID.
   */
  @NonNull
  public final ConstraintLayout toolbarConstraintLayout;

  /**
   * This field and tvPaymentCycleValue use a tv prefix, unlike the Tv-suffixed fields; their IDs
   * are tv_payment_cycle and tv_payment_cycle_value.
   */
  @NonNull
  public final TextView tvPaymentCycle;

  @NonNull
  public final TextView tvPaymentCycleValue;

  /**
   * Stores each argument as given, with no null checks. Many parameters share a type, so swapping
   * two TextViews in a call still compiles. bind passes them in declaration order, and any new
   * field must keep that order.
   */
  public MyPageBinding(@NonNull NestedScrollView rootView, @NonNull TextView adRemoveDayTv,
      @NonNull TextView adZeroSubscriptionInfoTv, @NonNull TextView adZeroSubscriptionStateTv,
      @NonNull TextView adZeroSubscriptionTitleTv,
      @NonNull ConstraintLayout adZeroSubscriptionView,
      @NonNull AltoolsLoginStateView altoolsLoginStateView, @NonNull TextView duplicatedInfoTv,
      @NonNull Guideline endGuideline, @NonNull Barrier lowerTextBarrier,
      @NonNull TextView noSubscribedDescriptionTv, @NonNull TextView noSubscribedGoToTv,
      @NonNull TextView noSubscribedTitleTv, @NonNull ConstraintLayout noSubscribedView,
      @NonNull ConstraintLayout removeAdBannerView, @NonNull TextView removeAdDescriptionTv,
      @NonNull TextView removeAdGoToTv, @NonNull ImageView removeAdIv,
      @NonNull ConstraintLayout removeAdSubscriptionView, @NonNull TextView removeAdTitleTv,
      @NonNull TextView removedAdsCountTitleTv, @NonNull TextView removedAdsCountTv,
      @NonNull TextView removedAdsCountUnitTv, @NonNull ConstraintLayout removedAdsCountView,
      @NonNull ImageButton settingImageButton, @NonNull Guideline startGuideline,
      @NonNull ImageView subscribeAdzeroIv, @NonNull TextView subscriptionEndDateTitleTv,
      @NonNull TextView subscriptionEndDateTv, @NonNull TextView subscriptionManagementTv,
      @NonNull TextView subscriptionTitleTv, @NonNull ConstraintLayout toolbarConstraintLayout,
      @NonNull TextView tvPaymentCycle, @NonNull TextView tvPaymentCycleValue) {
    this.rootView = rootView;
    this.adRemoveDayTv = adRemoveDayTv;
    this.adZeroSubscriptionInfoTv = adZeroSubscriptionInfoTv;
    this.adZeroSubscriptionStateTv = adZeroSubscriptionStateTv;
    this.adZeroSubscriptionTitleTv = adZeroSubscriptionTitleTv;
    this.adZeroSubscriptionView = adZeroSubscriptionView;
    this.altoolsLoginStateView = altoolsLoginStateView;
    this.duplicatedInfoTv = duplicatedInfoTv;
    this.endGuideline = endGuideline;
    this.lowerTextBarrier = lowerTextBarrier;
    this.noSubscribedDescriptionTv = noSubscribedDescriptionTv;
    this.noSubscribedGoToTv = noSubscribedGoToTv;
    this.noSubscribedTitleTv = noSubscribedTitleTv;
    this.noSubscribedView = noSubscribedView;
    this.removeAdBannerView = removeAdBannerView;
    this.removeAdDescriptionTv = removeAdDescriptionTv;
    this.removeAdGoToTv = removeAdGoToTv;
    this.removeAdIv = removeAdIv;
    this.removeAdSubscriptionView = removeAdSubscriptionView;
    this.removeAdTitleTv = removeAdTitleTv;
    this.removedAdsCountTitleTv = removedAdsCountTitleTv;
    this.removedAdsCountTv = removedAdsCountTv;
    this.removedAdsCountUnitTv = removedAdsCountUnitTv;
    this.removedAdsCountView = removedAdsCountView;
    this.settingImageButton = settingImageButton;
    this.startGuideline = startGuideline;
    this.subscribeAdzeroIv = subscribeAdzeroIv;
    this.subscriptionEndDateTitleTv = subscriptionEndDateTitleTv;
    this.subscriptionEndDateTv = subscriptionEndDateTv;
    this.subscriptionManagementTv = subscriptionManagementTv;
    this.subscriptionTitleTv = subscriptionTitleTv;
    this.toolbarConstraintLayout = toolbarConstraintLayout;
    this.tvPaymentCycle = tvPaymentCycle;
    this.tvPaymentCycleValue = tvPaymentCycleValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToRoot false, so parent only supplies layout params for the root.
   * When attachToParent is true it adds the root to parent itself, and a null parent then throws
   * NullPointerException at addView.
   */
  @NonNull
  public static MyPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws with the root already attached to
    // parent.
    return bind(root);
  }

  /**
   * Lookups run in the order below. The first absent ID ends the search, so only that one is
   * reported even if several are missing.
   */
  @NonNull
  public static MyPageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the last ID tried is still in scope after a break.
    int id;
    // break missingId jumps past the return to the exception code at the end.
    missingId: {
      id = R.id.ad_remove_day_tv;
      // findChildViewById searches the root's descendants, not the root itself. Its result is
      // generic, so a view with this ID but of another class fails the implicit cast with
      // ClassCastException instead of reaching the missing-ID path.
      TextView adRemoveDayTv = ViewBindings.findChildViewById(rootView, id);
      if (adRemoveDayTv == null) {
        break missingId;
      }

      id = R.id.ad_zero_subscription_info_tv;
      TextView adZeroSubscriptionInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (adZeroSubscriptionInfoTv == null) {
        break missingId;
      }

      id = R.id.ad_zero_subscription_state;
      TextView adZeroSubscriptionStateTv = ViewBindings.findChildViewById(rootView, id);
      if (adZeroSubscriptionStateTv == null) {
        break missingId;
      }

      id = R.id.ad_zero_subscription_title;
      TextView adZeroSubscriptionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (adZeroSubscriptionTitleTv == null) {
        break missingId;
      }

      id = R.id.ad_zero_subscription_view;
      ConstraintLayout adZeroSubscriptionView = ViewBindings.findChildViewById(rootView, id);
      if (adZeroSubscriptionView == null) {
        break missingId;
      }

      id = R.id.altoolsLoginStateView;
      // Looks up the custom login view by the camelCase ID altoolsLoginStateView.
      AltoolsLoginStateView altoolsLoginStateView = ViewBindings.findChildViewById(rootView, id);
      if (altoolsLoginStateView == null) {
        break missingId;
      }

      id = R.id.duplicated_info_tv;
      TextView duplicatedInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (duplicatedInfoTv == null) {
        break missingId;
      }

      id = R.id.end_Guideline;
      // Guidelines are looked up like any other view, so removing one from the layout makes bind
      // throw.
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.lower_text_barrier;
      Barrier lowerTextBarrier = ViewBindings.findChildViewById(rootView, id);
      if (lowerTextBarrier == null) {
        break missingId;
      }

      id = R.id.no_subscribed_description_tv;
      TextView noSubscribedDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (noSubscribedDescriptionTv == null) {
        break missingId;
      }

      id = R.id.no_subscribed_go_to_tv;
      TextView noSubscribedGoToTv = ViewBindings.findChildViewById(rootView, id);
      if (noSubscribedGoToTv == null) {
        break missingId;
      }

      id = R.id.no_subscribed_title_tv;
      TextView noSubscribedTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (noSubscribedTitleTv == null) {
        break missingId;
      }

      id = R.id.no_subscribed_view;
      ConstraintLayout noSubscribedView = ViewBindings.findChildViewById(rootView, id);
      if (noSubscribedView == null) {
        break missingId;
      }

      id = R.id.remove_ad_banner_view;
      ConstraintLayout removeAdBannerView = ViewBindings.findChildViewById(rootView, id);
      if (removeAdBannerView == null) {
        break missingId;
      }

      id = R.id.remove_ad_description_tv;
      TextView removeAdDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (removeAdDescriptionTv == null) {
        break missingId;
      }

      id = R.id.remove_ad_go_to_tv;
      TextView removeAdGoToTv = ViewBindings.findChildViewById(rootView, id);
      if (removeAdGoToTv == null) {
        break missingId;
      }

      id = R.id.remove_ad_iv;
      ImageView removeAdIv = ViewBindings.findChildViewById(rootView, id);
      if (removeAdIv == null) {
        break missingId;
      }

      id = R.id.remove_ad_subscription_view;
      ConstraintLayout removeAdSubscriptionView = ViewBindings.findChildViewById(rootView, id);
      if (removeAdSubscriptionView == null) {
        break missingId;
      }

      id = R.id.remove_ad_title_tv;
      TextView removeAdTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (removeAdTitleTv == null) {
        break missingId;
      }

      id = R.id.removed_ads_count_title_tv;
      TextView removedAdsCountTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (removedAdsCountTitleTv == null) {
        break missingId;
      }

      id = R.id.removed_ads_count_tv;
      TextView removedAdsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (removedAdsCountTv == null) {
        break missingId;
      }

      id = R.id.removed_ads_count_unit_tv;
      TextView removedAdsCountUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (removedAdsCountUnitTv == null) {
        break missingId;
      }

      id = R.id.removed_ads_count_view;
      ConstraintLayout removedAdsCountView = ViewBindings.findChildViewById(rootView, id);
      if (removedAdsCountView == null) {
        break missingId;
      }

      id = R.id.setting_ImageButton;
      ImageButton settingImageButton = ViewBindings.findChildViewById(rootView, id);
      if (settingImageButton == null) {
        break missingId;
      }

      id = R.id.start_Guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.subscribe_adzero_iv;
      // Typed as ImageView, so an ImageButton with this ID would also pass, since ImageButton
      // extends ImageView.
      ImageView subscribeAdzeroIv = ViewBindings.findChildViewById(rootView, id);
      if (subscribeAdzeroIv == null) {
        break missingId;
      }

      id = R.id.subscription_end_date_title_tv;
      TextView subscriptionEndDateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEndDateTitleTv == null) {
        break missingId;
      }

      id = R.id.subscription_end_date_tv;
      TextView subscriptionEndDateTv = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEndDateTv == null) {
        break missingId;
      }

      id = R.id.subscription_management_tv;
      TextView subscriptionManagementTv = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementTv == null) {
        break missingId;
      }

      id = R.id.subscription_title_tv;
      TextView subscriptionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitleTv == null) {
        break missingId;
      }

      id = R.id.toolbar_ConstraintLayout;
      ConstraintLayout toolbarConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tv_payment_cycle;
      TextView tvPaymentCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentCycle == null) {
        break missingId;
      }

      id = R.id.tv_payment_cycle_value;
      TextView tvPaymentCycleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentCycleValue == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups. A root that is not a NestedScrollView
      // throws ClassCastException, not the missing-view exception.
      return new MyPageBinding((NestedScrollView) rootView, adRemoveDayTv, adZeroSubscriptionInfoTv,
          adZeroSubscriptionStateTv, adZeroSubscriptionTitleTv, adZeroSubscriptionView,
          altoolsLoginStateView, duplicatedInfoTv, endGuideline, lowerTextBarrier,
          noSubscribedDescriptionTv, noSubscribedGoToTv, noSubscribedTitleTv, noSubscribedView,
          removeAdBannerView, removeAdDescriptionTv, removeAdGoToTv, removeAdIv,
          removeAdSubscriptionView, removeAdTitleTv, removedAdsCountTitleTv, removedAdsCountTv,
          removedAdsCountUnitTv, removedAdsCountView, settingImageButton, startGuideline,
          subscribeAdzeroIv, subscriptionEndDateTitleTv, subscriptionEndDateTv,
          subscriptionManagementTv, subscriptionTitleTv, toolbarConstraintLayout, tvPaymentCycle,
          tvPaymentCycleValue);
    }
    // getResourceName gives the package:type/entry form, for example ending in id/remove_ad_iv
    // when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means a required child is absent from the inflated layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
