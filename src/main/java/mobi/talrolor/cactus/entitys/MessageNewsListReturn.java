/*
 * Carries the reply for a page of news summaries: BaseReturn's common part plus a list of
 * MessageNews, each holding title, picture, id and creation time as Strings.
 */
package mobi.talrolor.cactus.entitys;

import java.io.Serializable;
import java.util.List;

import mobi.broil.library.base.BaseReturn;

public class MessageNewsListReturn extends BaseReturn {

	/**
	 * Null until setData runs; the setter stores the given list itself, so later changes to that
	 * list show through getData.
	 */
	private List<MessageNews> data;

	public List<MessageNews> getData() {
		return data;
	}

	public void setData(List<MessageNews> data) {
		this.data = data;
	}

	public static class MessageNews implements Serializable {
		private String info_title;
		private String info_pic;
		private String info_id;
		private String createtime;

		public String getInfo_title() {
			return info_title;
		}

		public void setInfo_title(String info_title) {
			this.info_title = info_title;
		}

		public String getInfo_pic() {
			return info_pic;
		}

		public void setInfo_pic(String info_pic) {
			this.info_pic = info_pic;
		}

		public String getInfo_id() {
			return info_id;
		}

		public void setInfo_id(String info_id) {
			this.info_id = info_id;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}
	}

}
