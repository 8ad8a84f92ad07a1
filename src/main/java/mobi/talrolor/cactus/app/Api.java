/*
 * Collects the server endpoint addresses as string constants, grouped by feature area into static
 * nested classes that hold nothing else. Each address is the shared base URL followed by a
 * relative path ending in "/?", so a caller appends its query parameters directly after the
 * question mark. The base comes from a system property rather than a literal, so every address is
 * built once when Api is first initialised and is not inlined into calling classes. The relative
 * paths carry no leading slash, so the base must end with "/" for the joined address to be well
 * formed.
 */
package mobi.talrolor.cactus.app;

/**
 * Holds endpoint strings only and has no instance state, so nothing here needs to be constructed;
 * all access goes through the static fields of the nested classes.
 */
public class Api {
    /**
     * Read from Constants.ServerConfig.SERVER_URL when these classes initialise, so the system
     * property must be set before either class is first touched, and changing it later alters no
     * address. For example, a base ending in "/" joined with "user/info/?" gives the base, then
     * "user/info/?", with exactly one slash between them.
     */
    public static final String URL = Constants.ServerConfig.SERVER_URL;

    /**
     * 登录/注册/用户信息接口
     */
    public static class Account {
        /**
         * 登录接口
         */
        public static final String LOGIN = URL + "oauth2/access_token/?";
        /**
         * 注册接口
         */
        public static final String REGISTER = URL + "account/create/?";
        /**
         * 重置密码接口
         */
        public static final String RESET_PWD = URL + "account/resetPassword/?";
        /**
         * 修改用户信息
         */
        public static final String UPDATE_INFO = URL + "user/updateInfo/?";

        /**
         * 用户的项目列表
         */
        public static final String PROJECT_LIST = URL + "user/requirement/list/?";
    }

    /**
     * 通讯录/个人名片相关接口
     */
    public static class Moments {
        /**
         * 获取用户信息
         */
        public static final String USER_INFO = URL + "user/info/?";
        /**
         * 添加删除好友
         */
        public static final String USER_OPTION = URL + "user/contact/option/?";
        /**
         * 查询个人好友
         */
        public static final String OWNER = URL + "user/contact/?";
        /**
         * 查询推荐用户
         */
        public static final String RECOMMEND = URL + "user/contact/recommend/?";
        /**
         * 查询添加的好友
         */
        public static final String SEARCH = URL + "user/contact/search/?";
        /**
         * 邀请用户
         */
        public static final String INVITE_USER = URL + "user/invite/?";
    }

    /**
     * 消息相关接口
     */
    public static class Message {
        /**
         * 新闻列表
         */
        public static final String NEWS_LIST = URL +"info/list/?";
        /**
         * 新闻详情
         */
        public static final String NEWS_VIEW = URL +"info/view/?";
    }

    /**
     * 通用接口:包括举报/意见反馈等等
     */
    public static class Common {
        /**
         * 意见反馈
         */
        public static final String FEEDBACK = URL + "common/comment/?";
        /**
         * 分享举报
         */
        public static final String REPORT = URL + "common/report/?";
        /**
         * 上传文件
         */
        public static final String UPLOAD = URL + "common/upload/?";
        /**
         * 升级检查
         */
        public static final String UPDATE = URL + "common/checkupgrade/?";
        /**
         * 获取验证码
         */
        public static final String GET_VCODE = URL + "common/getVCode/?";
        /**
         * 获取省份城市
         */
        public static final String GET_CITYS = URL + "knowledge/getprovince/?";
    }

    /**
     * 项目列表 -- 筛选全部项目接口
     */
    public static class Project {
        /**
         * 项目列表
         */
        public static final String LIST = URL +"requirement/list/?";
        /**
         * 购买排名 app
         */
        public static final String BUY = URL +"requirement/bid/?";
        /**
         * 筛选
         */
        public static final String SCREEN = URL +"requirement/search/?";
        /**
         * 关注
         */
        public static final String FOLLOW = URL +"requirement/option/?";
        /**
         * 发布项目 -- 房地产项目
         */
        public static final String PUBLISH_REALTY = URL +"requirement/publish/house/?";
        /**
         * 发布项目 -- 基础设施项目
         */
        public static final String PUBLISH_INFRAS = URL +"requirement/publish/government/?";
        /**
         * 发布项目 -- 股票项目
         */
        public static final String PUBLISH_STOCK = URL +"requirement/publish/stock/?";
        /**
         * 项目详情 -- 房地产项目
         */
        public static final String REALTY_DETAIL = URL +"requirement/view/house/?";
        /**
         * 项目详情 -- 基础设施项目
         */
        public static final String INFRAS_DETAIL = URL +"requirement/view/government/?";
        /**
         * 项目详情 -- 股票项目
         */
        public static final String STOCK_DETAIL = URL +"requirement/view/stock/?";

        /**
         * 购买 微信支付接口
         */
        public static final String WX_BUY = URL +"requirement/bidwx/?";
    }

    /**
     * 知识相关接口
     */
    public static class Knowledge {
        /**
         * 知识列表
         */
        public static final String LIST = URL +"knowledge/list/?";
        /**
         * 查看知识详情
         */
        public static final String VIEW = URL +"knowledge/view/?";
        /**
         * 查询知识评论
         */
        public static final String COMMENT = URL +"knowledge/comment/list/?";
        /**
         * 发送新的评论
         */
        public static final String SEND = URL +"knowledge/comment/create/?";
        /**
         * 回复评论
         */
        public static final String REPLY = URL +"knowledge/comment/reply/?";
        /**
         * 搜索热门关键词
         */
        public static final String HOT_SEARCH = URL +"knowledge/search/history/?";
        /**
         * 点赞
         */
        public static final String CLICK = URL +"knowledge/comment/click/?";
        /**
         * 搜索知识
         */
        public static final String SEARCH = URL +"knowledge/search/?";
    }

    /**
     * Home-page endpoints, holding only the advertisement-image address, built from the same base
     * as every other group.
     */
    public static class MainPage{
        /**
         * 首页广告图
         */
        public static final String ADVTISEMENT = URL + "mainpage/ad/?";
    }

}
