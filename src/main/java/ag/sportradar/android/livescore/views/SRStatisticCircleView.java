/*
 * Inflates a layout holding a text view over an SRStatisticBackgroundCircleView and drives both
 * from one value; the object is not itself a view, so callers add getView() to their hierarchy.
 * updateView shows the value divided by ten with one decimal and passes it to the background arc,
 * animating the text's scale when asked. setEmpty shows a placeholder string and clears the arc.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

/**
 * A circular statistic view that shows a value in range [0..100] as a number with one decimal
 * over an arc filled in proportion to the value.
 */

public class SRStatisticCircleView {
    private View view;

    private TextView statisticValueText;
    private SRStatisticBackgroundCircleView backgroundCircleView;
    private String emptyText;

    /**
     * MIN_VALUE marks that no value has been shown yet, so the first valid updateView always
     * applies.
     */
    private int currentValue = Integer.MIN_VALUE;

    private ObjectAnimator textViewScaleAnimator;

    public SRStatisticCircleView(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.view_ui_statistic_circle, parent, false);

        statisticValueText = (TextView) view.findViewById(R.id.statistic_value_text);
        backgroundCircleView = (SRStatisticBackgroundCircleView) view.findViewById(R.id.statistic_background);

        emptyText = context.getResources().getString(R.string.score_empty);

        // Scales the text from 0 to 1 with overshoot, using the same 300 ms delay and 800 ms
        // duration as the background arc's animation, so both run together.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
        textViewScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(statisticValueText, pvhX, pvhY);
        textViewScaleAnimator.setInterpolator(new OvershootInterpolator());
        textViewScaleAnimator.setStartDelay(300);
        textViewScaleAnimator.setDuration(800);
    }

    public View getView() {
        return view;
    }

    /**
     * Values outside 0..100 are logged and ignored, and repeating the current value does nothing.
     * Example: 57 becomes "5." followed by a 70%-size "7", and 100 becomes "10.0".
     */
    public void updateView(int statisticValue, boolean animate) {
        if (statisticValue >= 0 && statisticValue <= 100) {
            if (currentValue != statisticValue) {
                currentValue = statisticValue;
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

                stringBuilder.append(String.format("%d.", statisticValue / 10));
                int start = stringBuilder.length();
                stringBuilder.append(String.format("%d", statisticValue % 10));

                stringBuilder.setSpan(new RelativeSizeSpan(0.7f), start, stringBuilder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                statisticValueText.setText(stringBuilder);
                backgroundCircleView.drawValue(statisticValue, animate);

                if (animate) {
                    // Scale is set to 0 first so the text stays hidden through the start delay
                    // instead of showing at its old scale.
                    statisticValueText.setScaleX(0);
                    statisticValueText.setScaleY(0);
                    if (textViewScaleAnimator.isRunning()) {
                        textViewScaleAnimator.cancel();
                    }
                    textViewScaleAnimator.start();
                } else {
                    // Without animation the text is shown at full size at once, which also undoes
                    // a scale left at 0 by an earlier animated update.
                    statisticValueText.setScaleX(1);
                    statisticValueText.setScaleY(1);
                }
            }
        } else {
            Log.w("SRLivescoreLog", "SRStatisticCircleView: updateView() - statisticValue should be in range [0..100]!");
        }
    }

    /**
     * Draws an empty arc without animation.
     */
    public void setEmpty() {
        statisticValueText.setText(emptyText);
        backgroundCircleView.drawValue(0, false);
    }
}
