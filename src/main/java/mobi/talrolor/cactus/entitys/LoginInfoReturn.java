/*
 * Carries a login result: an access token plus the user's profile, which reuses
 * UserInfoReturn.UserInfo.
 */
package mobi.talrolor.cactus.entitys;

import mobi.broil.library.base.BaseReturn;

/** 登录结果：token 与用户信息 **/
public class LoginInfoReturn extends BaseReturn {

	private LoginInfo data;

	public LoginInfo getData() {
		return data;
	}

	public void setData(LoginInfo data) {
		this.data = data;
	}

	public static class LoginInfo {

		private String access_token;
		private UserInfoReturn.UserInfo user_info;

		public String getAccess_token() {
			return access_token;
		}

		public UserInfoReturn.UserInfo getUser_info() {
			return user_info;
		}

		/**
		 * The token has no setter, so only the profile part can be replaced after parsing.
		 */
		public void setUser_info(UserInfoReturn.UserInfo user_info) {
			this.user_info = user_info;
		}
	}
}
