/*
 * Swaps two LinearLayouts with a card flip around the Y axis. The view currently showing rotates
 * to edge-on over 300 ms with acceleration. When that animation ends, the view is set GONE, and
 * the other view turns from the opposite edge-on angle back to 0 with deceleration and is made
 * VISIBLE.
 */
package com.belsara.currency.tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyFlip {
	public static void flipit(LinearLayout first,LinearLayout second){
		LinearLayout visibleList;
		LinearLayout invisibleList;
		ObjectAnimator visToInvis;
		ObjectAnimator invisToVis;
		// When first is GONE the flip turns toward +90 degrees, otherwise toward -90, so
		// consecutive flips alternate direction; the incoming view always starts at the opposite
		// sign so it continues the same turn.
		if (first.getVisibility() == View.GONE) {
			visibleList = second;
			invisibleList = first;
			visToInvis = ObjectAnimator.ofFloat(visibleList, "rotationY", 0f,90f);
			invisToVis = ObjectAnimator.ofFloat(invisibleList, "rotationY",-90f, 0f);
		
		} else {
			invisibleList = second;
			visibleList = first;
			visToInvis = ObjectAnimator.ofFloat(visibleList, "rotationY",0f, -90f);
			invisToVis = ObjectAnimator.ofFloat(invisibleList, "rotationY",90f, 0f);
		}
		visToInvis.setDuration(300);
		invisToVis.setDuration(300);
		
	    Interpolator accelerator = new AccelerateInterpolator();
	    Interpolator decelerator = new DecelerateInterpolator();
	    visToInvis.setInterpolator(accelerator);
	    invisToVis.setInterpolator(decelerator);
	    // Final copies let the anonymous listener capture the views and animator chosen by the
	    // branch above.
	    final LinearLayout layoutToHide = visibleList;
	    final LinearLayout layoutToShow = invisibleList;
	    final ObjectAnimator showAnimator = invisToVis;
	    visToInvis.addListener(new AnimatorListenerAdapter() {
	         @Override
	         public void onAnimationEnd(Animator anim) {
	            layoutToHide.setVisibility(View.GONE);
	            showAnimator.start();
	            layoutToShow.setVisibility(View.VISIBLE);

	         }
	       });
	    visToInvis.start();
	    
	}
}
