// Stand-in for the chat plugin SDK's SimpleAnimatorListener: an Animator listener that does nothing, to override
// only the calls wanted.
package com.dordavel.channel.plugin.android.view.handler;

import android.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener
{
    @Override
    public void onAnimationStart(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {}

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationRepeat(Animator animator) {}
}
