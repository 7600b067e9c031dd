package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.DrawHelper;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.internal.base.SRView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Line-Point Flow View - displays the point flow of a match as bars on a line grid.
 */
public class SRLinePointFlowView extends SRView implements ValueAnimator.AnimatorUpdateListener {

	// animations' progress animation members
	private float animationBarHeightProgress, animationPointSizeProgress, animationDiffTextXProgress;

	// animators
	private ObjectAnimator barHeightAnimator, pointSizeAnimator, diffTextXAnimator;

	/**
	 * Alphas for the first line of each group of five and the rest: 102 and 51 out of 255.
	 */
	private static final int VERTICAL_LINE_GROUP_ALPHA = Math.round(255 * 0.4f);
	private static final int VERTICAL_LINE_ALPHA = Math.round(255 * 0.2f);

	private int usableWidth;

	private float linePaddingLeft, circleRadius, linesVerticalPadding, pointVerticalOffset,
			diffTextVerticalPadding;

	private RectF startEndRect;

	// paints and colors members
	private Paint circlePaint, linePaint, barPaint, diffTextPaint;
	private int lineColor, homeColor, awayColor, lineMargin, linesCount, diffTextHeight;

	// draw data, values, values derived from layout
	private float centerY;
	private TreeSet<Integer> lineHorizontalMarginsSet, barOneUnitHeightsSet;
	private DrawData drawData, previousDrawData;

	public SRLinePointFlowView(Context context) {
		super(context);
		init(context);
	}

	public SRLinePointFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SRLinePointFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// view initialization - initialization of paints, dimensions etc
	private void init(Context context) {

		Resources resources = context.getResources();

		lineColor = ContextCompat.getColor(context, R.color.app_tertiary);
		homeColor = ContextCompat.getColor(context, R.color.app_home);
		awayColor = ContextCompat.getColor(context, R.color.app_away);

		// initialize elements style
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(Utils.convertDpToPixels(1, resources));
		linePaint.setColor(lineColor);

		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(Utils.convertDpToPixels(3, resources));
		barPaint.setColor(lineColor);

		diffTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		diffTextPaint.setTextAlign(Paint.Align.CENTER);
		diffTextPaint.setTypeface(FontManager.getFont(context, FontManager.Font.MediumFont));
		diffTextPaint.setTextSize(Utils.convertSpToPixels(14, context.getResources()));
		Rect textBoundsRect = new Rect();
		diffTextPaint.getTextBounds("0", 0, 1, textBoundsRect);
		diffTextHeight = textBoundsRect.height();

		linePaddingLeft = Utils.convertDpToPixels(10, resources);

		// set some default dimensions
		circleRadius = Utils.convertDpToPixels(2.5f, resources);
		linesVerticalPadding = Utils.convertDpToPixels(17, resources);
		// Zero offset puts both home and away points on the center line.
		pointVerticalOffset = Utils.convertDpToPixels(0.0f, resources);
		diffTextVerticalPadding = Utils.convertDpToPixels(5, resources);

		// rectangle shape for the starting / ending marks of the center line
		startEndRect = new RectF(0, 0, Utils.convertDpToPixels(2, resources), Utils.convertDpToPixels(5, resources));

		// loading line distances & bar unit heights
		lineHorizontalMarginsSet = new TreeSet<>();
		lineHorizontalMarginsSet.add(Utils.convertDpToPixels(5, resources));
		lineHorizontalMarginsSet.add(Utils.convertDpToPixels(5.5f, resources));
		lineHorizontalMarginsSet.add(Utils.convertDpToPixels(6, resources));
		lineHorizontalMarginsSet.add(Utils.convertDpToPixels(7, resources));
		lineHorizontalMarginsSet.add(Utils.convertDpToPixels(8, resources));
		lineHorizontalMarginsSet.add(Utils.convertDpToPixels(9, resources));

		barOneUnitHeightsSet = new TreeSet<>();
		barOneUnitHeightsSet.add(Utils.convertDpToPixels(1, resources));
		barOneUnitHeightsSet.add(Utils.convertDpToPixels(2, resources));
		barOneUnitHeightsSet.add(Utils.convertDpToPixels(3, resources));
		barOneUnitHeightsSet.add(Utils.convertDpToPixels(4, resources));
		barOneUnitHeightsSet.add(Utils.convertDpToPixels(5, resources));
		barOneUnitHeightsSet.add(Utils.convertDpToPixels(6, resources));
		barOneUnitHeightsSet.add(Utils.convertDpToPixels(7, resources));
		barOneUnitHeightsSet.add(Utils.convertDpToPixels(8, resources));

		// setup animators
		barHeightAnimator = ObjectAnimator.ofFloat(this, "barHeightProgress", 0.0f, 1.0f);
		barHeightAnimator.setDuration(500);
		barHeightAnimator.setInterpolator(new DecelerateInterpolator(1.f));
		barHeightAnimator.addUpdateListener(this);

		pointSizeAnimator = ObjectAnimator.ofFloat(this, "pointSizeProgress", 0.0f, 1.0f);
		pointSizeAnimator.setDuration(250);
		pointSizeAnimator.setInterpolator(new AccelerateInterpolator());
		pointSizeAnimator.addUpdateListener(this);

		diffTextXAnimator = ObjectAnimator.ofFloat(this, "diffTextXProgress", 0.0f, 1.0f);
		diffTextXAnimator.setDuration(500);
		diffTextXAnimator.setInterpolator(new DecelerateInterpolator(1.f));
		diffTextXAnimator.addUpdateListener(this);
	}

	/**
	 * Updates the view with point flow detailed line drawing data
	 *
	 * @param drawItems The data to be drawn
	 * @param isLive Live or finished match
	 */
	public void setPointFlowData(List<PointFlowLineDrawItem> drawItems, boolean isLive) {

		// Recalculation happens only for non-null input that differs from the current items or
		// changes the live state; a null list is ignored and keeps the last drawing.
		if (drawItems != null && (drawData == null ||
				!arePointFlowItemsSame(drawItems, drawData.drawItems) ||
				drawData.isLive != isLive)) {

			if (drawData == null) {
				drawData = new DrawData();
			}

			if (previousDrawData == null) {
				previousDrawData = new DrawData();
			}

			// The current data becomes the previous snapshot before being replaced, so bars can
			// animate from their old heights; this replaces the placeholder made just above.
			previousDrawData = cloneDrawData(drawData);

			// Items are copied so that later changes by the caller to its list or items cannot
			// alter drawn heights or the comparison at the next update.
			drawData.drawItems = cloneDrawItems(drawItems);
			drawData.isLive = isLive;

			calculateDrawData();
			invalidate();
		}
	}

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

		// Must run before calculateDrawData, which uses centerY and usableWidth to place bar
		// heights and choose margins.
		centerY = (float) heightP / 2.0f;

		// calculate usable width - the width of the view minus the left padding
		usableWidth = (int) (widthP - linePaddingLeft);

		// triggers data calculations
		calculateDrawData();
	}

	/**
	 * Updates the draw data - does the calculations of the drawing parameters for the view to display
	 */
	private void calculateDrawData() {

		// No layout has happened yet; calculateDimensions calls this again once a size is known.
		if (widthP < 1 || heightP < 1) {
			return;
		}

		int numberOfPoints = (drawData != null && drawData.drawItems != null ? drawData.drawItems.size() : 0);

		// calculate grey point flow lines - lines come in groups of 5, the first of each group drawn darker
		// lines count in groups of 5
		int requiredNumberOfLines = ((int) (Math.ceil(((float) numberOfPoints / 5.0f)) * 5.0)) + 1;

		if (lineHorizontalMarginsSet.last() * requiredNumberOfLines > usableWidth) {

			// Margin is the largest preset that still fits all required lines, e.g. 300px / 21
			// lines = 14px, so floor picks the 9dp value if it is within 14px; if even the
			// smallest preset is too big, the first (smallest) one is used and lines overflow.
			Integer closestValue = lineHorizontalMarginsSet.floor(usableWidth / requiredNumberOfLines);
			lineMargin = closestValue != null ? closestValue : lineHorizontalMarginsSet.first();
		} else {
			lineMargin = lineHorizontalMarginsSet.last();
		}

		// calculate final count of lines to view based on usable width and line margins - groups of 5 lines as prerequisite
		linesCount = (int) (Math.floor((usableWidth / lineMargin / 5.0f)) * 5.0) + 1;

		// for finished matches lets draw only the lines for each point
		if (drawData != null  && drawData.drawItems != null && !drawData.isLive) {
			// For finished matches only one line per point is drawn, which can be fewer than a
			// whole group of five.
			linesCount = Math.min(linesCount, drawData.drawItems.size());
		}

		// find largest home & away values indices - will be used for the value text drawing
		calculateMinMaxValuesIndices(drawData);
		// Previous data is recomputed too, because its largest values are used by drawDiffText to
		// animate the label from its old position.
		calculateMinMaxValuesIndices(previousDrawData);

		// find height for bar drawing
		if (drawData != null && drawData.drawItems != null) {
			// we need to find the max abs value
			int largestAbsoluteValue = 0;

			if (drawData.largestHomeValue != null) {
				largestAbsoluteValue = Math.max(largestAbsoluteValue, Math.abs(drawData.largestHomeValue.value));
			}

			if (drawData.largestAwayValue != null) {
				largestAbsoluteValue = Math.max(largestAbsoluteValue, Math.abs(drawData.largestAwayValue.value));
			}

			// calculate available bar height on each side of the center line
			float maxAvailableLineHeight = ((float) heightP / 2.0f) - linesVerticalPadding;

			float oneUnitHeight;
			// Unit height is the largest preset whose bar for the biggest lead fits in half the
			// height minus padding; with no lead (0) the product is 0 and the largest preset is
			// kept without dividing by zero.
			if (barOneUnitHeightsSet.last() * largestAbsoluteValue > maxAvailableLineHeight) {

				Integer closestValue = barOneUnitHeightsSet.floor((int) (maxAvailableLineHeight / largestAbsoluteValue));
				oneUnitHeight = closestValue != null ? closestValue : barOneUnitHeightsSet.first();
			} else {
				oneUnitHeight = barOneUnitHeightsSet.last();
			}

			// calculate height for each draw item - lets subtract to negate the difference since +positive for home team = negative height ie. up from center
			for (PointFlowLineDrawItem drawItem : drawData.drawItems) {
				// Home leads are positive, so they map above centerY (smaller y) and away leads
				// below it, e.g. diff 3 with 4px units gives centerY - 12.
				drawItem.height = centerY + (-1.0f * drawItem.totalPointDiff) * oneUnitHeight;
			}
		}

		// update animation data
		barHeightAnimator.start();
		pointSizeAnimator.start();
		diffTextXAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// draw starting point first
		linePaint.setAlpha(255);
		circlePaint.setColor(lineColor);

		startEndRect.offsetTo(linePaddingLeft, centerY - (startEndRect.height() / 2.0f));
		canvas.drawRect(startEndRect, circlePaint);

		// choose center line ending depending on state
		float lineEndXPosition = widthP;
		if (drawData != null && drawData.drawItems != null && !drawData.isLive) /* finished match - line ends after the last point */ {

			lineEndXPosition = linePaddingLeft + ((drawData.drawItems.size() + 1) * lineMargin);
			DrawHelper.offsetRectFtoRight(startEndRect, lineEndXPosition);
			canvas.drawRect(startEndRect, circlePaint);
		}

		// draw center line - line color
		canvas.drawLine(linePaddingLeft, centerY, lineEndXPosition, centerY, linePaint);

		// draw other lines
		for (int lineIndex = 0; lineIndex < linesCount; ++lineIndex) {

			// line alpha
			linePaint.setAlpha(lineIndex % 5 == 0 ? VERTICAL_LINE_GROUP_ALPHA : VERTICAL_LINE_ALPHA);

			int horizontalOffset = (int) (linePaddingLeft + ((lineIndex + 1) * lineMargin));
			canvas.drawLine(horizontalOffset, linesVerticalPadding, horizontalOffset, heightP - linesVerticalPadding, linePaint);
		}

		// draw bars
		float homeValueBarXPos = -1;
		float homeValueBarYPos = -1;
		float awayValueBarXPos = -1;
		float awayValueBarYPos = -1;

		if (drawData != null && drawData.drawItems != null) {
			int drawItemIndex = 0;

			// first check if any of the elements has changed from the previous draw operation
			for (PointFlowLineDrawItem drawItem : drawData.drawItems) {

				// Items past the end of the previous list are new, so they grow from the center
				// line and their points scale up.
				boolean indexExceedsPreviousData = drawItemIndex >= (previousDrawData != null && previousDrawData.drawItems != null ? previousDrawData.drawItems.size() : 0);
				// Short-circuit keeps previous items from being read when the index is past their
				// end or there is no previous data.
				boolean drawItemDiffersFromPrevious = indexExceedsPreviousData ||
					drawItem.height != previousDrawData.drawItems.get(drawItemIndex).height;

				float drawHeight = drawItem.height;

				// check if we have a newly drawn element or the previous data are not equal to the current drawing items
				if (indexExceedsPreviousData || drawItemDiffersFromPrevious) {

					float previousHeight = centerY;
					if (!indexExceedsPreviousData) {
						previousHeight = previousDrawData.drawItems.get(drawItemIndex).height;
					}

					// calculate drawing height depending on current draw progress
					drawHeight = previousHeight + ((drawHeight - previousHeight) * animationBarHeightProgress);
				}

				// calculate x offset/position for current line
				int horizontalOffset = (int) (linePaddingLeft + ((drawItemIndex + 1) * lineMargin));
				canvas.drawLine(horizontalOffset, centerY, horizontalOffset, drawHeight, barPaint);

				// no need to search for diff text height in change of data, we just need the up/down indexes
				if (drawData.largestHomeValue != null && drawData.largestHomeValue.index == drawItemIndex) {
					homeValueBarXPos = horizontalOffset;
					homeValueBarYPos = drawHeight;
				} else if (drawData.largestAwayValue != null && drawData.largestAwayValue.index == drawItemIndex) {
					awayValueBarXPos = horizontalOffset;
					awayValueBarYPos = drawHeight;
				}

				// set offset and color for point drawing
				float pointVerticalPosition;
				if (drawItem.isHomeTeamPoint) {

					circlePaint.setColor(homeColor);
					pointVerticalPosition = centerY - pointVerticalOffset;
				} else {

					circlePaint.setColor(awayColor);
					pointVerticalPosition = centerY + pointVerticalOffset;
				}

				// draw point
				float drawCircleRadius = indexExceedsPreviousData ? circleRadius * animationPointSizeProgress : circleRadius;

				canvas.drawCircle(horizontalOffset, pointVerticalPosition, drawCircleRadius, circlePaint);

				// increase counter
				++drawItemIndex;
			}

			// lastly we need to draw the diff text - both for home & away
			drawDiffText(canvas, homeValueBarXPos, homeValueBarYPos, true);
			drawDiffText(canvas, awayValueBarXPos, awayValueBarYPos, false);
		}
	}

	/**
	 * Draw the diff text above (home) or below (away) the relative bar
	 *
	 * @param isHomeTeam determines if we need to draw home team diff value, otherwise we are drawing away team diff value
	 */
	private void drawDiffText(Canvas canvas, float barXPosition, float barYPosition, boolean isHomeTeam) {

		// check draw positions validity
		if (barXPosition < 0 || barYPosition < 0) {
			return;
		}

		diffTextPaint.setColor(isHomeTeam ? homeColor : awayColor);
		LargestDiffValue largestValue = isHomeTeam ? drawData.largestHomeValue : drawData.largestAwayValue;

		// check if diff text X and previous lines need to be animated
		if (previousDrawData != null) {

			LargestDiffValue previousDrawItemValue = isHomeTeam ? previousDrawData.largestHomeValue : previousDrawData.largestAwayValue;
			if (previousDrawItemValue != null) {

				// calculate the animated text x pos
				int previousXPos = (int) (linePaddingLeft + ((previousDrawItemValue.index + 1) * lineMargin));
				barXPosition = previousXPos + ((barXPosition - previousXPos) * animationDiffTextXProgress);

				// check if we need to temporarily set the barYPosition
				float previousPosY = previousDrawData.drawItems.get(previousDrawItemValue.index).height;
				float currentPosY = drawData.drawItems.get(largestValue.index).height;

				// if the current bar grows past the previous one, clamp the y pos value to the previous y position
				if (isHomeTeam ? currentPosY < previousPosY : currentPosY > previousPosY) {

					barYPosition = isHomeTeam ? Math.min(barYPosition, previousPosY) : Math.max(barYPosition, previousPosY);
				}
			}
		}

		// Home text sits above its bar (baseline minus padding); away text is pushed down by its
		// own height so it sits below.
		float textVerticalPos = isHomeTeam ? barYPosition - diffTextVerticalPadding : barYPosition + diffTextVerticalPadding + diffTextHeight;
		canvas.drawText(largestValue.displayValue, barXPosition, textVerticalPos, diffTextPaint);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		invalidate();
	}

	// property setters used by the animators
	public void setBarHeightProgress(float barHeightProgress) {

		this.animationBarHeightProgress = barHeightProgress;
	}

	public void setPointSizeProgress(float pointSizeProgress) {

		this.animationPointSizeProgress = pointSizeProgress;
	}

	public void setDiffTextXProgress(float diffTextXProgress) {

		this.animationDiffTextXProgress = diffTextXProgress;
	}

	/**
	 * Checks if draw item list's data are the same to pre-existing one
	 *
	 * @param newItems New item list to check and assess if we need to perform a new data calculation
	 * @param prevItems Previous item list to check and assess if we need to perform a new data calculation
	 *
	 * @return True if data are the same, false if new data are present which require calculations to be performed
	 */
	private static boolean arePointFlowItemsSame(List<PointFlowLineDrawItem> newItems, List<PointFlowLineDrawItem> prevItems) {

		if (newItems == null && prevItems == null) {
			return true;
		}

		if (newItems == null || prevItems == null || newItems.size() != prevItems.size()) {
			return false;
		}

		for (int i = 0; i < newItems.size(); ++i) {
			PointFlowLineDrawItem newObj = newItems.get(i);
			PointFlowLineDrawItem prevObj = prevItems.get(i);

			// use the overidden equals ability of the class
			if (!newObj.equals(prevObj)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Cloning method for DrawData object
	 *
	 * @param input Input to be cloned
	 *
	 * @return deep cloned object
	 */
	private static DrawData cloneDrawData(DrawData input) {

		if (input == null) {
			return null;
		}

		DrawData result = new DrawData();
		result.drawItems = cloneDrawItems(input.drawItems);
		result.isLive = input.isLive;

		return result;
	}

	/**
	 * Deep clones a list of point flow items
	 *
	 * @param input Input list to be deep cloned to a new one
	 *
	 * @return A deep cloned output list of items
	 */
	private static List<PointFlowLineDrawItem> cloneDrawItems(List<PointFlowLineDrawItem> input) {

		if (input == null) {
			return null;
		}

		List<PointFlowLineDrawItem> output = new ArrayList<>();
		for (PointFlowLineDrawItem item : input) {
			output.add(new PointFlowLineDrawItem(item));
		}

		return output;
	}

	/**
	 * Calculates and assigns the largest home and away values found in the point flow items' list
	 *
	 * @param drawData DrawData object to apply values for largest home and away diff values calculations
	 */
	private static void calculateMinMaxValuesIndices(DrawData drawData) {

		if (drawData != null) {
			if (drawData.drawItems != null) {
				int largestHomeValue = Integer.MIN_VALUE;
				int largestAwayValue = Integer.MAX_VALUE;

				int largestHomeValueIndex = -1;
				int largestAwayValueIndex = -1;

				int drawListIndex  = 0;
				for (PointFlowLineDrawItem drawItem : drawData.drawItems) {

					// Ties use >= and <=, so the last item with the largest lead wins; zero counts
					// for both sides.
					if (drawItem.totalPointDiff >= 0 && drawItem.totalPointDiff >= largestHomeValue) {

						largestHomeValueIndex = drawListIndex;
						largestHomeValue = drawItem.totalPointDiff;
					}

					if (drawItem.totalPointDiff <= 0 && drawItem.totalPointDiff <= largestAwayValue) {

						largestAwayValueIndex = drawListIndex;
						largestAwayValue = drawItem.totalPointDiff;
					}

					++drawListIndex;
				}

				// set the largest home & away values
				drawData.largestHomeValue = null;
				drawData.largestAwayValue = null;

				// create largest values objects
				if (largestHomeValueIndex != -1) {
					drawData.largestHomeValue = new LargestDiffValue(largestHomeValueIndex, largestHomeValue);
				}

				if (largestAwayValueIndex != -1) {
					drawData.largestAwayValue = new LargestDiffValue(largestAwayValueIndex, largestAwayValue);
				}

			} else {
				drawData.largestHomeValue = null;
				drawData.largestAwayValue = null;
			}
		}
	}

	/**
	 * Private class to support drawing data of the view
	 */
	private static class DrawData {

		public List<PointFlowLineDrawItem> drawItems;
		public boolean isLive;

		public LargestDiffValue largestHomeValue;
		public LargestDiffValue largestAwayValue;
	}

	private static class LargestDiffValue {

		// members
		public final int index, value;
		public final String displayValue;

		// constructor
		private LargestDiffValue(int index, int value) {
			this.index = index;
			this.value = value;
			// Sign is dropped so away leads also show as a plus, e.g. -4 shows "+4".
			this.displayValue = String.format("+%d", Math.abs(value));
		}
	}

	/**
	 * Class to support draw item data for point flow line view
	 */
	public static class PointFlowLineDrawItem {

		// public members of the class
		public boolean isHomeTeamPoint;
		public int totalPointDiff; // actually used to define drawing height & positioning
		public float height;

		public PointFlowLineDrawItem() { }

		public PointFlowLineDrawItem(PointFlowLineDrawItem obj) {

			// deep clone
			this.isHomeTeamPoint = obj.isHomeTeamPoint;
			this.totalPointDiff = obj.totalPointDiff;
			this.height = obj.height;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			PointFlowLineDrawItem that = (PointFlowLineDrawItem) o;

			// Height is left out of equality on purpose: it is derived from the diff and view
			// size, so comparing it would make identical data look changed.
			return isHomeTeamPoint == that.isHomeTeamPoint && totalPointDiff == that.totalPointDiff;
		}

		@Override
		public int hashCode() {
			int result = (isHomeTeamPoint ? 1 : 0);
			result = 31 * result + totalPointDiff;
			return result;
		}
	}
}
