/*
 * Inflates a two-text layout into itself. Each setter writes its text and sets its view's
 * visibility from the same string, so passing null or empty hides that line.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Custom view with a title and subtitle text
 * The title and the subtitle are each hidden while their text is empty
 */
public class InfoBubble extends LinearLayout {

    private TextView title;
    private TextView text;

    private View view;

    public InfoBubble(Context context) {
        super(context);
        init();
    }

    public InfoBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns the root, so view is this bubble itself and
        // setPadding below pads the bubble.
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_info_bubble, this, true);
        title = view.findViewById(R.id.info_bubble_title);
        text = view.findViewById(R.id.info_bubble_subtitle);

        // Both lines start hidden, so an unset line takes no space.
        title.setVisibility(GONE);
        text.setVisibility(GONE);
    }

    public void setTitle(String title) {
        this.title.setText(title);
        setTextViewVisibility(this.title, title);
    }

    public void setText(String subtitle) {
        text.setText(subtitle);
        setTextViewVisibility(text, subtitle);
    }

    /**
     * Applies one pixel value to all four sides.
     */
    public void setPadding(int paddingPx) {
        view.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
    }

    private void setTextViewVisibility(TextView textView, String text) {
        textView.setVisibility(text != null && text.length() > 0 ? VISIBLE : GONE);
    }
}
