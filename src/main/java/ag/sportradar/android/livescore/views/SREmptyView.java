/*
 * Fills a placeholder panel with a title, description, icon and an optional fun-fact bubble chosen
 * at random from two quote strings. The child views come from an inflated layout in the
 * constructor. Every setter stores its value and calls updateUI, which copies all stored values
 * into the views. The mode methods fill in preset strings and icons for no data, no connection and
 * statistics coming soon.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class SREmptyView extends LinearLayout {

	private TextView txtTitle;
    private TextView txtText;
	private TextView txtFunfactDescription;
    private ImageView imgIcon;
    private String title;
    private String text;
	private String funfactText = "";
	private String funfactDescription = "";
    private Drawable icon;
	private InfoBubble funFact;
	private String funfactTitle;
    private String[] funfacts;

	/**
	 * Stays false until the child views are found, so updateUI does nothing before then.
	 */
	private boolean init = false;

	public SREmptyView(Context context) {
		this(context, null);
	}

    public SREmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SREmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		init();

    }

    private void init() {
        inflate(getContext(), R.layout.view_empty, this);

        imgIcon = (ImageView) findViewById(R.id.empty_panel_image);
        txtTitle = (TextView) findViewById(R.id.empty_text_title);
        txtText = (TextView) findViewById(R.id.empty_text_description);
		txtFunfactDescription = (TextView) findViewById(R.id.empty_text_funfact_description);
		funFact = (InfoBubble) findViewById(R.id.fun_facts_container);

		funfacts = new String[2];
		funfacts[0] = this.getContext().getResources().getString(R.string.emptyscreen_quote_1);
		funfacts[1] = this.getContext().getResources().getString(R.string.emptyscreen_quote_2);

		// A quote is picked before the flag is set, so the first updateUI already has fun-fact
		// text.
		setRandomFunFactText();

		init = true;
		updateUI();
    }

    private void updateUI() {
		if (init) {
			txtTitle.setText(title);
			txtText.setText(text);
			imgIcon.setImageDrawable(icon);

			// An empty or null description leaves the text view's previous text in place.
			if (funfactDescription != null && !funfactDescription.equals("")) {
				txtFunfactDescription.setText(funfactDescription);
			}


			int funfactVisibility = View.GONE;
			txtFunfactDescription.setVisibility(View.GONE);
			// The bubble is shown only when both its title and its text are non-empty. Otherwise
			// the plain description view is shown in its place.
			if ((funfactTitle != null && !funfactTitle.equals("")) && (funfactText != null && !funfactText.equals(""))) {
				funfactVisibility = View.VISIBLE;
				funFact.setTitle(funfactTitle);
				funFact.setText(funfactText);
			}
			funFact.setVisibility(funfactVisibility);
			if (funfactVisibility == View.GONE) {
				txtFunfactDescription.setVisibility(View.VISIBLE);
			}
		}
    }

	private void setRandomFunFactText() {
		if (funfacts != null && funfacts.length > 0) {
			// A new Random picks one quote each call, so repeated calls can give the same quote.
			funfactText = funfacts[new Random().nextInt(funfacts.length)];
		} else {
			funfactText = "";
		}
	}

    public void setTitle(String title) {
        this.title = title;
        updateUI();
    }

    public void setText(String text) {
        this.text = text;
        updateUI();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        updateUI();
    }

	public void setFunfactTitle(String title){
		this.funfactTitle = title;
		updateUI();
	}

	public void setFunfactDescription(String description){
		this.funfactDescription = description;
		updateUI();
	}

    public Drawable getIcon() {
        return icon;
    }

    public void setNoDataMode() {
        setTitle(getResources().getString(R.string.emptyscreen_general_title));
        setText(getResources().getString(R.string.emptyscreen_nodata_description));
		Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ico_empty_nonetwork);
		d.setColorFilter(ContextCompat.getColor(getContext(), R.color.app_text_secondary), PorterDuff.Mode.SRC_IN);
		setIcon(d);
		setFunfactTitle(getResources().getString(R.string.emptyscreen_quote_title));
		// The quote is re-chosen after the setters have already refreshed the views. The final
		// updateUI is what shows the new quote.
		setRandomFunFactText();
		updateUI();
    }

	public void setConnectionUnavailableMode() {
		setTitle(getResources().getString(R.string.emptyscreen_general_title));
		setText(getResources().getString(R.string.emptyscreen_noconnection_description));
		// Same icon and tint as the no-data mode; only the description string differs.
		Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ico_empty_nonetwork);
		d.setColorFilter(ContextCompat.getColor(getContext(), R.color.app_text_secondary), PorterDuff.Mode.SRC_IN);
		setIcon(d);
		setFunfactTitle(getResources().getString(R.string.emptyscreen_quote_title));
		setRandomFunFactText();
		updateUI();
	}

    /**
     * Only the title and icon change. The description, fun-fact title and quote from any earlier
     * mode stay as they were.
     */
    public void setStatisticsSoonMode() {
        setTitle(getResources().getString(R.string.emptyscreen_soon_title));
		Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ico_empty_stats);
		d.setColorFilter(ContextCompat.getColor(getContext(), R.color.app_text_secondary), PorterDuff.Mode.SRC_IN);
        setIcon(d);
		updateUI();
    }

	/**
	 * Colour setters act on the views directly and are not re-applied by updateUI.
	 */
	public void setTxtfunfactDescriptionColor(int textColor){
		txtFunfactDescription.setTextColor(textColor);
	}

	public void setTxtTextColor(int textColor){
		txtText.setTextColor(textColor);
	}

	public void setTxtTitleColor(int textColor){
		txtTitle.setTextColor(textColor);
	}

}
