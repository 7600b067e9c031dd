/*
 * Base for match-detail sections. The constructor inflates a shared wrapper with a loader, a title
 * and the subclass content, shows only the loader, and sets the title. setMatch stores the match
 * and calls render. render hides the loader and shows or hides the content and title depending on
 * what populateView returns. Because renderTitle runs inside this constructor, a subclass's
 * getSectionTitle is called before that subclass's own fields are initialised.
 */
package ag.sportradar.android.livescore.matchdetails.sections;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.models.SRMatchBase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class Section implements View.OnClickListener {
    //region Fields
    protected SRMatchBase match;

    /**
     * Set to true by setMatch and back to false when populateView declines to show the section.
     */
    protected boolean isVisible = false;

    private View view; // section wrapper view
    protected RelativeLayout loaderContent; // section loading animation
    protected View content; // content inflated from the given layout resource
    protected TextView title; // section title
    //endregion

    //region Constructors
    public Section(Context context, int contentResourceId, ViewGroup root) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The wrapper is not attached to root, so the caller must add getView() to a parent
        // itself.
        view = inflater.inflate(R.layout.view_ui_section, root, false);

        // section ui loader
        loaderContent = (RelativeLayout) view.findViewById(R.id.loadingAnimation);
        // The loader is shown until the first render.
        loaderContent.setVisibility(View.VISIBLE);

        LinearLayout section = (LinearLayout) view.findViewById(R.id.matchDetailsSection);
        content = inflater.inflate(contentResourceId, section, false);
        section.addView(content);
        // The content stays hidden until populateView succeeds.
        content.setVisibility(View.GONE);

        title = (TextView) view.findViewById(R.id.txtSectionTitle);
        renderTitle();
    }
    //endregion

    //region Implementation
    public void setMatch(SRMatchBase match, boolean animate) {
        this.match = match;
        isVisible = true;

        render(animate);
    }

    protected void render(boolean animate) {
        // The loader is hidden whatever populateView returns.
        loaderContent.setVisibility(View.GONE);
        if(!populateView(animate)) {
            isVisible = false;
            content.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    public View getView() {
        return view;
    }

    protected abstract boolean populateView(boolean animate);

    public abstract String getSectionTitle();

    public void renderTitle() {
        setTitle(getSectionTitle());
    }

    protected void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Does nothing by default; subclasses override it to release their own views.
     */
    public void cleanup()
    {

    }
    //endregion
}
