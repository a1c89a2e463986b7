/*
 * Connects layout fragment_purchase_offers_bottom_sheet to typed view references. inflate builds
 * the view tree and passes its root to bind. bind finds each required view by id and, only when
 * all sixteen are present, hands fourteen of them with the root to the constructor; the other two
 * are checked but kept nowhere. A missing view ends bind with a NullPointerException naming its
 * id, so a layout change that drops or renames any of these ids fails as soon as the binding is
 * made. The binding holds no state beyond these final references.
 */
package com.dornetor.mirrormeister.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornetor.mirrormeister.R;

/**
 * View binding over layout fragment_purchase_offers_bottom_sheet, written as the view binding
 * generator would write it: one field per view with an id that PurchaseOffersBottomSheet uses.
 */
public final class PurchaseOffersBottomSheetBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind was given, cast to ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is set once by the constructor and never reassigned, so a binding
   * always points at the views of the one tree it was made from.
   */
  @NonNull
  public final TextView hideOptions;

  @NonNull
  public final CardView lifetimeOffer;

  @NonNull
  public final ImageView lifetimeOfferCheckmark;

  @NonNull
  public final TextView lifetimeOfferPrice;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView startTrialButton;

  @NonNull
  public final TextView subscriptionDescription;

  @NonNull
  public final TextView termsOfUse;

  @NonNull
  public final CardView weeklyOffer;

  @NonNull
  public final ImageView weeklyOfferCheckmark;

  @NonNull
  public final TextView weeklyOfferPrice;

  @NonNull
  public final CardView yearlyOffer;

  @NonNull
  public final ImageView yearlyOfferCheckmark;

  @NonNull
  public final TextView yearlyOfferPrice;

  /**
   * Stores the views as given and checks none of them; bind is the path that ensures each one was
   * found under rootView, so callers building a binding directly must supply matching views
   * themselves.
   */
  public PurchaseOffersBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView hideOptions, @NonNull CardView lifetimeOffer,
      @NonNull ImageView lifetimeOfferCheckmark, @NonNull TextView lifetimeOfferPrice,
      @NonNull TextView privacyPolicy, @NonNull TextView startTrialButton,
      @NonNull TextView subscriptionDescription, @NonNull TextView termsOfUse,
      @NonNull CardView weeklyOffer, @NonNull ImageView weeklyOfferCheckmark,
      @NonNull TextView weeklyOfferPrice, @NonNull CardView yearlyOffer,
      @NonNull ImageView yearlyOfferCheckmark, @NonNull TextView yearlyOfferPrice) {
    this.rootView = rootView;
    this.hideOptions = hideOptions;
    this.lifetimeOffer = lifetimeOffer;
    this.lifetimeOfferCheckmark = lifetimeOfferCheckmark;
    this.lifetimeOfferPrice = lifetimeOfferPrice;
    this.privacyPolicy = privacyPolicy;
    this.startTrialButton = startTrialButton;
    this.subscriptionDescription = subscriptionDescription;
    this.termsOfUse = termsOfUse;
    this.weeklyOffer = weeklyOffer;
    this.weeklyOfferCheckmark = weeklyOfferCheckmark;
    this.weeklyOfferPrice = weeklyOfferPrice;
    this.yearlyOffer = yearlyOffer;
    this.yearlyOfferCheckmark = yearlyOfferCheckmark;
    this.yearlyOfferPrice = yearlyOfferPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced to add the
   * root; with false, parent may be null.
   */
  @NonNull
  public static PurchaseOffersBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so its layout parameters come from
    // parent while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_purchase_offers_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseOffersBottomSheetBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block past the return, leaving id set to the
    // id it was trying; reaching the end of the block means all sixteen views were found.
    missingId: {
      id = R.id.hide_options;
      TextView hideOptions = ViewBindings.findChildViewById(rootView, id);
      if (hideOptions == null) {
        break missingId;
      }

      id = R.id.lifetime_offer;
      CardView lifetimeOffer = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeOffer == null) {
        break missingId;
      }

      id = R.id.lifetimeOfferCheckmark;
      ImageView lifetimeOfferCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeOfferCheckmark == null) {
        break missingId;
      }

      id = R.id.lifetimeOfferPrice;
      TextView lifetimeOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeOfferPrice == null) {
        break missingId;
      }

      // offers_container and title are required here, so the layout must keep them, yet neither is
      // passed to the constructor or kept in a field.
      id = R.id.offers_container;
      LinearLayout offersContainer = ViewBindings.findChildViewById(rootView, id);
      if (offersContainer == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.start_trial_button;
      TextView startTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (startTrialButton == null) {
        break missingId;
      }

      id = R.id.subscriptionDescription;
      TextView subscriptionDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDescription == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      // Like offers_container, this view only has to exist.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.weekly_offer;
      CardView weeklyOffer = ViewBindings.findChildViewById(rootView, id);
      if (weeklyOffer == null) {
        break missingId;
      }

      id = R.id.weeklyOfferCheckmark;
      ImageView weeklyOfferCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (weeklyOfferCheckmark == null) {
        break missingId;
      }

      id = R.id.weeklyOfferPrice;
      TextView weeklyOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (weeklyOfferPrice == null) {
        break missingId;
      }

      id = R.id.yearly_offer;
      CardView yearlyOffer = ViewBindings.findChildViewById(rootView, id);
      if (yearlyOffer == null) {
        break missingId;
      }

      id = R.id.yearlyOfferCheckmark;
      ImageView yearlyOfferCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (yearlyOfferCheckmark == null) {
        break missingId;
      }

      id = R.id.yearlyOfferPrice;
      TextView yearlyOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearlyOfferPrice == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException even when every child view exists.
      return new PurchaseOffersBottomSheetBinding((ConstraintLayout) rootView, hideOptions,
          lifetimeOffer, lifetimeOfferCheckmark, lifetimeOfferPrice, privacyPolicy,
          startTrialButton, subscriptionDescription, termsOfUse, weeklyOffer, weeklyOfferCheckmark,
          weeklyOfferPrice, yearlyOffer, yearlyOfferCheckmark, yearlyOfferPrice);
    }
    // getResourceName gives the full resource name, such as one ending in id/title when the title
    // view is missing, so the message names the exact id to restore in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
