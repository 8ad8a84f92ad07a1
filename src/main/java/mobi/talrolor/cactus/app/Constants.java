/*
 * Gathers fixed application values: display strings, flags compared as string tags, the server
 * configuration, integer result codes and project-type labels. Only the server base address can
 * vary at run time, because it is looked up from the "cactus.server.url" system property with a
 * built-in default, and Api joins every endpoint path onto it.
 */
package mobi.talrolor.cactus.app;

/**
 * 关于应用程序的一些常量都定义在这，服务器地址什么的。
 * 
 */
public class Constants {
	
	/** 客服电话 **/
	public static final String Contact_Mobile = "000-00000000";
	
	/** 管理员名称 **/
	public static final String Adminstrator_Name = "管理员";
	
	/** 同时在其它设备登录 **/
	public static final String ACCOUNT_CONFLICT = "conflict";
	/** 账号被删除 **/
	public static final String ACCOUNT_REMOVED = "account_removed";
	
	/** 管理员 **/
	public static final String ADMINSTRATOR = "item_adminstrator";

	/** 微信 AppId **/
	public final static String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * 服务器配置
	 */
	public static class ServerConfig {
		// 服务器资源地址
		public static final String SERVER_URL = System.getProperty("cactus.server.url", "http://192.168.1.52:8080/xrq_back/");
		/** 版本号 **/
		public static final String VERSION = "2.0.1";
		//应用名
		public static final String APP_NAME = "Cactus";
		/** 用户协议 **/
		public static final String SERVICEURL = "file:///android_asset/service_protocol.html";

	}

	/**
	 * Integer result codes; each value differs from the others, so a caller can branch on them in
	 * a switch without ambiguity.
	 */
	public static class ErrorCode {
		public final static int INVALID_FILE = 100;
		public static final int SAVE_IMAGE_SUCCESS = 2000;
		public static final int SAVE_IMAGE_FAIL = 2002;
		public static final int SAVE_IMAGE_EXIST = 2003;

	}

	/**
	 * 项目类型
	 */
	public static class ProjectType {
		/** 房地产项目 **/
		public static final String REALTY = "房地产";
		/** 基础设施项目**/
		public static final String INFRASTRUCTURE = "基础设施";
		/** 股票项目 **/
		public static final String STOCK = "股票";
		/** 其它项目 **/
		public static final String OTHERS = "其它";
	}

}
