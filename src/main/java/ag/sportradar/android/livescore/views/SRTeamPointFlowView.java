/*
 * Draws a horizontal row of point markers for one team, newest at the right edge, and animates the
 * change when a new list arrives. setPointFlow keeps at most the last twelve items, reverses them
 * into pointFlow, and picks which of three ObjectAnimators to start by comparing the new and
 * previous sizes and the active flag. The animators drive setMovementProgress,
 * setItemMarginProgress and setPointSizeProgress by property name, and every frame calls
 * invalidate. onDraw reads those progress fields to slide items, stretch the spacing and grow the
 * item at index 0 or 1. It uses drawWidth and centerY from calculateDimensions.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.internal.base.SRView;
import ag.sportradar.sdk.enums.SRConstGameScoreType;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SRTeamPointFlowView extends SRView implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Values for setAnimationType: parallel grows the index 0 or index 1 item alongside the slide,
     * while sequential grows a point only when the count of decided items rises.
     */
    public static final int ANIMATION_TYPE_PARALLEL = 0;
    public static final int ANIMATION_TYPE_SEQUENTIAL = 1;

    /**
     * Any value other than the circle type makes lost items draw as an X.
     */
    public static final int LOSE_DRAW_TYPE_CIRCLE = 0;
    public static final int LOSE_DRAW_TYPE_CROSS = 1;

    /**
     * Values of TeamPointFlowDrawItem.itemStatus; the status picks the marker's radius and color.
     */
    public static final int ITEM_STATUS_NO_WINNER = 0;
    public static final int ITEM_STATUS_WON = 1;
    public static final int ITEM_STATUS_LOST = 2;

    /**
     * Up to this many items, spacing is fixed as if six were present, so a short flow does not
     * stretch across the full width; above it, the spacing shrinks to fit all items.
     */
    private static final int FULL_WIDTH_ITEM_COUNT = 6;
    /**
     * setPointFlow keeps only the last this many items of the incoming list.
     */
    private static final int ITEM_TRIM_LIMIT = 12;

    private float smallCircleRadius;
    private float drawPadding;
    private float largeCircleRadius;
    private float mediumCircleRadius;
    private int colorDark;
    private int colorAce;
    private int colorDoubleFault;
    private int colorLight;
    private int loseDrawType = LOSE_DRAW_TYPE_CIRCLE;
    private int animationType = ANIMATION_TYPE_PARALLEL;
    private int colorBreakPoint;
    private Paint circlePaint;
    private Paint crossPaint;
    private float drawWidth;
    private float centerY;
    private List<TeamPointFlowDrawItem> pointFlow;
    private boolean isActive = false;
    /**
     * Progress fields start at 1 so drawing before any animation shows the final layout.
     */
    private float animationMovementProgress = 1f;
    private float animationPointSizeProgress = 1f;
    private float animationItemMarginProgress = 1f;

    private ObjectAnimator movementAnimator;
    private ObjectAnimator marginAnimator;
    private ObjectAnimator pointSizeAnimator;

    /**
     * Count of items whose status is not ITEM_STATUS_NO_WINNER in the last list passed in, counted
     * before trimming; sequential mode compares it to decide whether to grow a point.
     */
    private int currentEffectivePointFlowSize = 0;

    public SRTeamPointFlowView(Context context) {
        super(context);
        init(context);
    }

    public SRTeamPointFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SRTeamPointFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        Resources resources = context.getResources();

        largeCircleRadius = Utils.convertDpToPixels(4, resources);
        mediumCircleRadius = Utils.convertDpToPixels(3, resources);
        smallCircleRadius = Utils.convertDpToPixels(1, resources);
        drawPadding = Utils.convertDpToPixels(1, resources);
        colorDark = ContextCompat.getColor(context, R.color.app_secondary);
        colorLight = ContextCompat.getColor(context, R.color.app_tertiary);
        colorAce = ContextCompat.getColor(context, R.color.ace_point);
        colorDoubleFault = ContextCompat.getColor(context, R.color.double_fault_point);
        colorBreakPoint = ContextCompat.getColor(context, R.color.app_live);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(Utils.convertDpToPixels(1, resources));
        crossPaint.setColor(colorDark);

        // The property name binds to setMovementProgress by reflection, so renaming that setter
        // stops the animation from updating the field.
        movementAnimator = ObjectAnimator.ofFloat(this, "movementProgress", 0f,
                1f);
        movementAnimator.setDuration(500);
        movementAnimator.setInterpolator(new DecelerateInterpolator(1f));
        // Each frame calls onAnimationUpdate, which invalidates so onDraw picks up the new
        // progress.
        movementAnimator.addUpdateListener(this);

        marginAnimator = ObjectAnimator.ofFloat(this, "itemMarginProgress", 0f,
                1f);
        marginAnimator.setDuration(500);
        marginAnimator.setInterpolator(new DecelerateInterpolator(1f));
        marginAnimator.addUpdateListener(this);

        // Shorter than the other two animators and on an accelerating curve.
        pointSizeAnimator = ObjectAnimator.ofFloat(this, "pointSizeProgress", 0f,
                1f);
        pointSizeAnimator.setDuration(300);
        pointSizeAnimator.setInterpolator(new AccelerateInterpolator());
        pointSizeAnimator.addUpdateListener(this);
    }

    /**
     * In cross mode a lost item becomes two diagonals across a square of half-side equal to the
     * medium radius; every other case is a filled circle whose radius and color come from the
     * status and, for won items, scoringFlag. Sizes go through getItemSize so the item being
     * animated grows.
     */
    private void drawItem(Canvas canvas, TeamPointFlowDrawItem item, int index, float cx, float cy) {
        if (item.itemStatus == ITEM_STATUS_LOST && loseDrawType != LOSE_DRAW_TYPE_CIRCLE) {
            float crossSize = getItemSize(index, mediumCircleRadius);

            float left = cx - crossSize;
            float top = cy - crossSize;
            float right = cx + crossSize;
            float bottom = cy + crossSize;
            canvas.drawLine(left, top, right, bottom, crossPaint);
            canvas.drawLine(right, top, left, bottom, crossPaint);
        } else {
            float circleRadius;
            int circleColor = colorDark;
            if (item.itemStatus == ITEM_STATUS_WON) {
                circleRadius = largeCircleRadius;
                // scoringFlag is compared with the SDK's game score type codes; a won item with no
                // match keeps the dark color.
                if (item.scoringFlag == SRConstGameScoreType.ACE.getGameScoreType()) {
                    circleColor = colorAce;
                } else if (item.scoringFlag == SRConstGameScoreType.DOUBLE_FAULT.getGameScoreType()) {
                    circleColor = colorDoubleFault;
                } else if (item.scoringFlag == 3) {
                    circleColor = colorBreakPoint;
                }
            } else if (item.itemStatus == ITEM_STATUS_LOST) {
                circleRadius = mediumCircleRadius;
                circleColor = colorLight;
            } else {
                circleRadius = smallCircleRadius;
                circleColor = colorLight;
            }

            circlePaint.setColor(circleColor);

            circleRadius = getItemSize(index, circleRadius);

            canvas.drawCircle(cx, cy, circleRadius, circlePaint);
        }
    }

    /**
     * Returns itemFinalSize unless index is the animated one, then interpolates up from the small
     * radius. Parallel animates index 0 when inactive and index 1 when active; sequential animates
     * index 0 if it has a winner, else index 1. Example: small radius 1, final 4, progress 0.5
     * gives 1 + 3 * 0.5 = 2.5.
     */
    private float getItemSize(int index, float itemFinalSize) {
        boolean isInAnimation = false;
        if (animationType == ANIMATION_TYPE_PARALLEL) {
            isInAnimation = (index == 0 && !isActive) || (index == 1 && isActive);
        } else if (animationType == ANIMATION_TYPE_SEQUENTIAL) {
            isInAnimation = (index == 0 && pointFlow.get(0).itemStatus != ITEM_STATUS_NO_WINNER) ||
                    (index == 1 && pointFlow.get(0).itemStatus == ITEM_STATUS_NO_WINNER);
        }

        return isInAnimation ? smallCircleRadius + (itemFinalSize - smallCircleRadius) * animationPointSizeProgress : itemFinalSize;
    }

    /**
     * A one pixel desired size each way; the real size comes from layout.
     */
    @Override
    protected int getDesiredWidth() {
        return 1;
    }

    @Override
    protected int getDesiredHeight() {
        return 1;
    }

    @Override
    protected void calculateDimensions() {
        // Padding on both sides leaves drawWidth for the markers.
        drawWidth = widthP - 2 * drawPadding;
        centerY = heightP / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (pointFlow == null || pointFlow.isEmpty()) {
            return;
        }

        int itemsForMarginCount;
        if (pointFlow.size() <= FULL_WIDTH_ITEM_COUNT) {
            itemsForMarginCount = FULL_WIDTH_ITEM_COUNT;
        } else {
            itemsForMarginCount = pointFlow.size();
        }

        // Gap between centers, with one large radius kept free at each end. Example: drawWidth
        // 100, large radius 4, six or fewer items gives (100 - 8) / 5 = 18.4.
        float itemMargin = (drawWidth - 2 * largeCircleRadius) / (itemsForMarginCount - 1);

        int idx = 0;
        float cx;
        for (TeamPointFlowDrawItem item : pointFlow) {

            // Each item starts at the right edge, inset by padding and a large radius, then moves
            // left by its offset.
            cx = (widthP - drawPadding - largeCircleRadius);
            float offset;
            if (pointFlow.size() > FULL_WIDTH_ITEM_COUNT) {
                // In a long flow the first and last items are placed straight at their final spot.
                if (idx == 0 || idx == pointFlow.size() - 1) {
                    offset = idx * itemMargin;
                    cx = cx - offset;
                    drawItem(canvas, item, idx, cx, centerY);
                } else {
                    // Middle items slide from where they sat with one item fewer (position idx -
                    // 1, gap over count - 2) to their new spot. Example: 8 items over 92 px, old
                    // gap 15.33, new gap 13.14; idx 3 moves from offset 30.67 to 39.43 as progress
                    // goes 0 to 1.
                    float itemMarginPrevious = (drawWidth - 2 * largeCircleRadius) / (itemsForMarginCount - 2);

                    float startingOffset = (idx - 1f) * itemMarginPrevious;
                    float endOffset = idx * itemMargin;
                    float diffOffset = endOffset - startingOffset;
                    float currentOffset = startingOffset + animationItemMarginProgress * diffOffset;

                    cx = cx - currentOffset;
                    drawItem(canvas, item, idx, cx, centerY);
                }
            } else {
                if (idx == 0) {
                    offset = idx * itemMargin;
                    cx = cx - offset;
                    drawItem(canvas, item, idx, cx, centerY);
                } else {
                    // In a short flow each item after the first slides one gap left, from the slot
                    // of the item before it, as movement progress goes 0 to 1.
                    offset = (idx - 1) * itemMargin + animationMovementProgress * itemMargin;
                    cx = cx - offset;
                    drawItem(canvas, item, idx, cx, centerY);
                }
            }

            idx++;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Redraw on every frame of any of the three animators.
        invalidate();
    }

    public void setLoseDrawType(int drawType) {
        loseDrawType = drawType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /**
     * A null list is ignored, leaving all state unchanged.
     */
    public void setPointFlow(List<TeamPointFlowDrawItem> pointFlow, boolean isActive) {

        if (pointFlow != null) {

            // The effective size counts decided items over the whole list, before trimming.
            int previousEffectivePointFlowSize = currentEffectivePointFlowSize;
            int count = 0;
            for (TeamPointFlowDrawItem item : pointFlow) {
                if (item.itemStatus != ITEM_STATUS_NO_WINNER) {
                    count += 1;
                }
            }
            currentEffectivePointFlowSize = count;

            List<TeamPointFlowDrawItem> pointFlowList;

            if (pointFlow.size() > ITEM_TRIM_LIMIT) {
                // subList is a view of the caller's list; it is copied into a new ArrayList below
                // before reversing, so the caller's order is untouched.
                pointFlowList = pointFlow.subList(pointFlow.size() - ITEM_TRIM_LIMIT, pointFlow.size());
            } else {
                pointFlowList = pointFlow;
            }

            int previousPointFlowSize = 0;
            if (this.pointFlow != null) {
                previousPointFlowSize = this.pointFlow.size();
            }

            this.pointFlow = new ArrayList<>(pointFlowList);

            // newest item first, drawn at the right edge
            Collections.reverse(this.pointFlow);

            // Animates only when the list grew while active, and on a first fill only if it has
            // exactly two items. Example: previous 0, new 2, active animates; previous 0, new 5
            // just redraws.
            if (this.pointFlow.size() > previousPointFlowSize && isActive
                    && (previousPointFlowSize != 0 || this.pointFlow.size() == 2)) {
                if (this.pointFlow.size() <= FULL_WIDTH_ITEM_COUNT) {
                    movementAnimator.start();
                } else {
                    marginAnimator.start();
                }

                if (animationType == ANIMATION_TYPE_PARALLEL) {
                    pointSizeAnimator.start();
                }
            } else if (this.pointFlow.size() == previousPointFlowSize && this.isActive && !isActive) {
                if (animationType == ANIMATION_TYPE_PARALLEL) {
                    pointSizeAnimator.start();
                }
            } else {
                invalidate();
            }

            // Checked apart from the branches above, so sequential mode grows a point whenever the
            // decided count rose.
            if (animationType == ANIMATION_TYPE_SEQUENTIAL) {
                if (currentEffectivePointFlowSize > previousEffectivePointFlowSize) {
                    pointSizeAnimator.start();
                }
            }

            // Stored last so the checks above compare against the previous active flag.
            this.isActive = isActive;
        }
    }


    public void setMovementProgress(float movementProgress) {
        this.animationMovementProgress = movementProgress;
    }

    public void setPointSizeProgress(float pointSizeProgress) {
        this.animationPointSizeProgress = pointSizeProgress;
    }

    public void setItemMarginProgress(float itemMarginProgress) {
        this.animationItemMarginProgress = itemMarginProgress;
    }

    /**
     * One marker: its status is an ITEM_STATUS_* value and scoringFlag is matched against score
     * type codes when won.
     */
    public static class TeamPointFlowDrawItem {

        public int itemStatus;
        public int scoringFlag;

        public TeamPointFlowDrawItem(int status, int scoringFlag) {
            this.itemStatus = status;
            this.scoringFlag = scoringFlag;
        }
    }
}
