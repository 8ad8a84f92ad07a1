/*
 * Holds the detail of one real-estate project: the shared ProjectBaseEntity fields plus area,
 * stage, financing and guarantee fields. Every extra field is a read-only String except
 * project_first, which is an int. Amounts, rates and terms therefore arrive as text and must be
 * parsed before any arithmetic or numeric comparison.
 */
package mobi.talrolor.cactus.entitys;

import mobi.broil.library.base.BaseReturn;

/** 房地产项目详情 **/
public class ProjectRealtyDataReturn extends BaseReturn {

	private ProjectRealty data;

	public ProjectRealty getData() {
		return data;
	}

	public void setData(ProjectRealty data) {
		this.data = data;
	}

	public static class ProjectRealty extends ProjectBaseEntity {

		private String project_area;
		/**
		 * An int, unlike its neighbours, so it reads as 0 rather than null when it is never set.
		 */
		private int project_first;
		private String finance_company;
		private String project_stage;
		private String project_432;
		private String financing_use;
		/**
		 * Text, so comparing amounts as strings orders them lexically, and "9" sorts after "10"
		 * unless the values are parsed first.
		 */
		private String financing_amount;
		private String financing_type;
		private String finance_rate;
		/**
		 * The same four financing fields are also declared separately in the stock detail and not
		 * in the shared base, so changing one here does not change the other.
		 */
		private String finance_time;
		private String no_risk_type;
		private String guarantee_price;
		private String guarantee_company;
		private String guarantee_source;

		public String getProject_area() {
			return project_area;
		}

		public int getProject_first() {
			return project_first;
		}

		public String getFinance_company() {
			return finance_company;
		}

		public String getProject_stage() {
			return project_stage;
		}

		public String getProject_432() {
			return project_432;
		}

		public String getFinancing_use() {
			return financing_use;
		}

		public String getFinancing_amount() {
			return financing_amount;
		}

		public String getFinancing_type() {
			return financing_type;
		}

		public String getFinance_rate() {
			return finance_rate;
		}

		public String getFinance_time() {
			return finance_time;
		}

		public String getNo_risk_type() {
			return no_risk_type;
		}

		public String getGuarantee_price() {
			return guarantee_price;
		}

		public String getGuarantee_company() {
			return guarantee_company;
		}

		public String getGuarantee_source() {
			return guarantee_source;
		}
	}
}
