/*
 * Carries the reply of an upgrade check: the common BaseReturn part plus a data payload describing
 * the newest version on the server. getData() returns null until setData has been called.
 */
package mobi.talrolor.cactus.entitys;

import mobi.broil.library.base.BaseReturn;

public class CheckVersionReturn extends BaseReturn {

	private VersionData data;

	public VersionData getData() {
		return data;
	}

	public void setData(VersionData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so each instance is bound to an enclosing CheckVersionReturn and
	 * cannot be created on its own.
	 */
	public class VersionData {
		/** 是否有新的版本需要更新 **/
		private int IsUpdateNeeded;
		/** 当前服务器最新版本的版本号 **/
		private String LatestVersion;
		/** 当前服务器最新版本的下载地址 **/
		private String LatestVersionUrl;
		/** 版本号代码 **/
		private int VersionCode;
		/** 版本更新说明 **/
		private String UpdateDescription;

		/**
		 * The update flag is an int, not a boolean, so callers compare it to a number.
		 */
		public int getIsUpdateNeeded() {
			return IsUpdateNeeded;
		}

		public void setIsUpdateNeeded(int isUpdateNeeded) {
			this.IsUpdateNeeded = isUpdateNeeded;
		}

		public String getLatestVersion() {
			return LatestVersion;
		}

		public void setLatestVersion(String latestVersion) {
			LatestVersion = latestVersion;
		}

		public String getLatestVersionUrl() {
			return LatestVersionUrl;
		}

		public void setLatestVersionUrl(String latestVersionUrl) {
			LatestVersionUrl = latestVersionUrl;
		}

		public int getVersionCode() {
			return VersionCode;
		}

		public void setVersionCode(int versionCode) {
			VersionCode = versionCode;
		}

		public String getUpdateDescription() {
			return UpdateDescription;
		}

		public void setUpdateDescription(String updateDescription) {
			UpdateDescription = updateDescription;
		}
	}

}
