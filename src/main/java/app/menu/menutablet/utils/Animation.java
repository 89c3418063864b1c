/*
 * Maps each transition to four animation resource ids (enter, exit, pop enter, pop exit), which
 * callers read through the getters.
 */
package app.menu.menutablet.utils;

import androidx.annotation.AnimRes;

import app.menu.menutablet.R;

/**
 * Transition sets for fragment transactions and activity changes. 0 means no animation.
 */
public enum Animation {
    NO_ANIMATION(0, 0, 0, 0),
    /**
     * POP animates only the entering screen and the one popped off. The screen underneath gets 0
     * both ways, so it does not move.
     */
    POP(R.anim.pop_slide_in, 0, 0, R.anim.pop_slide_out),
    /**
     * Carries exactly the same four ids as POP, so the two constants give identical animations.
     */
    POP_NO_BACKSTACK(R.anim.pop_slide_in, 0, 0, R.anim.pop_slide_out),
    /**
     * FADE uses fade_in for both entering cases and fade_out for both leaving cases.
     */
    FADE(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);

    private final int animationEnter;
    private final int animationExit;
    private final int animationPopEnter;
    private final int animationPopExit;

    Animation(int animationEnter, int animationExit, int animationPopEnter, int animationPopExit) {
        this.animationEnter = animationEnter;
        this.animationExit = animationExit;
        this.animationPopEnter = animationPopEnter;
        this.animationPopExit = animationPopExit;
    }

    @AnimRes
    public int getAnimationEnter() {
        return animationEnter;
    }

    @AnimRes
    public int getAnimationExit() {
        return animationExit;
    }

    @AnimRes
    public int getAnimationPopEnter() {
        return animationPopEnter;
    }

    @AnimRes
    public int getAnimationPopExit() {
        return animationPopExit;
    }
}
