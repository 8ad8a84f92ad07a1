/*
 * Shared base for project entities: the list item and the realty and stock detail types all extend
 * it, so a field added here appears in each of them. It is Serializable, so any subclass can be
 * put into an Intent or Bundle. Every field is read-only.
 */
package mobi.talrolor.cactus.entitys;

import java.io.Serializable;

/** 项目共有字段：require_type 1 房地产 2 基础设施 3 股票；require_status 5 为退回修改；dec_pics、dec_audios 以“|”连接 **/
public class ProjectBaseEntity implements Serializable {

	private String require_id;
	private int require_type;
	private int require_status;
	private String require_title;
	private String require_dec;
	private String require_usernick;
	/**
	 * One string holding every entry, to be split on the bar; split takes a regex, so the bar must
	 * be escaped, and "a|b".split("\\|") gives ["a", "b"].
	 */
	private String dec_pics;
	private String dec_audios;
	private String createtime;

	public String getRequire_id() {
		return require_id;
	}

	public int getRequire_type() {
		return require_type;
	}

	public int getRequire_status() {
		return require_status;
	}

	public String getRequire_title() {
		return require_title;
	}

	public String getRequire_dec() {
		return require_dec;
	}

	public String getRequire_usernick() {
		return require_usernick;
	}

	public String getDec_pics() {
		return dec_pics;
	}

	public String getDec_audios() {
		return dec_audios;
	}

	public String getCreatetime() {
		return createtime;
	}
}
