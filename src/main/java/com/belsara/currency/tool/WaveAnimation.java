/*
 * Factory methods build the app's view animations: a looping spin, a one-shot turn to a given
 * angle, a fade of a status text, a grow-and-fade, a height bump through MyAnimation, and scale
 * animations whose listeners open SettingSearchActivity when they finish. Each listener keeps what
 * it needs in fields. The fade listener swaps a text and an icon at start and end. The two scale
 * listeners hide the icon and pass the old currency id, plus a selected index for one of them, as
 * intent extras. The show and cancel helpers start or clear an animation on a layout or image
 * view.
 */
package com.belsara.currency.tool;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsara.currency.R;
import com.belsara.currency.SettingSearchActivity;

public class WaveAnimation {
	/**
	 * Spins a view about its own centre once per second with no end, so it runs until
	 * cancalWaveAnimation clears it.
	 */
	public static AnimationSet getRotateAnimationSet()
    {  
        AnimationSet as = new AnimationSet(true);  
         
        // 以自身中心点旋转
        RotateAnimation sa = new RotateAnimation( 0, 360, 
        		Animation.RELATIVE_TO_SELF, 0.5f, 
        		Animation.RELATIVE_TO_SELF, 0.5f);  
        sa.setDuration(1000); //播放时间  
        sa.setRepeatCount(Animation.INFINITE); //设定无限循环  
         
        as.addAnimation(sa);  
         
        as.setFillAfter(true); //结束时保持最终状态  
        as.setFillEnabled(true);  
        return as; 
    }
	/**
	 * One 300 ms turn from 0 to rotate degrees about the centre; fill-after holds the final angle,
	 * e.g. 180 leaves the view drawn upside down, though the view's own rotation property is not
	 * changed.
	 */
	public static AnimationSet getRotateOnceAnimationSet(float rotate)
    {
        AnimationSet as = new AnimationSet(true);  
         
        // 以自身中心点旋转
        RotateAnimation sa = new RotateAnimation( 0f, rotate,
        		Animation.RELATIVE_TO_SELF, 0.5f, 
        		Animation.RELATIVE_TO_SELF, 0.5f);  
        sa.setDuration(300); //播放时间  
        sa.setRepeatCount(0);  
         
        as.addAnimation(sa);  
         
        as.setFillAfter(true); //结束时保持最终状态  
        as.setFillEnabled(true);  
        return as; 
    }
	/**
	 * Fades tv from opaque to transparent over two seconds. The listener first hides iv and shows
	 * tv with text chosen by type, then hides tv and shows iv again when the fade ends.
	 */
	public static void setAlphaAnimationSet(Context context,final ImageView iv,
			TextView tv,int type)
    {
        AnimationSet as = new AnimationSet(true);  
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatCount(0);
        as.addAnimation(alphaAnimation); 
        
        as.setAnimationListener(new MyAlphaAnimationListener(context,
			   iv,tv,type));
        
        tv.startAnimation(as);
    }
	/**
	 * Type 0 shows the refresh time from TimeUtils, type 1 shows the fail string, and any other
	 * value leaves tv's text as it was.
	 */
	public static class MyAlphaAnimationListener implements
	   AnimationListener {
		private Context context;
		private ImageView iv;
		private TextView tv;
		private int type;
			
		public MyAlphaAnimationListener(Context context,
			   ImageView iv,TextView tv,int type) {
			this.context = context;
			this.iv = iv;
			this.tv = tv;
			this.type = type;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			tv.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			iv.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
			
			// 0 显示刷新时间，1 显示失败提示
			switch(type)
			{
			case 0:
			{
				String time = TimeUtils.getRefreshTime(context);
				tv.setText(time);
			}
				break;
			case 1:
			{
				tv.setText(context.getResources().getString(R.string.fail));
			}
				break;
			}
		}
		
	}
	/**
	 * Grows a view to 2.3 times its size about its centre while fading it to 10% opacity.
	 */
	public static AnimationSet getNewAnimationSet()
    {
        AnimationSet as = new AnimationSet(true);  
        ScaleAnimation sa = new ScaleAnimation( 1.0f, 2.3f, 
        		1.0f, 2.3f, 
        		Animation.RELATIVE_TO_SELF, 0.5f, 
        		Animation.RELATIVE_TO_SELF, 0.5f);  
        sa.setDuration(300); //播放时间  
        sa.setRepeatCount(0);  
        AlphaAnimation aniAlp = new AlphaAnimation(1f, 0.1f);   
        
        
        aniAlp.setRepeatCount(0);  
        // Duration set on the AnimationSet is pushed down to its children, so the alpha part,
        // which has no duration of its own, also runs for 300 ms.
        as.setDuration(300);
        as.addAnimation(sa);  
        as.addAnimation(aniAlp);  
        
        return as; 
    }
	/**
	 * Changes layout's height by 7 pixels over 300 ms through MyAnimation: "+" ends at itemHeight
	 * + 7 and "-" ends at itemHeight - 7.
	 */
	public static AnimationSet getItemYAnimationSet(Context context,
			LinearLayout layout,int itemHeight,String type,LinearLayout parentLayout)
    {
        AnimationSet as = new AnimationSet(true);
        MyAnimation myAnimation = new MyAnimation(layout, itemHeight,
        		itemHeight + 7,type,parentLayout);  
        myAnimation.setDuration(300);
        myAnimation.setRepeatCount(0);  
        
        as.addAnimation(myAnimation);  
        
        as.setFillAfter(true); //结束时保持最终状态  
        as.setFillEnabled(true);
        
        return as; 
    }

	/**
	 * Scales iv about its centre to the end factors marginLeftX and marginTopY over 500 ms (0
	 * shrinks it to a point). The listener then opens the search screen and passes cid and
	 * selected.
	 */
	public static AnimationSet getItemAnimationSet(Context context,
			String cid,int selected,ImageView iv,float marginLeftX,float marginTopY)
    {
        AnimationSet as = new AnimationSet(true);  
        ScaleAnimation sa = new ScaleAnimation(1f, marginLeftX, 
        		1f, marginTopY, 
        		Animation.RELATIVE_TO_SELF, 0.5f, 
        		Animation.RELATIVE_TO_SELF, 0.5f);  
        sa.setDuration(500); //播放时间  
        sa.setRepeatCount(0);
        as.addAnimation(sa);  
        as.setAnimationListener(new MyAnimationListener(context,iv,cid,selected));
        return as; 
    }

	/**
	 * When the scale ends, hides iv and starts SettingSearchActivity with fromType "MainActivity",
	 * the old currency id and the selected index.
	 */
	public static class MyAnimationListener implements
	   AnimationListener {
		private Context context;
		private ImageView iv;
		private String cid;
		private int selected;
		
		public MyAnimationListener(Context context,
			   ImageView iv,String cid,int selected) {
			this.context = context;
			this.iv = iv;
			this.cid = cid;
			this.selected = selected;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// INVISIBLE rather than GONE keeps iv's space in the layout while the next screen
			// opens.
			iv.setVisibility(View.INVISIBLE);
			// No FLAG_ACTIVITY_NEW_TASK is added here, so context should be an Activity for
			// startActivity to succeed.
			Intent intent = new Intent(context, SettingSearchActivity.class); 
        	intent.putExtra("fromType", "MainActivity"); 
        	intent.putExtra("oldCid", cid); 
        	intent.putExtra("selected", selected); 
        	context.startActivity(intent);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
	}
	
	/**
	 * Same 500 ms centred scale as getItemAnimationSet, but its listener sends fromType
	 * "ViewPager2" and no selected index.
	 */
	public static AnimationSet getItemAnimationSetTwo(Context context,
			String oldCid,ImageView iv,float marginLeftX,float marginTopY)
    {
        AnimationSet as = new AnimationSet(true);  
        ScaleAnimation sa = new ScaleAnimation(1f, marginLeftX, 
        		1f, marginTopY, 
        		Animation.RELATIVE_TO_SELF, 0.5f, 
        		Animation.RELATIVE_TO_SELF, 0.5f);  
        sa.setDuration(500); //播放时间  
        sa.setRepeatCount(0);
        as.addAnimation(sa);  
        as.setAnimationListener(new MyAnimationPager2Listener(context,iv,oldCid));
        return as; 
    }
	
	public static class MyAnimationPager2Listener implements
	   AnimationListener {
		private Context context;
		private ImageView iv;
		private String oldCid;
		
		public MyAnimationPager2Listener(Context context,
			   ImageView iv,String oldCid) {
			this.context = context;
			this.iv = iv;
			this.oldCid = oldCid;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			iv.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(context, SettingSearchActivity.class); 
        	intent.putExtra("fromType", "ViewPager2"); 
        	intent.putExtra("oldCid", oldCid); 
        	context.startActivity(intent);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
	}
	
	
	/**
	* @param animation
	* @param layout
	* showWaveAnimation 动画效果播放
	 */
	public static void showWaveAnimation(Animation animation,LinearLayout layout)
	{
		// Pair with cancalWaveAnimation to stop a looping set such as the one from
		// getRotateAnimationSet.
		layout.startAnimation(animation);
	}
	/**
	* @param layout 取消动画效果
	 */
	public static void cancalWaveAnimation(LinearLayout layout)
	{
		// Removing the animation also drops any fill-after transform, so the view is drawn
		// untransformed again.
		layout.clearAnimation();
	}

	/**
	* @param animation
	* @param iv 
	* showWaveAnimation 动画效果播放
	 */
	public static void showWaveAnimation(Animation animation,ImageView iv)
	{
		iv.startAnimation(animation);
	}
	/**
	* @param iv 取消动画效果
	 */
	public static void cancalWaveAnimation(ImageView iv)
	{
		iv.clearAnimation();
	}
}
