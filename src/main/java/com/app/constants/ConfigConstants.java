/*
 * Holds the app's environment settings. At class load it reads two metadata flags through Tools:
 * one switches debug logging and one picks the API host. It then builds the log-upload and
 * uninstall addresses from that host. Static fields initialize in textual order, so anything
 * derived from URL_HOST or umsAppName must stay below them.
 */
package com.app.constants;

import android.text.TextUtils;

import com.app.util.Tools;
import com.yy.util.string.StringUtils;

/**
 * 低层次的抽象
 */
public class ConfigConstants {
    
    public static String rootActivityName = "com.app.ui.activity.HomeActivity";
    
    public static final boolean IS_LOG_DEBUG = isOpenLog();
    
    public static boolean IS_DB_TO_SDCARD = false;
    
    public final static String URL_DEV = "http://192.168.66.31:80";            // 开发环境
    public final static String URL_TEST = "http://test.example";        // 测试环境
    public final static String URL_PREP = "http://prep.example";            // 预发版环境
    public final static String URL_OFFICAL = "http://api.example";        // 正式地址
    
    public final static String URL_DQ_TEST = "http://dq-test.example";        //DQ 测试地址
    public final static String URL_YW_TEST = "http://yw-test.example";        //YW 测试地址
    public final static String URL_GZ_TEST = "http://gz-test.example";        //GZ 测试地址
    
    public static String URL_HOST = getHost();
    
    public static String URL_CLIENT_ACTIVATION = "/sys/clientActivation";
    
    /**
     * Maps the api_host metadata value to a base address. "prep", "test" and "dev" pick their
     * URLs, and the match is exact and case-sensitive. A missing or empty value, or any other
     * value such as "staging", falls back to URL_OFFICAL.
     */
    private static String getHost() {
        String host = URL_OFFICAL;
        String type = Tools.getMeta(Constants.META_API_HOST);
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("prep")) {
                host = URL_PREP;
            } else if (type.equals("test")) {
                host = URL_TEST;
            } else if (type.equals("dev")) {
                host = URL_DEV;
            }
        }
        return host;
    }
    
    private static boolean isOpenLog() {
        return Tools.getMetaBoolean(Constants.META_LOG_FLAG);
    }
    
    public static String authVersion = "0.1";                                   //授权验证版本
    
    public static String umsAppName = "YueHui";                                 //ums
    /**
     * Built once from URL_HOST and umsAppName at class load, so reassigning either field later
     * leaves this string unchanged.
     */
    public static String umsUploadUrl = URL_HOST + "/sys/log.gy?app=" + umsAppName + "&log_version=2.3";
    
    public static String UNINSTALL_DEST_REQ_HOST = StringUtils.getHost(URL_HOST);
    
    public static String UNINSTALL_DEST_REQ_URL = "netsend/app/uninstallStat.jsp";//卸载后需要转向的地址
    public static boolean UNINSTALL_SHOW_BROWSER = false;                        //卸载后转向 是否打开浏览器
    /**
     * Joins the host and the relative path with a slash. UNINSTALL_DEST_REQ_URL must be declared
     * above this line, or this would read null.
     */
    public static String UNINSTALL_BROWSER_URL = URL_HOST + "/" + UNINSTALL_DEST_REQ_URL;//卸载后浏览器地址
    public static String UNINSTALL_DEST_IP = "203.0.113.143";                    //转换的IP
}
