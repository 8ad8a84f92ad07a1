/*
 * Wraps a list of knowledge summaries, each with an id, a name and a description, as returned by
 * the list and search requests.
 */
package mobi.talrolor.cactus.entitys;

import java.io.Serializable;
import java.util.List;

import mobi.broil.library.base.BaseReturn;

/** 知识列表 **/
public class KnowledgeListReturn extends BaseReturn {

	private List<Knowledge> data;

	public List<Knowledge> getData() {
		return data;
	}

	public void setData(List<Knowledge> data) {
		this.data = data;
	}

	/**
	 * Serializable, which lets one item be put whole into an Intent or Bundle when it is handed to
	 * another screen.
	 */
	public static class Knowledge implements Serializable {

		private String knowledge_id;
		private String knowledge_name;
		private String knowledge_dec;

		public String getKnowledge_id() {
			return knowledge_id;
		}

		public String getKnowledge_name() {
			return knowledge_name;
		}

		public String getKnowledge_dec() {
			return knowledge_dec;
		}
	}
}
