/*
 * Static helpers that turn appointment and user data into display text and icons. Three resource
 * string arrays are read from the first Context passed in and cached in static fields, and
 * getStringFromId picks an entry from them by index. getPairName does a similar lookup on id-name
 * lists and supplies the province name for randomMonologue. canPublish combines the current user's
 * gender, membership and a stored preference.
 */
package com.app.util;

import android.content.Context;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.business.YYDataPool;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.util.cache.YYPreferences;
import com.yy.util.ViewUtils;

import java.util.ArrayList;

public class AppointUtil {
	/**
	 * Filled on the first getter call; later calls return the same array whatever Context they
	 * pass.
	 */
	private static String[] titles;
	private static String[] goals;
	private static String[] paytypes;
	
	public static String getAddress(Area area)
	{
		String province = area.getProvinceName();
		String city = area.getCityName();
		String qu = area.getAreaName();

		// Parts are joined with single spaces, and String.format writes a null part as the text
		// null.
		return String.format("%s %s %s", province, city, qu);
	}
	
	public  static String[] getTitles(Context context) {
		if(titles == null)
		{
			titles = context.getResources().getStringArray(R.array.appoint_title);
		}
		return titles;
	}

	public static String[] getPaytypes(Context context) {
		if(paytypes == null)
		{
			paytypes = context.getResources().getStringArray(R.array.appoint_paytype);
		}
		return paytypes;
	}
	
	public static String[] getGoals(Context context)
	{
		if(goals == null)
		{
			goals = context.getResources().getStringArray(R.array.appoint_goal);
		}
		return goals;
	}

	
	public static String getStringFromId(String[] array, int id)
	{
		String ret = "";
		// A null array, a negative id or an id past the end gives an empty string; for example id
		// 3 on a three-entry array returns "".
		if(array != null && array.length > id && id >= 0)
		{
			ret = array[id];
		}
		return ret;
	}
	
	/**
	 * Takes the id's numeric value modulo 100 and divides by ten: 123457 gives 57, so "5.7km", and
	 * 100203 gives 0.3, raised to the 0.5 floor, so "0.5km". A non-numeric id makes Double.valueOf
	 * throw NumberFormatException.
	 */
	public static String calcDistance(String uid)
	{
		Double temp = Double.valueOf(uid) % 100;
		Double distance = temp / 10;

		if (distance < 0.5) {
			distance = 0.5;
		}

		return String.format("%.1fkm", distance);
	}
	
	public static void setThmemIcon(Context context, TextView view, int themeId)
	{
		// Ids 0 to 10 put the matching date_title drawable on the left of the text; any other id
		// leaves the view unchanged.
		switch (themeId) {
		case 0:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_0));
			break;
		
		case 1:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_1));
			break;
		case 2:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_2));
			break;
		case 3:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_3));
			break;
		case 4:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_4));
			break;
		case 5:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_5));
			break;
		case 6:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_6));
			break;
		case 7:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_7));
			break;
		case 8:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_8));
			break;
		case 9:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_9));
			break;
		case 10:
			ViewUtils.setTextLeft(view, context.getResources().getDrawable(R.drawable.date_title_10));
			break;
		default:
			break;
		}
		
	}
	
	public static boolean canPublish()
	{
		boolean ret = true;
		YYPreferences preferences = YYPreferences.getInstance();
		
		User user = YYApplication.getInstance().getCurrentUser();
		// Publishing is refused only when all three hold: gender 0, no monthly membership
		// according to Tools.isPay, and the getAppointPublish preference set.
		if(user.getGender() == 0
				&& Tools.isPay() == false
				&& preferences.getAppointPublish())
		{
			ret = false;
		}
		return ret;
	}
	
	public static String getPairName(ArrayList<IdNamePair> pair, int id)
	{
		String name = "";
		
		// Id 0 or a null list gives an empty string; otherwise the first entry whose id text
		// equals the number wins, and no match also gives an empty string.
		if(id != 0 && pair != null)
		{
			for(int i = 0; i < pair.size(); i++)
			{
				if((String.valueOf(id)).equals(pair.get(i).getId()))
				{
					name = pair.get(i).getName();
					break;
				}
			}
		}
		return name;
	}
	
	public static String randomMonologue(UserBase user)
	{
		String monologue = "";
		if(user != null)
		{
			// Gender 0 looks for 女士 and any other gender for 男士.
			boolean isBoy = user.getGender() == 0 ? true : false;
			String gender = isBoy ? "女士" : "男士";
			
			// n is 0 or 1 with about equal chance, which picks the age-range text or the province
			// text.
			int n = (int)(Math.random() * 2);
			if(n == 0)
			{
				int minAge = 0;
				int maxAge = 0;
				// The range leans younger for gender 0 and older otherwise: age 30 gives 23-33 or
				// 27-37.
				if(isBoy)
				{
					minAge = user.getAge() - 7;
					maxAge = user.getAge() + 3;
				}
				else
				{
					minAge = user.getAge() - 3;
					maxAge = user.getAge() + 7;
				}
				
				monologue = String.format("寻找%d-%d岁的%s", 
						minAge, maxAge, 
						gender);
			}
			else
			{
				// The user's province id is looked up in the data pool's province list; an unknown
				// id leaves the name empty.
				String address = getPairName(YYDataPool.getInstance().getProvinces(), 
						user.getArea().getProvinceId());
				monologue = String.format("想与%s的%s约会", address, gender);
			}
		}
		return monologue;
	}
}
