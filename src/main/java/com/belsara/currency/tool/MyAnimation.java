/*
 * Animates a LinearLayout's height by rewriting its layout params on every frame: "+" grows it
 * from startHeight toward endHeight, "-" shrinks it by the same distance, and any other type
 * leaves the height unchanged. Each frame also gives the parent layout centered-vertical gravity
 * and match-parent RelativeLayout params.
 */
package com.belsara.currency.tool;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class MyAnimation extends Animation {
    private final int mStartHeight;
    private final int mDeltaHeight; // distance between start and end height
    private String type;
    private final LinearLayout layout;
    private LinearLayout parentLayout;
   
    public MyAnimation(LinearLayout layout,int startHeight, int endHeight,String type,LinearLayout parentLayout) {
        this.layout = layout;
        this.mStartHeight = startHeight;
        this.mDeltaHeight = endHeight - startHeight;
        this.type = type;
        this.parentLayout = parentLayout;
    }
   
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if(type.equals("+"))
        {
        	lp.height = (int) (mStartHeight + mDeltaHeight * interpolatedTime);
        }
        else if(type.equals("-"))
        {
        	// Example: start 50 and end 57 with "-" give 50 - 7 × 1 = 43 at the last frame, so "-"
        	// shrinks by the delta instead of moving toward endHeight.
        	lp.height = (int) (mStartHeight - mDeltaHeight * interpolatedTime);
        }
        layout.setLayoutParams(lp);
        
        RelativeLayout.LayoutParams params = new
        		  RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				  LinearLayout.LayoutParams.MATCH_PARENT);
        parentLayout.setGravity(Gravity.CENTER_VERTICAL);
        parentLayout.setLayoutParams(params);
    }
   
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
