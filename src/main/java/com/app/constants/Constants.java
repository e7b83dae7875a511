/*
 * Collects the app's shared integer codes and string names: dialog type codes, list modes, praise
 * and greeting states, broadcast action names, dialog extra keys and manifest metadata keys.
 * Values are plain literals with no behavior. ConfigConstants reads META_LOG_FLAG and
 * META_API_HOST to choose logging and the API host.
 */
package com.app.constants;

/**
 * 高层次的抽象
 */
public class Constants {

	/**
	 * The card dialog codes 1 and 2 reuse values from the NEARBY types and the province and
	 * blacklist dialog types, so a receiver must know which group a number belongs to.
	 */
	public final static int LMSG_CARD_DIALOG = 1;//灵犀卡弹窗
	/**
	 * Unlike the integer dialog codes around them, these card flags are strings, so they must be
	 * compared with equals against a text value.
	 */
	public final static String LMSG_CARD_NO = "0";//0:不弹窗 
	public final static String LMSG_CARD_ONE = "1";
	public final static int LMSG_CARD_FINISH_DIALOG = 2;//灵犀卡结束弹窗
    public static final int NEARBY_TYPE_DEFAULT = 0;//随便看看
    public static final int NEARBY_TYPE_PERSON = 1;//查看心动对象
    public static final int NEARBY_TYPE_LMSG = 2;//查看灵犀记录
    
    
    public static final int VALUE_RECEIVE_LETTER_ENTRANCE_1 = 1;//接收信件+回复
    public static final String KEY_RECEIVE_LETTER_ENTRANCE = "entrance_1";//接收信件的入口
    public static final int VALUE_RECEIVE_LETTER_ENTRANCE_2 = 2;//加邀请
    
    public static final int LMSG_PRAISE_NO = 0;//未赞过
    public static final int LMSG_PRAISE_ED = 1;//已赞过
    
    public static final int NEARBY_SAY_HELLONO = 0;//没有打招呼
    public static final int NEARBY_SAY_HELLOED = 1;//打过招呼
    
    /**
     * Senders and receivers must use the identical action string. The two close actions carry a
     * different prefix from the rest.
     */
    public static final String RECEIVER_RESET_LOGIN = "com.yy.RESET_LOGIN";//重新登录
    public static final String RECEIVER_AUTH_FAILED = "com.yy.AUTH_FAILED";//验证失败
    public static final String RECEIVER_LOOP_NOTIFICATION = "com.yy.LOOP_NOTIFICATION";//轮循通知
    public static final String RECEIVER_UPDATE_SESSION_ID = "com.yy.UPDATE_SESSION_ID";//更新私信SessionId
    public static final String RECEIVER_PUSH_PRIVATE_MSG = "com.yy.PUSH_PRIVATE_MSG";//推送私信
    public static final String RECEIVER_CLOSE_ACTIVITY_ACTION = "com.youyuan.CLOSE_ACTIVITY";
    public static final String RECEIVER_CLOSE_HOME_ACTIVITY_ACTION = "com.youyuan.CLOSE_HOME_ACTIVITY";
    public static final String RECEIVER_SHOW_SAYHELLO_ERROR = "com.yy.SHOW_SAYHELLO_ERROR";//展示打招呼错误
    
    /**
     * The value "type" equals KeyConstants.KEY_TYPE, so if both are used in one bundle they
     * address the same entry.
     */
    public static final String FLAG_COMMOM_DIALOG_TYPE = "type";//类型
    public static final String FLAG_COMMOM_DIALOG_OBJS = "objs";//Bundle
    
    /**
     * These dialog type codes run from 3 to 12 without gaps, while 1 and 2 belong to the province
     * and blacklist types below.
     */
    public final static int CUSTOMER_SERVICE_DIALOG_TYPE = 3;//联系客服时候跳转界面
    public final static int UPLOAD_IMAGE_TYPE = 4;//更新头像时候跳转界面
    public final static int SAY_HELLO_DIALOG_TYPE = 5;//打招呼时界面跳转
    public final static int EXIT_DIALOG_TYPE = 6;//关闭程序时候跳转界面
    public final static int FLAG_QUCIK_REPLY = 7;//快速回复
    public final static int FLAG_OVER_LOOK_TYPE = 8;
    public final static int FLAG_RECORD_SELECT_TYPE = 9;
    public final static int FLAG_WOMAN_PERSONAL_LETTER = 10;//性别是女没有标注真人
    public final static int FLAG_IDENTITY_AUTH = 11;//身份认证
    public final static int FLAG_APPOINT_CONFIRM = 12;//约会确认
    
    public static final String FLAG_WOMAN_VOICE_DIALOG_TYPE ="dialogType";//未审核通过的女性弹窗类型
    
    
    public final static int PROVINCE_CHANGE_DIALOG_TYPE = 1;//省份切换时界面跳转
    public final static int PULL_BLACK_DIALOG_TYPE = 2;//拉黑时界面跳转
    
    public static final int MSG_REPLY = 1;//回复
	public static final int MSG_ACCORD = 2;//附和
	public static final int MSG_REPLY_COMMENT = 3;//回复评论
	
	public static final String FLAG_EMPTY_IMAGE = "empty";//空切图
	
	//以下字段为配置文件的元数据
    public static final String META_LOG_FLAG = "logFlag";//是否开启log
    public static final String META_API_HOST = "api_host";//测试地址预发地址等
    public static final String META_VER_TYPE = "ver_type";//是私信还是灵犀
    public static final String META_RELEASE = "release";//是否正式版本
    
}
