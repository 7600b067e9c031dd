/*
 * Draws two vertical form bars, home left and away right of center, above a caption, each with its
 * value shown as a large integer part and a smaller last digit. setData stores the values and
 * calls calculateDimensions, which sizes the bars as a percentage of the space above the caption
 * and prepares both value labels. An AnimatorSet then drives two Property objects, one growing the
 * bars and one scaling the labels with an overshoot; every property set invalidates, and onDraw
 * reads both progress fields. With animation off, both progress fields jump straight to 1.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.internal.base.SRView;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.OvershootInterpolator;

public class SRMatchTeamsForm extends SRView {

    /**
     * Relative size of the trailing digit, used both for its span and for estimating the label
     * width.
     */
    public static final float SMALL_VALUE_FACTOR = 0.7f;

    public SRMatchTeamsForm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRMatchTeamsForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Field initializers, including the getContext-based colors and dp sizes, run before this
        // body, so init can already use them.
        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.SRView, defStyleAttr, 0 );
        try {
            homeColor = a.getColor(R.styleable.SRView_homeColor, ContextCompat.getColor(context, R.color.app_home));
            awayColor = a.getColor(R.styleable.SRView_awayColor, ContextCompat.getColor(context, R.color.app_away));
        } finally {
            a.recycle();
        }

        // Paints, caption text and animators exist only outside the layout editor.
        if (!isInEditMode()) {
            init();
        }
    }

    protected Paint homePaint;
    protected Paint awayPaint;
    protected Paint textPaint;
    protected TextPaint valuePaint;
    private int center;
    private int valueY;
    private ValueText homeText;
    private ValueText awayText;

    /**
     * Progress of bar height and label scale; the label value passes 1 briefly under its overshoot
     * interpolator.
     */
    private float formBarProgress = 0;
    private float formTextScale = 0;
    private final FloatEvaluator floatEvaluator = new FloatEvaluator();

    private int home = 0;
    private int away = 0;
    private String text = "";
    protected int homeColor, awayColor;
    protected int textColor = ContextCompat.getColor(getContext(), R.color.app_secondary);
    protected int valueColor = ContextCompat.getColor(getContext(), R.color.match_details_info_form_color);
    private Rect homeRect;
    private Rect awayRect;
    private Rect textRect = new Rect();

    protected int desiredWidth = Utils.convertDpToPixels(100, getResources());
    protected int desiredHeight = Utils.convertDpToPixels(100, getResources());
    protected int margin = Utils.convertDpToPixels(5, getResources());
    protected int tapeWidth = Utils.convertDpToPixels(10, getResources());

    /**
     * Height a bar keeps at value 0.
     */
    private int minimumHeight = Utils.convertDpToPixels(2, getResources());

    private AnimatorSet animatorSet;

    @Override
    protected int getDesiredHeight() {
        return desiredHeight;
    }

    @Override
    protected int getDesiredWidth() {
        return desiredWidth;
    }

    @Override
    protected void calculateDimensions() {
        center = getWidth()/2;
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        // Bars stand on a baseline above the caption: height 300, caption height 30 and margin 15
        // give bottom 255.
        int bottom = getHeight() - textRect.height() - margin;

        // A value maps to a height between minimumHeight and the full space: minimumHeight 6 and
        // value 50 give 249*50/100 + 6 = 130, so the top is at 125; values above 100 push the top
        // above the view.
        int h1 = bottom - ((bottom - minimumHeight) * home /100 + minimumHeight);
        int h2 = bottom - ((bottom - minimumHeight) * away /100 + minimumHeight);


        // Each bar is tapeWidth wide and sits margin away from the center line on its side.
        homeRect = new Rect(center- margin - tapeWidth, h1, center- margin, bottom);
        awayRect = new Rect(center+ margin, h2, center+ margin+ tapeWidth, bottom);

        valueY = homeRect.bottom;

        // Labels are centered between the view edge and the outer side of each bar.
        homeText = calculateValueTextPosition(home, homeRect.left / 2);
        awayText = calculateValueTextPosition(away, (getWidth() + awayRect.right) / 2);
    }

    /**
     * Splits the value into tenths: 73 becomes "7." plus a smaller "3", and -5 becomes "0." and
     * "-5". The combined width adds the small part's full-size width scaled by SMALL_VALUE_FACTOR,
     * and textX centers that width on baseOffsetX.
     */
    private ValueText calculateValueTextPosition(int value, int baseOffsetX) {
        final Rect textRectLarge = new Rect();
        final Rect textRectSmall = new Rect();
        final String largeDisplayValue = getLargeDisplayValue(value);
        final String smallDisplayValue = getSmallDisplayValue(value);

        valuePaint.getTextBounds(largeDisplayValue, 0, largeDisplayValue.length(), textRectLarge);
        valuePaint.getTextBounds(smallDisplayValue, 0, smallDisplayValue.length(), textRectSmall);

        final int totalTextWidth = Math.round(textRectLarge.width() + textRectSmall.width() * SMALL_VALUE_FACTOR);
        final int textX = baseOffsetX - totalTextWidth / 2;

        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(largeDisplayValue);
        int start = stringBuilder.length();
        stringBuilder.append(smallDisplayValue);
        stringBuilder.setSpan(new RelativeSizeSpan(SMALL_VALUE_FACTOR), start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The layout wraps at the width value; ValueText reads its height from it for vertical
        // placement.
        final StaticLayout strLayout = new StaticLayout(stringBuilder, valuePaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        return new ValueText(textX, totalTextWidth, strLayout);
    }

    private void init(){
        setDrawingCacheEnabled(true);

        homePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        homePaint.setStyle(Paint.Style.FILL);
        homePaint.setColor(homeColor);

        awayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        awayPaint.setStyle(Paint.Style.FILL);
        awayPaint.setColor(awayColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontManager.getFont(getContext(), FontManager.Font.RegularFont));
        textPaint.setTextSize(Utils.convertSpToPixels(11, getResources()));

        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(valueColor);
        valuePaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setTypeface(FontManager.getFont(getContext(), FontManager.Font.BoldFont));
        valuePaint.setTextSize(Utils.convertSpToPixels(28, getResources()));

        text = getResources().getString(R.string.panel_general_form_index).toUpperCase();

        // Both animators run together for 500 ms after a 100 ms delay; the Property setters
        // invalidate, so no update listener is needed.
        final ObjectAnimator formBarProperty = ObjectAnimator.ofFloat(this, FORM_BAR_PROPERTY, 0, 1);
        formBarProperty.setDuration(500);

        final ObjectAnimator formValueProperty = ObjectAnimator.ofFloat(this, FORM_TEXT_SCALE_PROPERTY, 0, 1);
        formValueProperty.setDuration(500);
        formValueProperty.setInterpolator(new OvershootInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(formBarProperty, formValueProperty);
        animatorSet.setStartDelay(100);
    }

    /**
     * calculateDimensions runs first so onDraw gets fresh rects; a running set is cancelled and
     * restarted, so both properties begin again at 0.
     */
    public void setData(int home, int away, boolean animate){
        this.home = home;
        this.away = away;

        calculateDimensions();
        if(animate) {
            if(animatorSet.isRunning()) animatorSet.cancel();
            animatorSet.start();
        }else{
            formBarProgress = 1;
            formTextScale = 1;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The caption baseline is at the view bottom, and the line, drawn with the caption paint,
        // runs along the bar baseline.
        canvas.drawText(text, center, canvas.getHeight(), textPaint);
        canvas.drawLine(0, homeRect.bottom, canvas.getWidth(), homeRect.bottom, textPaint);

        // Bar tops move from the bottom toward the target top with formBarProgress: bottom 255,
        // top 125 and progress 0.5 give 190.
        final Float h1 = floatEvaluator.evaluate(formBarProgress, homeRect.bottom, homeRect.top);
        canvas.drawRect(homeRect.left, h1, homeRect.right, homeRect.bottom, homePaint);

        final Float h2 = floatEvaluator.evaluate(formBarProgress, awayRect.bottom, awayRect.top);
        canvas.drawRect(awayRect.left, h2, awayRect.right, awayRect.bottom, awayPaint);

        drawFormText(canvas, homeText);
        drawFormText(canvas, awayText);
    }

    /**
     * Moves the origin so the label's layout ends on the bar baseline and scales about the label's
     * center; restoring keeps the second label from inheriting this transform.
     */
    private void drawFormText(final Canvas canvas, final ValueText valueText) {
        canvas.save();
        canvas.translate(valueText.textX, valueY - valueText.textHeight);
        canvas.scale(formTextScale, formTextScale, valueText.textWidth / 2f, valueText.textHeight / 2f);
        valueText.layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Integer division drops the last digit: 73 gives "7.".
     */
    private static String getLargeDisplayValue(final int value) {
        return String.format("%d.", value / 10);
    }

    private static String getSmallDisplayValue(final int value) {
        return String.valueOf(value % 10);
    }

    /**
     * ObjectAnimator target for the bar progress; each set triggers a redraw.
     */
    private static final Property<SRMatchTeamsForm, Float> FORM_BAR_PROPERTY = new Property<SRMatchTeamsForm, Float>(Float.class, "FORM_BAR_PROPERTY") {

        @Override
        public Float get(final SRMatchTeamsForm object) {
            return object.formBarProgress;
        }

        @Override
        public void set(final SRMatchTeamsForm object, final Float value) {
            object.formBarProgress = value;
            object.invalidate();
        }
    };

    private static final Property<SRMatchTeamsForm, Float> FORM_TEXT_SCALE_PROPERTY = new Property<SRMatchTeamsForm, Float>(Float.class, "FORM_TEXT_SCALE_PROPERTY") {

        @Override
        public Float get(final SRMatchTeamsForm object) {
            return object.formTextScale;
        }

        @Override
        public void set(final SRMatchTeamsForm object, final Float value) {
            object.formTextScale = value;
            object.invalidate();
        }
    };

    /**
     * A prepared label: left x, estimated width, layout height and the layout to draw.
     */
    private static class ValueText {

        public final int textX;
        public final int textWidth;
        public final int textHeight;
        public final StaticLayout layout;

        private ValueText(final int textX, final int textWidth, final StaticLayout layout) {
            this.textX = textX;
            this.textWidth = textWidth;
            this.layout = layout;
            this.textHeight = layout.getHeight();
        }
    }
}
