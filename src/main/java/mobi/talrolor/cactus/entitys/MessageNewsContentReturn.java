/*
 * Carries the reply for a single news item's detail: BaseReturn's common part plus one
 * MessageNewsContent in data, which stays null until setData runs. Every content field is a plain
 * String, including createtime, so no date parsing or validation happens here.
 */
package mobi.talrolor.cactus.entitys;

import java.io.Serializable;

import mobi.broil.library.base.BaseReturn;

public class MessageNewsContentReturn extends BaseReturn {

	private MessageNewsContent data;

	public MessageNewsContent getData() {
		return data;
	}

	public void setData(MessageNewsContent data) {
		this.data = data;
	}

	/**
	 * Static nested and Serializable, so a content object can be created without a wrapper and
	 * passed on through serialization; all six fields are Strings, which serialize directly.
	 */
	public static class MessageNewsContent implements Serializable {

		private String info_content;
		private String createtime;
		private String info_pic;
		private String info_htmlurl;
		private String info_source;
		private String info_dec;

		public String getInfo_content() {
			return info_content;
		}

		public void setInfo_content(String info_content) {
			this.info_content = info_content;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public String getInfo_pic() {
			return info_pic;
		}

		public void setInfo_pic(String info_pic) {
			this.info_pic = info_pic;
		}

		public String getInfo_htmlurl() {
			return info_htmlurl;
		}

		public void setInfo_htmlurl(String info_htmlurl) {
			this.info_htmlurl = info_htmlurl;
		}

		public String getInfo_source() {
			return info_source;
		}

		public void setInfo_source(String info_source) {
			this.info_source = info_source;
		}

		public String getInfo_dec() {
			return info_dec;
		}

		public void setInfo_dec(String info_dec) {
			this.info_dec = info_dec;
		}
	}
}
