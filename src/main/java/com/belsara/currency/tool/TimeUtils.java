/*
 * Formats the current time as 12-hour hh:mm prefixed by the localized am or pm string and a tab;
 * 14:05 gives the pm string, a tab, then "02:05".
 */
package com.belsara.currency.tool;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belsara.currency.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	/**
	 * 得到系统日期更新时间
	 */
	public static String getRefreshTime(Context context)
	{
		int am_pm = 0;
	    GregorianCalendar d = new GregorianCalendar();
	    am_pm = d.get(Calendar.AM_PM);
	    
	    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm"); 
	    String date = sdf.format(new Date(System.currentTimeMillis())); 
		// AM_PM is only ever 0 or 1, so one of the two prefixes is always applied.
		switch(am_pm)
		{
		    //0 上午
		    //1 下午
		    case 0:
		    {
			    date = context.getResources().getString(R.string.am) + "\t" + date;
		    }
		    	break;
		    case 1:
		    {
		    	date = context.getResources().getString(R.string.pm)+ "\t" + date;
		    }
		    	break;
		}
	    
		return date;
	}
}
