/*
 * Draws a ring of round, toggleable item buttons around a circle, with a wrapped label beside each
 * button and a three-line text block in the middle, and fades these parts in one after another.
 * setData stores the strings and items and sets the angle between items; onSizeChanged fixes the
 * ring's center and radius; onDraw places each item on the ring, records its hit rectangle and
 * lays out its label. onTouch hit-tests those rectangles, so an item reacts only after it has been
 * drawn once. A hit toggles the item, shows the progress bar over the center and hands the whole
 * list to the listener; the center text stays hidden until hideLoading is called.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.GeometryHelpers;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.sdk.enums.SRConstEventTypes;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * A round view that displays list of small circle views with icons in it and central circle.
 * Clicking on small circle views will toggle their state.
 */

public class SRRoundSelectionView extends FrameLayout implements View.OnTouchListener {
    /**
     * Each of these adds one unit to the animation's end value: one step for the outer circle
     * before the items, one for the center text after them.
     */
    private static final int ANIMATION_BEFORE_ITEMS = 1;
    private static final int ANIMATION_AFTER_ITEMS = 1;

    /**
     * Animated property behind drawAnimator; each set stores the value and requests a redraw, so
     * every animation frame repaints the view with new alpha values.
     */
    private final Property<SRRoundSelectionView, Float> DRAW_PROGRESS_PROPERTY = new Property<SRRoundSelectionView, Float>(Float.class, "DRAW_PROGRESS_PROPERTY") {
        @Override
        public Float get(SRRoundSelectionView object) {
            return object.drawProgress;
        }

        @Override
        public void set(SRRoundSelectionView object, Float value) {
            object.drawProgress = value;
            object.invalidate();
        }
    };

    /**
     * Counts fade steps: step 0 is the outer circle, step i+1 is item i and step items.size()+1 is
     * the center text; calculateAlpha turns it into per-element alpha.
     */
    private float drawProgress = 0;
    /**
     * The 0..1 range given here is replaced in setData by 0..items.size()+2 before each start.
     */
    private ObjectAnimator drawAnimator = ObjectAnimator.ofFloat(this, DRAW_PROGRESS_PROPERTY, 0, 1);

    private Paint _pMain;
    /**
     * Icon paints: the SRC_IN filters set in init recolor every non-transparent icon pixel, white
     * for selected items and the active icon color for the others.
     */
    private Paint _pActive;
    private Paint _pInActive;
    private Paint _pItem;
    private Paint _pText;
    private Paint _pItemText;
    private Paint _pItemSmallText;

    private String text;
    private String title;
    private String subtitle;

    private List<RoundSelectionItem> items = new ArrayList<>();

    /**
     * _cActive is replaced by the textColor attribute in init when the layout sets one; it colors
     * unselected labels, the center title and the subtitle.
     */
    private int _cInactive = ContextCompat.getColor(getContext(), R.color.app_tertiary);
    private int _cActive = ContextCompat.getColor(getContext(), R.color.app_text);
    private int _cActiveIco = ContextCompat.getColor(getContext(), R.color.active_ico_color);
    private int _cText = Color.BLACK;
    private String customFontPath;

    /**
     * measureRect holds the bounds of "GOAL" and serves as the label line height; titleMeasure
     * holds those of "10" in the large font and spaces the title and subtitle around the center
     * number; itemMeasureRect is scratch space for drawClampedText.
     */
    private Rect measureRect = new Rect();
    private Rect itemMeasureRect = new Rect();
    private Rect titleMeasure = new Rect();

    private float radius = 0;
    private float centerX;
    private float centerY;

    /**
     * Angle between neighbouring items: 360 divided by the item count, or 0 when there are none.
     */
    private float degreesStep = 0;

    private float itemRadius;
    private float smallTextSize;
    private float smallerTextSize;
    private float largeTextSize;
    private float padding;
    private float stroke;

    private OnNotificationChangeListener onNotificationToggleListener;
    private ProgressBar progressBar;

    /**
     * Shared by all item labels, so setText resets it for each title in onDraw.
     */
    private BreakIterator breakIterator = BreakIterator.getWordInstance();

    private final IntEvaluator intEvaluator = new IntEvaluator();

    // false means no custom text color was set
    private boolean hasCustomTextColor;
    /**
     * -1 is only a default; hasCustomTextColor decides whether it is used.
     */
    private int customTextColor = -1;
    protected int width;
    protected int height;

    /**
     * Views built in code get their progress bar here; inflated views get it in onFinishInflate.
     */
    public SRRoundSelectionView(Context context) {
        super(context);
        init();
        int progressBarSize = Utils.convertDpToPixels(50, getResources());
        progressBar = new ProgressBar(getContext());
        addView(progressBar);
        progressBar.setLayoutParams(new LayoutParams(progressBarSize, progressBarSize));
        progressBar.setVisibility(View.INVISIBLE);
    }

    public SRRoundSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int[] attributes = new int[] {
                android.R.attr.textColor
        };

        // Reads only android:textColor; init runs after this so the color can replace _cActive.
        final TypedArray ta = context.obtainStyledAttributes(attrs, attributes);
        customTextColor = ta.getColor(0, -1);
        hasCustomTextColor = ta.hasValue(0);
        ta.recycle();
        init();
    }

    public SRRoundSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    /**
     * Sets one typeface on all given paints: the asset at customFontPath when that path is
     * non-empty and loads, otherwise the regular font from FontManager.
     */
    private void initPaintFonts(Paint... textPaints) {
        Typeface regularFontTypeface = FontManager.getFont(getContext(), FontManager.Font.RegularFont);

        if (customFontPath != null && customFontPath.length() > 0) {
            Typeface customFontTypeface = Typeface.createFromAsset(getContext().getAssets(), customFontPath);
            if (customFontTypeface != null) {
                regularFontTypeface = customFontTypeface;
            }
        }

        for (Paint p : textPaints) {
            p.setTypeface(regularFontTypeface);
        }
    }

    /**
     * Converts the fixed dp and sp sizes to pixels and builds every paint; calculateDimensions and
     * onDraw both rely on these paints.
     */
    private void init() {
        setWillNotDraw(false);

        // Item circles have a 25dp radius; the hit rectangles built in onDraw reach 1.5 times that
        // from the item center.
        itemRadius = Utils.convertDpToPixels(25, getResources());
        smallTextSize = Utils.convertSpToPixels(10, getResources());
        smallerTextSize = Utils.convertSpToPixels(9, getResources());
        largeTextSize = Utils.convertSpToPixels(48, getResources());
        padding = Utils.convertDpToPixels(5, getResources());
        stroke = Utils.convertDpToPixels(2, getResources());

        if (hasCustomTextColor) {
            _cActive = customTextColor;
        }

        _pMain = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pMain.setStyle(Paint.Style.STROKE);
        _pMain.setTextAlign(Paint.Align.CENTER);
        _pMain.setColor(_cInactive);
        _pMain.setStrokeWidth(stroke);

        _pItem = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pItem.setStyle(Paint.Style.FILL);
        _pItem.setTextAlign(Paint.Align.CENTER);
        _pItem.setColor(_cInactive);

        _pActive = new Paint();
        _pActive.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

        _pInActive = new Paint();
        _pInActive.setColorFilter(new PorterDuffColorFilter(_cActiveIco, PorterDuff.Mode.SRC_IN));

        _pItemText = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pItemText.setTextAlign(Paint.Align.CENTER);
        _pItemText.setColor(_cText);
        _pItemText.setTextSize(smallTextSize);

        _pText = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pText.setTextAlign(Paint.Align.CENTER);
        _pText.setColor(_cText);
        _pText.setTextSize(largeTextSize);

        _pItemSmallText = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pItemSmallText.setTextAlign(Paint.Align.CENTER);
        _pItemSmallText.setColor(_cActive);
        _pItemSmallText.setTextSize(smallerTextSize);

        initPaintFonts(_pItemText, _pText, _pItemSmallText);

        // The view listens to its own touches so onTouch can hit-test the item rectangles.
        setOnTouchListener(this);

        // One second covers the whole fade sequence, so more items mean shorter steps. Example: 3
        // items give an end value of 5, so each step lasts 200 ms.
        drawAnimator.setDuration(1000);
    }

    /**
     * The progress bar is added after inflation, or in the constructor for views built in code,
     * and positioned by hand in calculateDimensions.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int progressBarSize = Utils.convertDpToPixels(50, getResources());
        progressBar = new ProgressBar(getContext());
        addView(progressBar);
        progressBar.setLayoutParams(new LayoutParams(progressBarSize, progressBarSize));
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The layout values depend on the size, so they are recomputed on every size change.
        calculateDimensions();
    }


    /**
     * Skipped in the layout editor. Example: a 400 by 500 pixel view with itemRadius 25 and
     * padding 5 gets radius 100, centerX 200 and centerY (500 - 60) / 2 = 220, centering the ring
     * as if the view were shorter by one item diameter plus two paddings.
     */
    private void calculateDimensions() {
        if (isInEditMode()) {
            return;
        }

        _pItemText.getTextBounds("GOAL", 0, "GOAL".length(), measureRect);
        _pText.getTextBounds("10", 0, "10".length(), titleMeasure);

        // width / 4 is integer division before the float conversion, so the radius is a whole
        // number of pixels.
        radius = width / 4;
        centerX = width / 2;
        centerY = ((float) height - (itemRadius * 2 + padding * 2)) / 2;

        // Centers the progress bar on the ring's center, where the center text is drawn.
        progressBar.setX(centerX - progressBar.getLayoutParams().width / 2f);
        progressBar.setY(centerY - progressBar.getLayoutParams().height / 2f);
    }

    /**
     * Gives the element at position index an alpha of 0 before its step, rising linearly across
     * one unit of progress, and 255 after. Example: at progress 2.5, index 1 gets 255, index 2
     * gets 127 (half of 255, truncated) and index 3 gets 0.
     */
    private int calculateAlpha(float overallProgress, int index) {
        final float relativeProgress = Math.max(Math.min(overallProgress - index, 1), 0);
        return intEvaluator.evaluate(relativeProgress, 0, 255);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The outer ring is step 0, the first to fade in.
        _pMain.setAlpha(calculateAlpha(drawProgress, 0));
        canvas.drawCircle(centerX, centerY, radius, _pMain);

        float degrees = 0f;
        _pItemText.setTextAlign(Paint.Align.CENTER);
        _pItemText.setColor(_cText);
        Point intersection;
        for (int i = 0; i < items.size(); i++) {
            RoundSelectionItem item = items.get(i);
            // Items start at angle 0 and advance by degreesStep; an item with no intersection
            // point is not drawn and keeps its previous hit rectangle.
            intersection = GeometryHelpers.getCircleIntersection(centerX, centerY, radius, degrees);
            if (intersection == null) {
                continue;
            }

            final int itemAlpha = calculateAlpha(drawProgress, i + 1);
            _pActive.setAlpha(itemAlpha);
            _pInActive.setAlpha(itemAlpha);

            // The hit rectangle is a square around the item center with half-side 1.5 times
            // itemRadius, truncated to int; onTouch tests against it. Example: itemRadius 25 gives
            // 37, a 74-pixel square.
            int bounds = (int) (itemRadius * 1.5f);
            item.setBounds(intersection.x - bounds,
                    intersection.y - bounds,
                    intersection.x + bounds,
                    intersection.y + bounds);


            // Selected items are filled with the active icon color and get white icons; unselected
            // ones use the inactive fill and tinted icons.
            _pItem.setColor(item.selected ? _cActiveIco : _cInactive);
            _pItemText.setColor(item.selected ? _cText : _cActive);

            _pItem.setAlpha(itemAlpha);
            _pItemText.setAlpha(itemAlpha);
            canvas.drawCircle(intersection.x, intersection.y, itemRadius, _pItem);
            if (item.icon != null) {
                // The icon is centered on the item at its own pixel size; it is not scaled to
                // itemRadius.
                canvas.drawBitmap(item.getIcon(),
                        intersection.x - item.getIcon().getWidth()/2,
                        intersection.y - item.getIcon().getHeight()/2,
                        item.selected ? _pActive : _pInActive);
            }

            // A point at the same angle on a ring 1.5 times larger decides on which side of the
            // item the label goes.
            intersection = GeometryHelpers.getCircleIntersection(centerX, centerY, radius * 1.5f, degrees);

            float x;
            float y = intersection.y;
            float maxTextWidth;
            // Left-side labels are centered in the space between the view's left edge and the hit
            // rectangle, less two paddings; right-side labels likewise toward the right edge; top
            // and bottom labels get the full width, and those below center move down one line
            // height. Example: bounds.left 60 and padding 5 give maxTextWidth 50 and x 35.
            if (intersection.x < centerX - padding) {
                maxTextWidth = item.bounds.left - 2 * padding;
                x = item.bounds.left - maxTextWidth/2;
            } else if (intersection.x > centerX + padding){
                maxTextWidth = width - item.bounds.right - 2 * padding;
                x = item.bounds.right + maxTextWidth / 2;
            } else {
                maxTextWidth = width - 2 * padding;
                x = intersection.x;
                if (y > centerY) {
                    y += measureRect.height();
                }

            }
            // breakText returns how many leading characters fit in maxTextWidth; that character
            // count, not a measured width, is the line length used for wrapping below.
            int numOfChars = _pItemText.breakText(item.getTitle(), true, maxTextWidth, null);
            if (numOfChars < item.getTitle().length()) {
                String text = "";
                int firstIndex;
                int lastIndex;
                int start;
                // Collects word segments into a line; when the next segment would take the line
                // past numOfChars characters from start, the current line is drawn and a new one
                // begins lower by one line height plus padding. Example: with numOfChars 8,
                // "Yellow card" is drawn as "Yellow" then "card".
                breakIterator.setText(item.getTitle());
                lastIndex = breakIterator.first();
                start = lastIndex;
                while (lastIndex != BreakIterator.DONE) {
                    firstIndex = lastIndex;
                    lastIndex = breakIterator.next();
                    if (lastIndex - start > numOfChars) {
                        // A word longer than a whole line is taken by itself and drawn on its own
                        // line, even though it is wider than maxTextWidth.
                        if (text.equals("")) {
                            //suddenly the word is too long, just break it then...
                            text = item.getTitle().substring(firstIndex, lastIndex);
                            firstIndex = lastIndex;
                            lastIndex = breakIterator.next();
                        }
                        drawClampedText(canvas, text.trim(), x, y, _pItemText);
                        y += measureRect.height() + padding;
                        text = "";
                        start = firstIndex;
                    }
                    // Once the boundaries run out, any remaining line is drawn.
                    if (lastIndex != BreakIterator.DONE)
                        text += item.getTitle().substring(firstIndex, lastIndex);
                    else if (!text.equals(""))
                        drawClampedText(canvas, text.trim(), x, y, _pItemText);
                }
            } else {
                drawClampedText(canvas, item.getTitle(), x, y, _pItemText);
            }

            degrees += degreesStep;
        }

        // The center block is the last fade step; it needs all three strings and stays hidden
        // while the progress bar is visible.
        if (title != null && text != null && subtitle != null && progressBar.getVisibility() != View.VISIBLE) {
            final int itemAlpha = calculateAlpha(drawProgress, items.size() + 1);
            _pText.setAlpha(itemAlpha);
            // Subtracting half of ascent plus descent centers the glyphs vertically on centerY,
            // because ascent is negative.
            canvas.drawText(text, centerX, centerY - (_pText.descent() + _pText.ascent()) / 2f, _pText);

            _pItemText.setColor(_cActive);
            _pItemText.setAlpha(itemAlpha);
            // The subtitle sits below the number and the title above it, each offset by half the
            // height of "10" plus two paddings.
            canvas.drawText(subtitle, centerX, centerY + titleMeasure.height() / 2 + 2 * padding - (_pItemText.descent() + _pItemText.ascent()) / 2f, _pItemSmallText);

            _pItemText.setColor(_cActive);
            _pItemText.setAlpha(itemAlpha);
            canvas.drawText(title, centerX, centerY - titleMeasure.height() / 2 - 2 * padding - (_pItemText.descent() + _pItemText.ascent()) / 2f, _pItemText);
        }
    }

    /**
     * Draws text centered at x, moved inward so it stays within 0..width. Example: width 400, text
     * 100 wide and x 20 draw at 50.
     */
    private void drawClampedText(Canvas canvas, String text, float x, float y, Paint p) {
        p.getTextBounds(text, 0, text.length(), itemMeasureRect);
        canvas.drawText(text, Math.max(itemMeasureRect.width()/2f, Math.min(width - itemMeasureRect.width()/2f, x)), y, p);
    }

    /**
     * While the bar is visible, onDraw leaves out the center text.
     */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts only on ACTION_UP and only when a listener is set, and returns true for every event so
     * the rest of the gesture keeps coming here. Only the first item whose rectangle holds the
     * point toggles; the listener then gets the full list, and the loading state stays until
     * hideLoading.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (onNotificationToggleListener != null && items != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean change = false;
                for (RoundSelectionItem item : items) {
                    if (item.isInBounds((int)event.getX(), (int)event.getY())) {
                        change = true;
                        item.toggleSelected();
                        break;
                    }
                }
                if (change) {
                    showLoading();
                    onNotificationToggleListener.onNotificationSubscriptionChanged(items);
                    invalidate();
                }
            }
            return true;
        }

        return true;
    }

    /**
     * Called after a tap toggles an item, with the full item list including that change.
     */
    public interface OnNotificationChangeListener {
        void onNotificationSubscriptionChanged(List<RoundSelectionItem> items);
    }

    public void setOnNotificationToggleListener(OnNotificationChangeListener onNotificationToggleListener) {
        this.onNotificationToggleListener = onNotificationToggleListener;
    }

    /**
     * Copies the items into the view's own list, so later changes to the caller's list do not
     * reach the view, while the item objects themselves are shared and changed by onDraw and
     * onTouch. Example: 4 items give degreesStep 90, items at 0, 90, 180 and 270 degrees, and an
     * animation from 0 to 6.
     */
    public void setData(String title, String text, String subtitle, List<RoundSelectionItem> items, boolean animate) {
        this.title = title;
        this.text = text;
        this.subtitle = subtitle;

        this.items.clear();
        this.items.addAll(items);

        degreesStep = 0;
        if (this.items.size() > 0) {
            degreesStep = 360f / items.size();
        }
        if (animate) {
            if (drawAnimator.isRunning()) {
                drawAnimator.cancel();
            }
            drawProgress = 0;
            // Ending at items + 2 gives the outer ring, each item and the center text one full
            // fade step each.
            drawAnimator.setFloatValues(0, this.items.size() + ANIMATION_BEFORE_ITEMS + ANIMATION_AFTER_ITEMS);
            drawAnimator.start();
        } else {
            // Without animation the progress jumps to its end, so everything is drawn fully
            // opaque.
            drawProgress = this.items.size() + ANIMATION_BEFORE_ITEMS + ANIMATION_AFTER_ITEMS;
            invalidate();
        }
    }

    /**
     * One ring entry: label, icon, selection state and the event types it stands for; its bounds
     * are written by onDraw and read by isInBounds.
     */
    public static class RoundSelectionItem {
        private String title;
        private List<SRConstEventTypes> values = new ArrayList<>();
        private Bitmap icon;
        private boolean selected;
        private Rect bounds = new Rect();

        /**
         * iconDrawable must be a BitmapDrawable; a null value or drawable is skipped.
         */
        public RoundSelectionItem(String title, SRConstEventTypes value, boolean selected, Drawable iconDrawable) {
            this.title = title;
            if (value != null) {
                values.add(value);
            }
            this.selected = selected;
            if (iconDrawable != null) {
                icon = ((BitmapDrawable) iconDrawable).getBitmap();
            }
        }

        /**
         * Bounds stay empty until the item is drawn, and an empty Rect contains no point, so an
         * undrawn item never matches.
         */
        public boolean isInBounds(int x, int y) {
            return bounds.contains(x, y);
        }

        public String getTitle() {
            return title;
        }

        public List<SRConstEventTypes> getValues() {
            return values;
        }

        public boolean isSelected() {
            return selected;
        }

        public Bitmap getIcon() {
            return icon;
        }

        public void setBounds(int left, int top, int right, int bottom) {
            bounds.left = left;
            bounds.top = top;
            bounds.right = right;
            bounds.bottom = bottom;
        }

        public void toggleSelected() {
            selected = !selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Lets one item cover several event types; null is ignored.
         */
        public void addValue(SRConstEventTypes value) {
            if (value != null) {
                values.add(value);
            }
        }
    }

    /**
     * Reapplies the typeface to the three text paints; nothing here calls invalidate, so the
     * change shows at the next redraw.
     */
    public void setCustomFontPath(String fontPath) {
        customFontPath = fontPath;
        initPaintFonts(_pItemText, _pText, _pItemSmallText);
    }
}
