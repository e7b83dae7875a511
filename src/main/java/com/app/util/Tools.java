/*
 * General helpers on top of BaseTools, all static and without state of their own. Several read the
 * current user from YYApplication or the stored user id from YYPreferences to judge profile
 * completeness, monthly membership and id parity. Others read the application's manifest meta-data
 * through getMetaData, turn a birthday into a zodiac sign or an age, copy bean properties by
 * reflection, control the soft keyboard, show toasts and ask a launcher for a shortcut.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.app.R;
import com.app.YYApplication;
import com.app.business.YYDataPool;
import com.app.model.User;
import com.app.ui.activity.WelcomeActivity;
import com.app.util.cache.YYPreferences;
import com.yy.util.BaseTools;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.string.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class Tools extends BaseTools {

    /**
     * Missing or non-integer ver_type meta-data gives 0.
     */
    public static int getVerType() {
        final String value = getMeta("ver_type");
        int verType = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                verType = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                verType = 0;
            }
        }
        return verType;
    }

    public static final String[] constellationArr = new String[]{"水瓶座", "双鱼座", "牡羊座",
            "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};

    /**
     * For month index m, where 0 is January, the sign at constellationArr[m] starts on this day;
     * earlier days belong to index m - 1.
     */
    public static final int[] constellationEdgeDay = new int[]{20, 19, 21, 21,
            21, 22, 23, 23, 23, 23, 22, 22};// 两个星座分割日
    // 判断是否为“男士”和“女士”
    public static boolean isDefaultNickName(String nickName) {
        return StringUtils.isEmpty(nickName) || "男士".equals(nickName)
                || "女士".equals(nickName);
    }

    /**
     * true 自己没填写昵称
     */
    public static boolean isEmptyNickName(User user) {
        // A null user gives false; otherwise both the nickname and the name state have to be empty
        // or equal to 女士.
        return user != null &&
                (StringUtils.isEmpty(user.getNickName())|| user.getNickName().equals("女士"))
                && (StringUtils.isEmpty(user.getNameState()) || user.getNameState().equals("女士"));
    }

    /**
     * true 自己没填写职业
     */
    public static boolean isEmptyWork(User user) {
        // A value of "0" counts as not filled in, the same as an empty one, and the same rule
        // holds for height and income; these checks expect a non-null user.
        return StringUtils.isEmpty(user.getWork()) || user.getWork().equals("0");
    }

    /**
     * true 自己没填写身高
     */
    public static boolean isEmptyHeight(User user) {
        return StringUtils.isEmpty(user.getHeight()) || user.getHeight().equals("0");
    }

    /**
     * true 自己没填写收入
     */
    public static boolean isEmptyIncome(User user) {
        return StringUtils.isEmpty(user.getIncome()) || user.getIncome().equals("0") ;
    }

    /**
     * true 没填写爱好
     */
    public static boolean isEmptyHobby(User user) {
        // A null or empty list counts as not filled in, here and for the character list.
        return user.getListHobby() == null || user.getListHobby().size() == 0;
    }

    /**
     * true 没填写性格
     */
    public static boolean isEmptyCharacter(User user) {
        return user.getListDisposition() == null || user.getListDisposition().size() == 0;
    }

    /**
     * 判断用户信息完整:
     * 昵称，职业，身高，收入，爱好，性格
     *
     * @return true 有未填写的信息
     */
    public static boolean isCompleteUserInfo(User user) {
        // Evaluated left to right, so it stops at the first field found missing.
        return isEmptyNickName(user)
                || isEmptyWork(user) || isEmptyHeight(user)
                || isEmptyIncome(user) || isEmptyHobby(user)
                || isEmptyCharacter(user);
    }

    /**
     * 判断是否有头像
     *
     * @param portraitUrl
     * @return true 有头像
     */
    public static boolean hasPortrait(String portraitUrl) {
        // An empty URL, or one ending in girl122.png, man122.png or head_cir.png, or containing
        // headcheck, counts as no portrait.
        return !StringUtils.isEmpty(portraitUrl) && !portraitUrl.endsWith("girl122.png") &&
                !portraitUrl.endsWith("man122.png")
                && !portraitUrl.contains("headcheck") && !portraitUrl.endsWith("head_cir.png");
    }

    /**
     * 当前用户ID是否为双数
     *
     * @return true 用户ID为双数
     */
    public static boolean isDoubleNoUser() {
        YYPreferences pref = YYPreferences.getInstance();
        String userId = pref.getUserId();
        if (StringUtils.isEmpty(userId)) {
            return false;
        } else {
            // An empty stored id gives false, while a non-numeric one makes Long.valueOf throw
            // NumberFormatException.
            long userNo = Long.valueOf(userId);
            return userNo % 2 == 0;
        }
    }

    /**
     * 将数字转化为booelan
     *
     * @return 0为false
     */
    public static boolean isIntToBoolean(int isBoolean) {
        if (LogUtils.DEBUG) {
            LogUtils.v("isIntToBoolean转换：" + isBoolean);
        }
        return isBoolean != 0 ? true : false;
    }

    /**
     * 当前用户是否为包月会员
     */
    public static boolean isPay() {
        User user = YYApplication.getInstance().getCurrentUser();
        // No current user gives false; only getIsMonthly equal to 1 counts.
        return user != null && (user.getIsMonthly() == 1);
    }

    /**
     * 得到星座
     */
    public static String date2Constellation(String birthday) {
        // Example: the 15th of month index 2 is before edge day 21, so the index drops to 1 and
        // the result is 双鱼座; a January day before the 20th drops to -1 and falls through to the
        // last entry.
        Calendar time = DateUtils.string2Calendar(birthday);
        int month = time.get(Calendar.MONTH); // 获取月份，0表示1月份
        int day = time.get(Calendar.DAY_OF_MONTH);// 获取当前天数
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        if (month >= 0) {
            return constellationArr[month];
        }
        // 默认返回魔羯座
        return constellationArr[11];
    }

    public static String getAge(String birthday) throws Exception {
        Date birthDay = null;

        try {
            birthDay = DateUtils.getFormat("yyyy-MM-dd").parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A birthday that fails to parse with the yyyy-MM-dd pattern gives an empty string instead
        // of an exception.
        if (birthDay == null) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        // A birthday later than now throws IllegalArgumentException, so callers have to handle
        // that case.
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("出生时间大于当前时间!");
        }
        int yearNow = cal.get(Calendar.YEAR); // 当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth; // 计算整岁数
        if (age < 0) {
            age = Math.abs(age);
        }
        // The year difference drops by one while this year's birthday is still ahead, meaning a
        // later month, or the same month with a later day; a 30-year difference with the birthday
        // next month gives 29.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth)
                    age--;// 当前日期在生日之前，年龄减一
            } else {
                // monthNow<monthBirth
                age--;// 当前月份在生日之前，年龄减一
            }
        }

        return "" + age;
    }

    // 身高或收入转化
    public static String convertHeightOrIncome(int gender, String height,
                                               Object incomeId) {
        // Gender 0 looks up the income label for incomeId. Any other gender appends "cm" to height,
        // so "170" becomes "170cm".
        String levelString = "";

        if (gender == 0) {
            // 收入单转换
            YYDataPool yyDataPool = YYDataPool.getInstance();
            levelString = yyDataPool.getKvsName(yyDataPool.getShouru(), incomeId);

        } else {
            // 身高单位转换
            levelString = height + "cm";
        }

        return levelString;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void copyObject(Object src, Object des) {
        // Walks only the fields declared on src's own class, not inherited ones; for a field named
        // age it looks up public getAge on src and setAge on des taking the field's exact type.
        Class srcClassType = src.getClass();
        Class desClassType = des.getClass();

        Field[] fields = srcClassType.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];

            // 字段名
            String fieldName = field.getName();

            // 创建get方法和set方法
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getMethodName = "get" + firstLetter + fieldName.substring(1);
            String setMethodName = "set" + firstLetter + fieldName.substring(1);

            try {
                // get方法
                Method getMethod = srcClassType.getMethod(getMethodName,
                        new Class[]{});

                // set方法
                Method setMethod = desClassType.getMethod(setMethodName,
                        new Class[]{field.getType()});
                // get方法返回值
                Object value = getMethod.invoke(src, new Object[]{});
                // Null values are not copied, so des keeps its own; fields without a matching
                // public getter or setter, or whose call throws, are skipped by the catch.
                if (value != null) {
                    setMethod.invoke(des, new Object[]{value});
                }
            } catch (Exception e) {
                // 没有对应get/set方法的字段跳过
            }
        }
        if (LogUtils.DEBUG) {
            LogUtils.v("copyObject==src>", src);
            LogUtils.i("copyObject==des>", des);
        }
    }

    public static void hideSystemSoftInputKeyboard(EditText editText) {
        // A null EditText is ignored; the keyboard is hidden through the window token the field is
        // attached to.
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) YYApplication
                    .getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
    }

    public static void showSystemSoftInputKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) YYApplication
                    .getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * application 的 meta-data 值，读不到时为 null
     */
    public static String getMeta(String key) {
        Bundle metaData = getMetaData();
        Object value = metaData != null ? metaData.get(key) : null;
        // Any value type is turned into text with toString, so an integer entry 3 comes back as
        // "3".
        return value != null ? value.toString() : null;
    }

    public static boolean getMetaBoolean(String key) {
        Bundle metaData = getMetaData();
        // Missing meta-data or a missing key gives false.
        return metaData != null && metaData.getBoolean(key, false);
    }

    /**
     * Returns null when the application instance is not set or the package lookup fails, and both
     * getters read that as no value.
     */
    private static Bundle getMetaData() {
        Context context = YYApplication.getInstance();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void showToast(String msg) {
        // Empty messages show nothing; using the application context lets callers without an
        // activity show a toast.
        if (!StringUtils.isEmpty(msg)) {
            Toast.makeText(YYApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 在桌面创建启动快捷方式
     */
    public static void addShortCut(Activity activity) {
        // The shortcut starts WelcomeActivity as a launcher entry, duplicate set to false asks the
        // receiving launcher not to add a second copy, and the broadcast has no effect where no
        // launcher handles INSTALL_SHORTCUT.
        Intent launch = new Intent(activity, WelcomeActivity.class);
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_launcher));
        activity.sendBroadcast(shortcut);
    }

}
