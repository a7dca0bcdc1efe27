/*
 * Keeps app-wide settings and mutable static state that other classes read and write with no
 * locking. The state covers the server address, the user's cookie and id, cart ids, screen
 * metrics, text colors and payment entries. InitApplication.InitParams overwrites the screen and
 * color fields at start-up, ZeroPastAdapter checks CART_LIST before adding goods, and
 * ExpandableLayout reads COMM_TYPE as its first category filter.
 */
package com.selvaren.mobile.comm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.selvaren.mobile.entity.PayEntity;
import com.selvaren.mobile.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class CommParam {
	// 接口URL地址
	private static final String COMM_URL = "http://mall.example";
	public static final String URL_API = "http://mall.example/api.php";
	/**
	 * A path that starts with neither "http:" nor "https:" gets COMM_URL prefixed, so "/img/a.jpg"
	 * becomes COMM_URL + "/img/a.jpg", while full URLs pass through unchanged. A null argument
	 * throws NullPointerException.
	 */
	public static String GetCommUrl(String fileURL){
		if(!fileURL.startsWith("http:") && !fileURL.startsWith("https:"))
			return COMM_URL + fileURL;
		return fileURL;
	}

	/**
	 * If the data directory is "/data", the result is "/data/data/<package>/databases".
	 */
	public static String GetDataPath(Context context) {
		return String.format("/data%s/%s/databases", Environment
				.getDataDirectory().getAbsolutePath(), context.getPackageName());
	}
	
	/**
	 * WeixinInterface.RegToWx uses this id to create and register the WeChat API.
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID"; //微信appid
	public static final String APP_SECRET = "YOUR_WX_APP_SECRET"; //微信appsecret
	
	public static String COMM_TYPE = ""; // 全部商品分类
	public static String COMM_SORT = ""; // 全部商品排序
	public static String SHARE_TIMES = "5"; // 奖励次数
	public static String SHARE_MONEY = "0.50"; // 奖励金额
	public static String SHARE_INFO = ""; // 分享内容
	/**
	 * These fields are plain statics with no synchronization, so writers on other threads need
	 * their own coordination.
	 */
	public static int CART_NO = 0; // 购物车数量
	public static String COOKIE; // 用户cookie值
	public static String LOGIN_USERID; // 用户编号
	public static Bitmap FACE_IMG = null; // 头像
	public static boolean ADD_EDIT = false; // 编辑地址类型
	public static final String PLAY_LEVE_KEY = "PLAY_LEVE_KEY";
	
	/**
	 * Ids of goods already in the cart, used to avoid adding the same id twice.
	 */
	public static List<String> CART_LIST = new ArrayList<String>(); // 购物车商品ID集合
	
	public static int INTNET_CONN = 1; // 是否连接网络
	public static String SDCARD_PATH = ""; // 程序文件路径
	public static final String ALBUM_PATH = "/sdcard/yigou/Record/Image/"; // 图片文件夹
	public static String SABSOLUTE_PATH = ""; // 图片保存路径
	public static ColorStateList FC_COLOR; // 文字颜色集合
	public static ColorStateList FC_WHITE; // 文字颜色集合
	public static ColorStateList FC_BLACK; // 文字颜色集合

	public static int MAIN_PAGE = 0; // 主页面选择位置
	public static int MAIN_COLOR = Color.rgb(0, 171, 236);
	public static int MAIN_WHITE = Color.rgb(255, 255, 255);

	/**
	 * Defaults stay in use only until InitApplication.InitParams copies the device metrics over
	 * them.
	 */
	public static int width = 1080;
	public static int height = 1920;
	public static int densityDpi = 240;
	public static float density = 2;

	public static List<PayEntity> payList = new ArrayList<PayEntity>();

	public static UserEntity MY_INFO = new UserEntity();
	
}
