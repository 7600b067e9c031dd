/*
 * Fades a view in or out over 200 ms with its property animator, makes it visible as the fade
 * starts, and makes it invisible once a fade-out ends, so it still takes up layout space. A null
 * view is ignored.
 */
package ag.sportradar.android.livescore.common;

import android.animation.Animator;
import android.view.View;

public class ViewUtils {

    public static void crossFadeView(final View view, final boolean show) {
        if (view != null) {
            view.clearAnimation();

            // Each call sets a new listener on the view's animator, and a cancelled fade-out
            // leaves the view visible because the cancel hook does nothing.
            view.animate().alpha(show ? 1 : 0).setDuration(200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if(!show) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }
}
