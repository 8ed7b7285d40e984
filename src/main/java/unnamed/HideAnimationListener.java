/*
 * Hides a view when its animation ends; starting and repeating do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the view out of the layout once its slide-out ends.
 */
public final class HideAnimationListener implements Animation.AnimationListener {
    public final View view;

    public HideAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view stops taking layout space and its neighbours
        // close the gap.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
