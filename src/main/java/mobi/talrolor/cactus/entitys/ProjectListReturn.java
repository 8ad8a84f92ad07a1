package mobi.talrolor.cactus.entitys;

import java.util.List;

import mobi.broil.library.base.BaseReturn;

/** 项目列表 **/
public class ProjectListReturn extends BaseReturn {

	private List<Project> data;

	public List<Project> getData() {
		return data;
	}

	public void setData(List<Project> data) {
		this.data = data;
	}

	/**
	 * Adds nothing to the base and serves only as the named element type of the list.
	 */
	public static class Project extends ProjectBaseEntity {
	}
}
