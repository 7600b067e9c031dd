/*
 * Shows one welcome step. onAttach takes the hosting activity as the delegate and reads the page
 * index from the arguments, and inflateView binds and tints the text views. requestData then asks
 * the delegate for the step at that index and fills in the title, the description and the optional
 * finish button, so the views must already be bound. Tapping the finish button tells the delegate
 * that the welcome is complete and logs an analytics event with false.
 */
package ag.sportradar.android.livescore.welcomescreen;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.views.SREmptyView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WelcomeFragment extends BaseFragment {

    public static final String EXTRA_PAGE_ID = "pageId";
    /**
     * The hosting activity, set in onAttach and cleared in cleanup; requestData and the finish
     * click both call through it.
     */
    private WelcomeFragmentDelegate delegate;
    // Header
    private TextView txtTitle;
    private TextView txtDesc;
    // Footer
    private TextView txtFinish;
    private LinearLayout layoutSocialButtons;
    // Extras
    private int pageId;
    /**
     * The step fetched in requestData; while it is null, refreshUI changes nothing and the panel
     * never reaches READY.
     */
    private WelcomeStep stepData;

    @Override
    protected void inflateView(LayoutInflater inflater, LinearLayout container) {
        // Passing true attaches the layout to the container directly, so the returned view is what
        // the lookups below search.
        View rootView = inflater.inflate(R.layout.fragment_welcome, container, true);

        txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        txtDesc = (TextView) rootView.findViewById(R.id.txtDescription);
        txtFinish = (TextView) rootView.findViewById(R.id.txtFinish);
        layoutSocialButtons = (LinearLayout) rootView.findViewById(R.id.layoutSocialNetworks);

        int textColor = ContextCompat.getColor(getContext(), R.color.app_intro_text_loading);
        // A color of 0 is skipped, so the layout's own text colors stay in place.
        if (textColor != 0) {
            txtTitle.setTextColor(textColor);
            txtDesc.setTextColor(textColor);
            txtFinish.setTextColor(textColor);
        }
    }

    @Override
    protected void requestData() {
        this.stepData = delegate.getStep(pageId);
        refreshUI();
    }

    @Override
    protected void populateEmptyView(SREmptyView emptyView) {
    }


    @Override
    protected void cleanup() {
        // After this, requestData or a finish tap would have no delegate until onAttach sets it
        // again.
        this.delegate = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement WelcomeFragmentDelegate.
        this.delegate = (WelcomeFragmentDelegate) getActivity();

        // Without arguments pageId keeps its default 0, so the first step is requested.
        if (getArguments() != null) {
            this.pageId = getArguments().getInt(EXTRA_PAGE_ID);
        }
    }

    private void refreshUI() {
        if (this.stepData != null) {
            txtTitle.setText(this.stepData.getTitle());
            txtDesc.setText(this.stepData.getText());

            if (this.stepData.hasButton()) {
                String text = this.stepData.getButtonText();

                // A null or empty label keeps whatever text the layout gives the finish button.
                if (text != null && !text.equals("")) {
                    txtFinish.setText(text);
                }

                txtFinish.setVisibility(View.VISIBLE);

                txtFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.onWelcomeComplete();
                        livescore.getAnalyticsHelper().welcomeScreenComplete(false);
                    }
                });
            }
            // The social row is hidden for every step, whatever hasFacebook or hasTwitter return.
            layoutSocialButtons.setVisibility(View.GONE);
            changeState(PanelState.READY);
        }
    }

    /**
     * Implemented by the hosting activity; getStep receives the pager position passed in as
     * pageId.
     */
    public interface WelcomeFragmentDelegate {

        void onWelcomeComplete();

        WelcomeStep getStep(int index);
    }

}
