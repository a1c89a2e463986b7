/*
 * Shows the purchase offers as a bottom-sheet dialog with weekly, yearly and lifetime cards, and
 * keeps one plan id selected. That id goes to onPurchaseClicked when the main button is tapped.
 * onCreateDialog installs BottomSheetShowListener for sizing, onCreateView builds the binding by
 * hand from the inflated layout, and onViewCreated wires the clicks and subscribes the price
 * callbacks to GoProViewModel's price LiveData. The binding is shared state: setSelectedPlan,
 * styleOfferCard and the three price callbacks all write into it, so none of them may run before
 * onCreateView.
 */
package app.onboarding

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornetor.app.MirrorMeisterApplication
import com.dornetor.app.ui.main.GoProViewModel
import com.dornetor.mirrormeister.R
import com.dornetor.mirrormeister.databinding.PurchaseOffersBottomSheetBinding

class PurchaseOffersBottomSheet : BottomSheetDialogFragment() {

    /**
     * Starts as the weekly plan id, which is the value sent if the button is tapped before any
     * card is chosen.
     */
    private var selectedPlan = "andmmpro004nt"

    /**
     * Set by the host to receive the selected plan id on a button tap; while it is null the tap
     * does nothing.
     */
    var onPurchaseClicked: ((String) -> Unit)? = null

    /**
     * Created in onViewCreated only when the application is a MirrorMeisterApplication; otherwise
     * it stays null and no prices are loaded.
     */
    private var viewModel: GoProViewModel? = null


    /**
     * Records the plan and restyles all three cards, so exactly one shows as selected when the
     * plan matches a known id. An unknown id deselects every card and leaves the button text and
     * description visibility unchanged.
     */
    fun setSelectedPlan(plan: String) {
        selectedPlan = plan
        styleOfferCard(binding.weeklyOffer, binding.weeklyOfferCheckmark, selectedPlan == "andmmpro004nt")
        styleOfferCard(
            binding.lifetimeOffer,
            binding.lifetimeOfferCheckmark,
            selectedPlan == "andmmpro003"
        )
        styleOfferCard(binding.yearlyOffer, binding.yearlyOfferCheckmark, selectedPlan == "andmmpro002nt")
        // Update button text
        if (selectedPlan == "andmmpro003") {
            // The lifetime plan uses the purchase label and hides the subscription description;
            // the yearly and weekly plans show it, with the subscribe or start-trial label.
            binding.startTrialButton.text = getString(R.string.purchase)
            binding.subscriptionDescription.visibility = View.GONE
        } else if (selectedPlan == "andmmpro002nt") {
            binding.startTrialButton.text = getString(R.string.subscribe)
            binding.subscriptionDescription.visibility = View.VISIBLE
        } else if (selectedPlan == "andmmpro004nt") {
            binding.startTrialButton.text = getString(R.string.onboarding_4_bottom_sheet_start_trial_button)
            binding.subscriptionDescription.visibility = View.VISIBLE
        }
    }

    /**
     * A selected card gets the checkmark icon and the selected background colour; the others get
     * an empty circle and the unselected colour. Calling requireContext means the fragment must be
     * attached.
     */
    fun styleOfferCard(card: CardView, checkmark: ImageView, isSelected: Boolean) {
        val checkIconId = if (isSelected)
            R.drawable.ic_features_checkmark
        else
            R.drawable.ic_circle_outline
        checkmark.setImageResource(checkIconId)

        val backgroundColorId = if (isSelected)
            R.color.selected_offer_background
        else R.color.unselected_offer_background
        card.setCardBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                backgroundColorId
            )
        )
    }

    /**
     * The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog, which the show
     * listener also depends on.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).also { bottomSheetDialog ->
            bottomSheetDialog.setOnShowListener(BottomSheetShowListener(this))
        }
    }

    /**
     * Assigned only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PurchaseOffersBottomSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false, because the fragment attaches the returned root
        // itself.
        val v = inflater.inflate(
            R.layout.fragment_purchase_offers_bottom_sheet,
            container, false
        )
        // Every required child view is looked up in turn; the first missing one is reported by name
        var missingId = R.id.hide_options
        // missingId is updated before each lookup, so a failed lookup leaves the block still
        // holding that id. For example, if title is absent, return@run exits with R.id.title and
        // the exception names that resource.
        run {
            val hideOptions = ViewBindings.findChildViewById<TextView>(v, missingId) ?: return@run
            missingId = R.id.lifetime_offer
            val lifetimeOffer = ViewBindings.findChildViewById<CardView>(v, missingId) ?: return@run
            missingId = R.id.lifetimeOfferCheckmark
            val lifetimeOfferCheckmark = ViewBindings.findChildViewById<ImageView>(v, missingId) ?: return@run
            missingId = R.id.lifetimeOfferPrice
            val lifetimeOfferPrice = ViewBindings.findChildViewById<TextView>(v, missingId) ?: return@run
            missingId = R.id.offers_container
            // offers_container and title are only checked for presence; neither is passed to the
            // binding.
            ViewBindings.findChildViewById<LinearLayout>(v, missingId) ?: return@run
            missingId = R.id.privacy_policy
            val privacyPolicy = ViewBindings.findChildViewById<TextView>(v, missingId) ?: return@run
            missingId = R.id.start_trial_button
            val startTrialButton = ViewBindings.findChildViewById<TextView>(v, missingId) ?: return@run
            missingId = R.id.subscriptionDescription
            val subscriptionDescription = ViewBindings.findChildViewById<TextView>(v, missingId) ?: return@run
            missingId = R.id.terms_of_use
            val termsOfUse = ViewBindings.findChildViewById<TextView>(v, missingId) ?: return@run
            missingId = R.id.title
            ViewBindings.findChildViewById<TextView>(v, missingId) ?: return@run
            missingId = R.id.weekly_offer
            val weeklyOffer = ViewBindings.findChildViewById<CardView>(v, missingId) ?: return@run
            missingId = R.id.weeklyOfferCheckmark
            val weeklyOfferCheckmark = ViewBindings.findChildViewById<ImageView>(v, missingId) ?: return@run
            missingId = R.id.weeklyOfferPrice
            val weeklyOfferPrice = ViewBindings.findChildViewById<TextView>(v, missingId) ?: return@run
            missingId = R.id.yearly_offer
            val yearlyOffer = ViewBindings.findChildViewById<CardView>(v, missingId) ?: return@run
            missingId = R.id.yearlyOfferCheckmark
            val yearlyOfferCheckmark = ViewBindings.findChildViewById<ImageView>(v, missingId) ?: return@run
            missingId = R.id.yearlyOfferPrice
            val yearlyOfferPrice = ViewBindings.findChildViewById<TextView>(v, missingId) ?: return@run
            // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
            val root = v as ConstraintLayout
            binding = PurchaseOffersBottomSheetBinding(
                root,
                hideOptions,
                lifetimeOffer,
                lifetimeOfferCheckmark,
                lifetimeOfferPrice,
                privacyPolicy,
                startTrialButton,
                subscriptionDescription,
                termsOfUse,
                weeklyOffer,
                weeklyOfferCheckmark,
                weeklyOfferPrice,
                yearlyOffer,
                yearlyOfferCheckmark,
                yearlyOfferPrice
            )
            // Returning here on success is the only way to skip the exception below.
            return root
        }
        // Reached only after a failed lookup; getResourceName turns the id into its resource name
        // for the message.
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With any other Application class, the safe cast leaves the view model null: clicks still
        // work, but no prices are observed.
        val application = requireActivity().application as? MirrorMeisterApplication
        if (application != null) {
            viewModel = GoProViewModel(application.appContainer.billingRepository)
        }



        // Each card click goes through setSelectedPlan with the plan id tied to that card, so the
        // styling and button text stay in step.
        binding.weeklyOffer.setOnClickListener {
            setSelectedPlan("andmmpro004nt")
        }

        binding.lifetimeOffer?.setOnClickListener {
            setSelectedPlan("andmmpro003") // Lifetime
        }

        binding.yearlyOffer.setOnClickListener {
            setSelectedPlan("andmmpro002nt")
        }

        // Passes the current selectedPlan to the host; the sheet neither dismisses nor starts
        // billing here.
        binding.startTrialButton.setOnClickListener {
            onPurchaseClicked?.invoke(selectedPlan)
        }

        // The legal links open in whichever app handles ACTION_VIEW; if no app does, startActivity
        // throws ActivityNotFoundException.
        binding.termsOfUse.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms")))
        }

        binding.privacyPolicy.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/privacy")))
        }

        // With dragging disabled by BottomSheetShowListener, this tap is the sheet's own way to
        // close.
        binding.hideOptions.setOnClickListener {
            dismiss()
        }

        Log.d("PurchaseOffersBottomSheet", "getPurchaseDetails")

        // Every price LiveData is observed with viewLifecycleOwner, so updates stop when the view
        // is destroyed and never write into a binding whose view is gone. Each callback fills the
        // matching card's price text.
        viewModel?.let {
            it.createSkuState("andmmpro004nt").priceState.observe(
                viewLifecycleOwner,
                LiveDataObserver(WeeklyPriceCallback(this))
            )

            it.createSkuState("andmmpro002nt").priceState.observe(
                viewLifecycleOwner,
                LiveDataObserver(YearlyPriceCallback(this))
            )

            it.createSkuState("andmmpro003").priceState.observe(
                viewLifecycleOwner,
                LiveDataObserver(LifetimePriceCallback(this))
            )
        }
    }
}
