/*
 * Adds two vertical attack lines, placed symmetrically about the centre, to the beach volleyball
 * pitch and swaps in the volleyball service icon. The lines are computed whenever dimensions are
 * recalculated and drawn on top of the base pitch.
 */
package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.R;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class LMTVolleyball extends LMTBeachVolleyball {
	protected float[] leftAttackLine = new float[4];
	protected float[] rightAttackLine = new float[4];
	
	protected float pitchAttackLineFactor = 0.33f;
	
	public LMTVolleyball(Context context) {
		super(context);
	}
	
	public LMTVolleyball(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPitch();
	}

	@Override
	protected void calculateDimensions() {
		super.calculateDimensions();
		
		// The attack line sits at pitchAttackLineFactor of the service-line offset. Example: if
		// serviceLineFactor times half the width is 100, deltaAttack is 33.
		int deltaAttack = (int)(pitchAttackLineFactor*serviceLineFactor*(outerLine.width() / 2));

		
		leftAttackLine[0] = centerX - deltaAttack;
		// Like the service lines, the attack lines span from the top single line to the bottom
		// single line.
		leftAttackLine[1] = topSingleLine[1];
		leftAttackLine[2] = leftAttackLine[0];
		leftAttackLine[3] = bottomSingleLine[1];
		
		rightAttackLine[0] = centerX + deltaAttack;
		rightAttackLine[1] = topSingleLine[1];
		rightAttackLine[2] = rightAttackLine[0];
		rightAttackLine[3] = bottomSingleLine[1];
	}
	
	@Override
	protected void drawPitch(Canvas canvas, boolean rtl) {
		super.drawPitch(canvas, rtl);
		
		canvas.drawLines(leftAttackLine, _pLines);
		canvas.drawLines(rightAttackLine, _pLines);
	}
	
	@Override
	protected int getServiceIconResourceId() {
		return R.drawable.ico_voleyball;
	}
	
}
