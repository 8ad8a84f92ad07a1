/*
 * Wraps one user's profile. UserInfo is also reused inside LoginInfoReturn and is what
 * MainActivity reads to show the signed-in name. Only avatar and user_state have setters, so after
 * parsing these are the only two fields that can change in place. Any other change needs the whole
 * object to be replaced.
 */
package mobi.talrolor.cactus.entitys;

import java.io.Serializable;

import mobi.broil.library.base.BaseReturn;

/** 用户信息 **/
public class UserInfoReturn extends BaseReturn {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}

	/**
	 * Serializable, so a profile can be put whole into an Intent or Bundle.
	 */
	public static class UserInfo implements Serializable {

		private String user_id;
		private String name;
		private String profession;
		private String company;
		private String address;
		private String phone;
		private String email;
		private String avatar;
		private String card;
		private String user_state;
		/**
		 * role and auth_status are primitives, so missing values read as 0 and cannot be told
		 * apart from a real 0.
		 */
		private int role;
		private int auth_status;
		private String password;

		public String getUser_id() {
			return user_id;
		}

		public String getName() {
			return name;
		}

		public String getProfession() {
			return profession;
		}

		public String getCompany() {
			return company;
		}

		public String getAddress() {
			return address;
		}

		public String getPhone() {
			return phone;
		}

		public String getEmail() {
			return email;
		}

		public String getAvatar() {
			return avatar;
		}

		/**
		 * One of only two setters, which lets the avatar be updated without rebuilding the
		 * profile.
		 */
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getCard() {
			return card;
		}

		public String getUser_state() {
			return user_state;
		}

		public void setUser_state(String user_state) {
			this.user_state = user_state;
		}

		public int getRole() {
			return role;
		}

		public int getAuth_status() {
			return auth_status;
		}

		public String getPassword() {
			return password;
		}
	}
}
