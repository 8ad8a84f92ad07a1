/*
 * Holds a parsed list of comments on a knowledge item, where each comment carries its own replies
 * as a nested list of Reply objects. Most fields have only getters, so callers cannot change them
 * after the object is filled. The exceptions are click and click_num, which have setters, so a
 * comment's like state and like count can be updated in place.
 */
package mobi.talrolor.cactus.entitys;

import java.util.List;

import mobi.broil.library.base.BaseReturn;

/** 知识评论列表 **/
public class KnowledgeCommentsListReturn extends BaseReturn {

	/**
	 * Stays null until setData runs or the response fills it, and getData returns the reference
	 * itself without a copy or a null check.
	 */
	private List<Comments> data;

	public List<Comments> getData() {
		return data;
	}

	public void setData(List<Comments> data) {
		this.data = data;
	}

	/** click 为 "0" 表示我未点赞 **/
	public static class Comments {

		private String comment_id;
		private String comment_user_name;
		private String comment_user_avatar;
		private String comment_content;
		private String createTime;
		private String click;
		/**
		 * Held as text, so it must be parsed before it can be incremented or decremented, e.g.
		 * Integer.parseInt("3") + 1 gives 4.
		 */
		private String click_num;
		/**
		 * The replies under this comment; this may be null when the comment has none, so check
		 * before iterating.
		 */
		private List<Reply> list;

		public String getComment_id() {
			return comment_id;
		}

		public String getComment_user_name() {
			return comment_user_name;
		}

		public String getComment_user_avatar() {
			return comment_user_avatar;
		}

		public String getComment_content() {
			return comment_content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getClick() {
			return click;
		}

		public void setClick(String click) {
			this.click = click;
		}

		public String getClick_num() {
			return click_num;
		}

		public void setClick_num(String click_num) {
			this.click_num = click_num;
		}

		public List<Reply> getList() {
			return list;
		}
	}

	public static class Reply {

		private String comment_id;
		private String user_id;
		private String user_user_name;
		private String reply_content;

		public String getComment_id() {
			return comment_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getUser_user_name() {
			return user_user_name;
		}

		public String getReply_content() {
			return reply_content;
		}
	}
}
