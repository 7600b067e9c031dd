/*
 * Draws a horizontal two-team comparison bar whose boundary between two colored shapes animates to
 * each team's proportional share. setData stores a StatisticItemData and calls
 * calculateDimensions, which builds both team outline paths and the "extended" overlay rectangles
 * from it. An ObjectAnimator then drives setBarValue from 0 to 1, which shifts the paths and
 * stretches the overlays, and each frame invalidates the view for onDraw. onAnimationEnd stores
 * the reached widths and overlay edges, so the next setData animates from that state. Geometry is
 * only recomputed once the view has a width and data is present.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.internal.base.SRView;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Implements both animator listener interfaces so it can redraw on every frame and record the
 * final widths when an animation ends.
 */
public class SRMatchStatsView extends SRView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * The field default is true, but the constructor overwrites it with the setShader attribute,
     * which defaults to false; when true, init loads a texture bitmap as the overlay shader.
     */
    private boolean backgroundDrawable = true;
    private ObjectAnimator animator;
    protected Paint team1Paint;
    protected Paint team2Paint;
    protected Paint team1ExtPaint;
    protected Paint team2ExtPaint;
    protected Paint neutralPaint;
    protected Paint valuePaint;
    protected Path team1PathOriginal;
    protected Path team1Path;
    protected Rect team1ExtRectOriginal;
    protected Rect team1ExtRect;
    protected Path team2PathOriginal;
    protected Path team2Path;
    protected Rect team2ExtRectOriginal;
    protected Rect team2ExtRect;
    /**
     * Target widths in pixels for the current data; team1Width and team2Width below hold the
     * widths reached by the last finished animation and are the start point of the next one.
     */
    protected int team1WidthDest;
    protected int team2WidthDest;
    /**
     * Stay -1 until data is applied; when both values are zero or less, onDraw shows the neutral
     * gray bar instead of the team paths.
     */
    protected int team1 = -1;
    protected int team2 = -1;
    protected String team1Text;
    protected String team2Text;
    protected float team1x;
    protected float team2x;
    protected float teamY;
    protected int team1Color;
    protected int team2Color;
    protected int team1ExtColor;
    protected int team2ExtColor;
    protected int neutralColor = Color.LTGRAY;
    protected int valueColor = Color.WHITE;
    protected int animationTime = 500;
    protected StatisticItemData data;
    /**
     * -1 means no animation has finished yet, which calculateDimensions treats as starting from a
     * centered boundary.
     */
    protected int team1Width = -1;
    protected int team2Width = -1;
    protected float team1ExtShare;
    protected float team2ExtShare;
    /**
     * Overlay edges reached at the end of the previous animation, used by setBarValue as
     * interpolation start points; the team2 edge starts at -1 and is replaced by the width value
     * on the first calculateDimensions.
     */
    private int lastTeam1ExtRight = 0;
    private int lastTeam2ExtLeft = -1;

    protected int desiredWidth = Utils.convertDpToPixels(100, getResources());
    protected int desiredHeight = Utils.convertDpToPixels(16, getResources());
    protected int arrowWidth = Utils.convertDpToPixels(1, getResources());
    protected int arrowSize = Utils.convertDpToPixels(5, getResources());
    protected int textPadding = Utils.convertDpToPixels(4, getResources());
    protected int fontSize = 12;

    private Bitmap bitmap;
    private Matrix tapeMatrix;
    private FloatEvaluator floatEvaluator = new FloatEvaluator();

    public SRMatchStatsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRMatchStatsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Team colors come from the homeColor and awayColor attributes with app color fallbacks,
        // and the overlay colors are derived from them with Utils.darker at factor 0.5; the array
        // is recycled in finally even if a lookup throws.
        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.SRView, defStyle, 0 );
        try {
            team1Color = a.getColor(R.styleable.SRView_homeColor, ContextCompat.getColor(context, R.color.app_home));
            team2Color = a.getColor(R.styleable.SRView_awayColor, ContextCompat.getColor(context, R.color.app_away));
            backgroundDrawable = a.getBoolean(R.styleable.SRView_setShader, false);
            team1ExtColor = Utils.darker(team1Color, 0.5f);
            team2ExtColor = Utils.darker(team2Color, 0.5f);
        } finally {
            a.recycle();
        }

        // In the layout editor no paints, paths or animator are created, and onDraw returns early
        // to match.
        if (!isInEditMode()) {
            init();
        }
    }

    private void init(){
        setDrawingCacheEnabled(true);
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN_MR1){
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        tapeMatrix = new Matrix();

        team1PathOriginal = new Path();
        team2PathOriginal = new Path();

        // ObjectAnimator resolves the "barValue" name to setBarValue(float) by reflection, so
        // renaming that method stops the animation without a compile error.
        animator = ObjectAnimator.ofFloat(this, "barValue", 0, 1);
        animator.setDuration(animationTime);
        animator.addUpdateListener(this);
        animator.addListener(this);

        team1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        team1Paint.setStyle(Paint.Style.FILL);
        team1Paint.setColor(team1Color);

        team2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        team2Paint.setStyle(Paint.Style.FILL);
        team2Paint.setColor(team2Color);

        team1ExtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        team1ExtPaint.setStyle(Paint.Style.FILL);
        team1ExtPaint.setColor(team1ExtColor);

        team2ExtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        team2ExtPaint.setStyle(Paint.Style.FILL);
        team2ExtPaint.setColor(team2ExtColor);

        neutralPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        neutralPaint.setStyle(Paint.Style.FILL);
        neutralPaint.setColor(neutralColor);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(valueColor);
        valuePaint.setTypeface(FontManager.getFont(getContext(), FontManager.Font.BoldFont));
        valuePaint.setTextSize(Utils.convertSpToPixels(fontSize, getResources()));

        // Both overlay paints use the same texture: REPEAT tiles it along the bar, CLAMP extends
        // its edge pixels vertically.
        if (backgroundDrawable) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.statistic_texture);
            team1ExtPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
            team2ExtPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
        }
    }

    /**
     * data is null until setData has been called.
     */
    public String getDataType() {
        return data.type;
    }

    /**
     * cancel() also delivers onAnimationEnd, so the old targets become the start widths before the
     * new geometry is built.
     */
    public void setData(StatisticItemData statisticItemData) {
        if(animator.isRunning()) animator.cancel();
        data = statisticItemData;
        calculateDimensions();
        animator.start();
    }

    @Override
    protected int getDesiredWidth() {
        return desiredWidth;
    }

    @Override
    protected int getDesiredHeight() {
        return desiredHeight;
    }

    @Override
    protected void calculateDimensions() {
        // Without a laid-out width or data there is nothing to scale, so the previous geometry is
        // kept.
        if (getWidth() < 1) return;
        if(data==null) return;
        if (lastTeam2ExtLeft == -1) lastTeam2ExtLeft = width;

        team1 = data.team1.value;
        team2 = data.team2.value;
        team1x = textPadding;
        team2x = getWidth() - textPadding;
        // Baseline that centers the text vertically: height 48, ascent -30 and descent 8 give 24 -
        // (-22)/2 = 35.
        teamY = getHeight() / 2 - (valuePaint.descent() + valuePaint.ascent()) / 2 ;
        setValueText();

        // Target widths split the full view width by the two values: width 300 with values 3 and 1
        // gives 225 and 75.
        int total = team1 + team2;
        if(team1 <=0 && team2 <=0 ){
            team1ExtRect = null;
            team2ExtRect = null;
            team1WidthDest = 0;
            team2WidthDest = 0;
        }else{
            team1WidthDest = team1 * getWidth() / total;
            team2WidthDest = team2 * getWidth() / total;
            // Each team path is a full-width block minus arrowWidth, anchored at the opposite
            // side; only the inner edges meet, and the offset below decides where.
            team1PathOriginal.reset();
            team1PathOriginal.moveTo(0, 0);
            team1PathOriginal.lineTo(getWidth() - arrowWidth, 0);

            team2PathOriginal.reset();
            team2PathOriginal.moveTo(getWidth(), 0);
            team2PathOriginal.lineTo(arrowWidth, 0);

            team1Paint.setAlpha(255);
            team2Paint.setAlpha(255);
            // The inner edge gets a point: when team1 leads, both edges bend right by arrowSize,
            // so team1 shows a tip and team2 the matching notch, and the trailing team's paint
            // drops to alpha 25; equal widths keep straight edges.
            if (team1WidthDest > team2WidthDest) {
                team1PathOriginal.lineTo(getWidth() - arrowWidth+arrowSize, getHeight() / 2);
                team2PathOriginal.lineTo(arrowWidth+arrowSize, getHeight() / 2);
                team2Paint.setAlpha(25);
            }else if (team2WidthDest > team1WidthDest) {
                team1PathOriginal.lineTo(getWidth() - arrowWidth-arrowSize, getHeight() / 2);
                team2PathOriginal.lineTo(arrowWidth-arrowSize, getHeight() / 2);
                team1Paint.setAlpha(25);
            }else{
                team1PathOriginal.lineTo(getWidth() - arrowWidth, getHeight() / 2);
                team2PathOriginal.lineTo(arrowWidth, getHeight() / 2);
            }

            team1PathOriginal.lineTo(getWidth() - arrowWidth, getHeight());
            team1PathOriginal.lineTo(0, getHeight());
            team1PathOriginal.lineTo(0, 0);

            team2PathOriginal.lineTo(arrowWidth, getHeight());
            team2PathOriginal.lineTo(getWidth(), getHeight());
            team2PathOriginal.lineTo(getWidth(), 0);

            int left;
            int right;

            // The offsets put the boundary at the start width: when the widths sum to the view
            // width W, W/2 + (team1Width - team2Width)/2 equals team1Width; before any finished
            // animation the boundary starts at the center.
            if (team1Width < 1 && team2Width < 1) {
                left = -getWidth() / 2;
                right = getWidth() / 2;
            }else{
                left = (-getWidth() / 2) + (team1Width - team2Width) / 2;
                right = (getWidth() / 2) + (team1Width - team2Width) / 2;
            }

            team1PathOriginal.offset(left, 0);
            team2PathOriginal.offset(right, 0);

            // Working copies that setBarValue rewrites on every frame from the unchanged
            // originals, so translations never accumulate.
            team1Path = new Path(team1PathOriginal);
            team2Path = new Path(team2PathOriginal);

            team1ExtShare = data.team1.extendedShare;
            team2ExtShare = data.team2.extendedShare;
            // Overlay targets cover the given share of each team's target width from its outer
            // edge: share 0.4 of 225 gives a team1 rectangle from 0 to 90.
            team1ExtRectOriginal = new Rect(0, 0, (int) (team1WidthDest * team1ExtShare), getHeight());
            team2ExtRectOriginal = new Rect(getWidth() - (int) (team2WidthDest * team2ExtShare), 0, getWidth(), getHeight());

            // New overlay rectangles start empty and are filled in by setBarValue.
            if (team1ExtRect == null) team1ExtRect = new Rect();
            if (team2ExtRect == null) team2ExtRect = new Rect();
        }
    }

    /**
     * Both labels are set to empty strings, so the drawText calls in onDraw render empty text.
     */
    private void setValueText() {
        team1Text = "";
        team2Text = "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) return;

        // Before data arrives both values are -1, so the neutral branch runs and the team paths,
        // still null, are not used.
        if (team1 <= 0 && team2 <= 0) {
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), neutralPaint);
        }else{
            canvas.drawPath(team1Path, team1Paint);
            canvas.drawPath(team2Path, team2Paint);
        }

        if (team1ExtRect != null) {
            // && binds tighter than ||: the rectangle is drawn while the overlay edge is animating
            // toward a new value, whenever the share is not 1, or whenever a texture bitmap
            // exists; otherwise a full-share overlay takes the team path's pointed shape.
            if (animator.isRunning() && lastTeam1ExtRight != team1ExtRectOriginal.right || team1ExtShare != 1 || bitmap != null) {
                canvas.drawRect(team1ExtRect, team1ExtPaint);
            } else {
                canvas.drawPath(team1Path, team1ExtPaint);
            }
        }

        if (team2ExtRect != null) {
            // Same choice for team2, without the bitmap condition.
            if (animator.isRunning() && lastTeam2ExtLeft != team2ExtRectOriginal.left || team2ExtShare != 1) {
                canvas.drawRect(team2ExtRect, team2ExtPaint);
            } else {
                canvas.drawPath(team2Path, team2ExtPaint);
            }
        }

        // Team1 text is left-aligned at the left padding and team2 text right-aligned at the right
        // padding, on the shared baseline.
        valuePaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(team1Text, team1x, teamY, valuePaint);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(team2Text, team2x, teamY, valuePaint);
    }

    /**
     * Applies the view alpha to both team paints, e.g. 0.5 gives 127, replacing the dimming alpha
     * from calculateDimensions until that runs again.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        team1Paint.setAlpha((int) (255 * alpha));
        team2Paint.setAlpha((int) (255 * alpha));
    }

    /**
     * Zeroes both values and display strings in place and reapplies them, which lands in the
     * neutral branch and drops the overlays; data must already be set.
     */
    public void resetValue() {
        data.team1.value = 0;
        data.team1.displayValue = "0";
        data.team2.value = 0;
        data.team2.displayValue = "0";
        setData(data);
    }

    /**
     * Called per animation frame with ratio 0 to 1; both paths shift by ratio times (targetDelta -
     * startDelta): starts 150/150 and targets 225/75 give deltas 0 and 75, so at ratio 0.4 the
     * boundary sits 30 px right of where it started.
     */
    public void setBarValue(float ratio) {
        int team2Start = team2Width;
        int team1Start = team1Width;
        int team1Target = team1WidthDest;
        int team2Target = team2WidthDest;
        int targetDelta = (team1Target - team2Target) / 2;
        int startDelta = (team1Start - team2Start) / 2;

        int deltaMove = (int) ((targetDelta - startDelta) * ratio);

        tapeMatrix.setTranslate(deltaMove, 0);
        team1PathOriginal.transform(tapeMatrix, team1Path);
        team2PathOriginal.transform(tapeMatrix, team2Path);

        // Each overlay edge is interpolated linearly from its last resting value; once it equals
        // its target, the check skips further updates.
        if (team1ExtRect != null && team1ExtRect.right != team1ExtRectOriginal.right) {
            float evaluation = floatEvaluator.evaluate(ratio, lastTeam1ExtRight, team1ExtRectOriginal.right);
            team1ExtRect.set(team1ExtRectOriginal.left, team1ExtRectOriginal.top, (int) evaluation, team1ExtRectOriginal.bottom);
        }
        if (team2ExtRect != null && team2ExtRect.left != team2ExtRectOriginal.left) {
            float evaluation = floatEvaluator.evaluate(ratio, lastTeam2ExtLeft, team2ExtRectOriginal.left);
            team2ExtRect.set((int) evaluation, team2ExtRectOriginal.top, team2ExtRectOriginal.right, team2ExtRectOriginal.bottom);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        team1Width = team1WidthDest;
        team2Width = team2WidthDest;
        if (team1ExtRect != null) lastTeam1ExtRight = team1ExtRect.right;
        if (team2ExtRect != null) lastTeam2ExtLeft = team2ExtRect.left;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Requests a redraw on each animation frame so the shapes moved by setBarValue appear.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    /**
     * value sets the proportional width and extendedShare the fraction of that width covered by
     * the overlay.
     */
    public static class StatisticTeamItemData {
        public int value;
        public String displayValue;
        public String titleDisplayValue;
        public float extendedShare;
    }

    /**
     * type is what getDataType returns; team1 and team2 supply the bar geometry.
     */
    public static class StatisticItemData {
        public String type;
        public String name;
        public int displayType;
        public StatisticTeamItemData team1;
        public StatisticTeamItemData team2;
        public boolean useExtendedValues;
    }
}
