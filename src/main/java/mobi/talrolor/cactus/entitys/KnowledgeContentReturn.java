/*
 * Holds the detail of one knowledge item: a picture, an HTML body and a list of recommended users.
 * Each recommended user is a Company with an id, name, company and avatar. Both data and the
 * nested list are returned exactly as stored, so either may be null.
 */
package mobi.talrolor.cactus.entitys;

import java.util.List;

import mobi.broil.library.base.BaseReturn;

/** 知识详情 **/
public class KnowledgeContentReturn extends BaseReturn {

	private KnowledgeContent data;

	public KnowledgeContent getData() {
		return data;
	}

	public void setData(KnowledgeContent data) {
		this.data = data;
	}

	/** knowledge_content 为 HTML **/
	public static class KnowledgeContent {

		private String knowledge_pic;
		private String knowledge_content;
		/**
		 * Recommended users shown with this item; the list may be null or empty.
		 */
		private List<Company> list;

		public String getKnowledge_pic() {
			return knowledge_pic;
		}

		public String getKnowledge_content() {
			return knowledge_content;
		}

		public List<Company> getList() {
			return list;
		}
	}

	/** 推荐用户 **/
	public static class Company {

		private String user_id;
		private String name;
		private String company;
		private String avatar;

		public String getUser_id() {
			return user_id;
		}

		public String getName() {
			return name;
		}

		public String getCompany() {
			return company;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
