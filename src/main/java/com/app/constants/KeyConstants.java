/*
 * Names the string keys the app uses to pass values between screens and requests, such as member
 * ids, device details, image sizes and the profile fields being edited. Each key is a plain
 * literal, and sender and reader must use the same constant, since a one-letter difference finds
 * nothing. These keys sit beside those inherited from BaseKeyConstants, so the two sets share one
 * namespace.
 */
package com.app.constants;

import com.yy.constants.BaseKeyConstants;

/**
 * As a subclass, it lets callers reach inherited keys through KeyConstants too, and a field here
 * with the same name as one in the base class would hide it.
 */
public class KeyConstants extends BaseKeyConstants {
	
	public static final String KEY_CARDNO = "cardNo";
    public static final String KEY_IS_YUEHUI = "isyuehui";
    public static final String KEY_PRODUCT = "product";
    public static final String KEY_NETTYPE = "netType";
    public static final String KEY_PHONETYPE = "phonetype";
    public static final String KEY_OS = "os";
    public static final String KEY_VERSION = "version";
    public static final String KEY_SYSTEMVERSION = "systemVersion";
    public static final String KEY_CURRENTMEMBER = "currentMember";
    public static final String KEY_ISUPDATEIMAGE = "isUpdateImage";
    /**
     * This value starts with a capital letter, unlike its neighbours. String keys match exactly,
     * so lowercasing it would make it a different key.
     */
    public static final String KEY_ISCONFORMMATCHER = "IsConformMatcher";
    public static final String KEY_USERINFOBTNTYPE = "userInfoBtnType";
    public static final String KEY_PUSHMSGID = "pushMsgId";
    public static final String KEY_PRIVATEMSG = "privateMsg";
    
    public static final String KEY_MEMBERID = "memberId";//用户ID
    
    public static final String KEY_ISMAIN = "isMain";//是否设置为主图
    public static final String KEY_ISSAYHELLO = "isSayHello";//是否传参更新头部的sayhello监听
    public static final String KEY_ISONSAYHELLO = "isOnSayHello";//是否传参更新sayhello的首页
    public static final String KEY_ISSHOWMSGGUIDE = "isShowMsgGuide";//是否展示首页消息引导图
    public static final String KEY_SHOWSAYHELLOUSERCOUNT = "showSayHelloUserCount";//模拟打招呼的标志
    public static final String KEY_LASTSAYHELLODIALOGUSERINDEX = "lastSayHelloDialogUserIndex";//当前显示的打招呼对话框用户序号
    public static final String KEY_LISTRECMMEMBER = "listRecmMember";//查找 获取打招呼权限时候传递的用户列表
    public static final String KEY_SHOW_SAYHELLO = "showSayHello";//当前用户是否显示过一次打招呼
    public static final String KEY_CONFIGINFO = "configInfo";//应用配置信息
    public final static String KEY_POSITION = "position";//位置
    public static final String KEY_TITLE = "title";//标题
    public static final String KEY_AGE = "age";
    /**
     * Size keys appear twice: "h" and "w" here, and imageWidth and imageHeight below, are distinct
     * strings, so a value stored under one is not found under the other.
     */
    public static final String KEY_H = "h";
    public final static String KEY_W = "w";//宽
    public static final String KEY_DISPLAYEDVALUES = "displayedValues";
    
    public static final String KEY_CHECKVERSIONRESPONSE = "checkVersionResponse";
    public static final String KEY_NAME = "name";
    /**
     * The field name says member but the stored key is "userBase", so readers must use this
     * constant rather than a literal guessed from the name.
     */
    public static final String KEY_MEMBER = "userBase";

    public static final String KEY_LISTIMAGE = "listImage";
    
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_ROUND_ADIUS = "roundAdius";
    public static final String KEY_IMSI = "imsi";
    public static final String KEY_PID = "pid";
    public static final String KEY_UID = "uid";
    public static final String KEY_TIME = "time";
    public static final String KEY_IMAGE_WIDTH = "imageWidth";
    public static final String KEY_IMAGE_HEIGHT = "imageHeight";
    public static final String KEY_FILE = "file";
    public static final String KEY_MOBILEIP = "mobileIP";
    public static final String KEY_FID = "fid";
    public static final String KEY_IMAGEPOSITION = "imagePosition";
    public static final String KEY_FROM = "from";
    public static final String KEY_OH = "oh";
    public static final String KEY_ITEMTEXT = "itemText";
    public static final String KEY_DEFAULTTEXT = "defaultText";
    public static final String KEY_MAXTEXTLENGTH = "maxTextLength";
    public static final String KEY_LISTMEMBERBASE = "listMemberBase";
    public static final String KEY_LASTREFRESHHEADMENU = "lastRefreshHeadMenu";
    
    /**
     * Profile-edit keys end in either _flag or _range, and the suffix is part of the key. For
     * example, change_height_flag and change_height_range are separate entries.
     */
    public static final String KEY_HOBBY_FLAG = "change_hobby_flag_range";
    
    public static final String KEY_CHANGE_INFO_DATA = "change_data_flag";
    public static final String KEY_CHANGE_INFO_VALUE = "change_value_flag";

	
    public static final String KEY_CHANGE_NICK = "change_nick_flag";       //昵称
    public static final String KEY_CHANGE_MARRIEY = "change_marr_flag";    //婚姻携带跳转标记
    public static final String KEY_MATCHER_XL = "change_matcher_xl_flag";  //择偶学历携带标记
    public static final String KEY_CHANGE_XL = "change_xl_flag";           //学历携带标记
    public static final String KEY_CHANGE_INTENT = "change_intent_flag";
    public static final String KEY_HEIGHT_RANGE = "change_height_range";   //身高
    public static final String KEY_CHANGE_sex = "change_sex_flag";   //性别
    
    public static final String KEY_CHANGE_liverel = "change_liverel_flag";   //同居
    public static final String KEY_CHANGE_housing_situation = "change_housing_situation_flag";   //房产
    public static final String KEY_CHANGE_CONSUMPTION = "change_consumption_flag";   //消费
    public static final String KEY_CHANGE_charm = "change_charm_flag";
    public static final String KEY_CHANGE_love_opposite = "change_love_opposite_flag";   //恋爱
    public static final String KEY_NATURE_FLAG = "change_nature_flag_range";   //性情
    public static final String KEY_SIZE = "size";   //尺寸
    /**
     * These four residence keys share one comment but hold four different strings, so current,
     * home, matcher and old residence values never overwrite each other in one container.
     */
    public static final String KEY_CHANGE_ADDRESS = "change_address_flag";   //常居地
    public static final String KEY_HOME_RANGE = "change_home_range";   //常居地
    public static final String KEY_MATCHER_HOME_RANGE = "change_matcher_home_range";   //常居地
    public static final String KEY_OLD_HOME_RANGE = "change_old_home_range";   //原常居地
    public static final String KEY_AGE_RANGE = "change_age_range";   //年龄
    public static final String KEY_CHANGE_HEIGHT = "change_height_flag";   //身高
    public static final String KEY_CHANGE_child = "change_ch_flag";   //子女
    public static final String KEY_CHANGE_INCOME = "change_income_flag";  //收入
    /**
     * Income splits into an own key and a matcher key, which differ only by the matcher_ infix.
     */
    public static final String KEY_MATCHER_INCOME = "change_matcher_income_flag";  //收入
    public static final String KEY_CHANGE_BLOOD = "change_blood_flag";  //血型
    public static final String KEY_CHANGE_WEIGHT = "change_weight_flag";//体型切换
    public static final String KEY_CHANGE_WEIGHT_DATA = "change_weight_data_flag";//体型切换
    public static final String KEY_CHANGE_WORK = "change_work_flag";  //职业切换
    public static final String KEY_CHANGE_other_love= "change_other_love_flag";
    public static final String KEY_DIALOGMSG = "dialogMsg";
    public static final String KEY_ERRORCODE = "errorCode";
    public static final String KEY_DEFAULTQUESTIONARRAY = "defaultQuestionArray";
    /**
     * "type" is the same string as Constants.FLAG_COMMOM_DIALOG_TYPE, so in one container these
     * two constants name one entry.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_ERRORMSG = "errorMsg";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_MEMBER_MODE_1 = "memberMode1";
    public static final String KEY_MEMBER_MODE_2 = "memberMode2";
    public static final String KEY_MEMBER_MODE_3 = "memberMode3";
    /**
     * "Lmsg" starts with a capital L, so a lowercase lookup would miss it.
     */
    public static final String KEY_LMSG = "Lmsg";
    /**
     * The field name and literal differ, so readers must use KEY_CHARACTER, whose value is
     * character_arr.
     */
    public static final String KEY_CHARACTER = "character_arr";
    public static final String KEY_APIGETYUANFEN = "apiGetYuanfen";
    
    /**
     * "code" is distinct from "errorCode" above, so a generic code and an error code can be stored
     * together without clashing.
     */
    public static final String KEY_CODE = "code";
}
