/*
 * Carries the reply for one infrastructure project's detail: BaseReturn's common part plus a
 * ProjectInfras in data, which is null until setData runs. ProjectInfras adds financing, guarantee
 * and risk fields on top of whatever ProjectBaseEntity holds.
 */
package mobi.talrolor.cactus.entitys;

import mobi.broil.library.base.BaseReturn;

public class ProjectInfrasDataReturn extends BaseReturn {

	private ProjectInfras data;

	public ProjectInfras getData() {
		return data;
	}

	public void setData(ProjectInfras data) {
		this.data = data;
	}

	/**
	 * Static nested, so it can be built without an enclosing wrapper; the added accessors do no
	 * checks, so empty or null values pass straight through.
	 */
	public static class ProjectInfras extends  ProjectBaseEntity{

		/** 项目区域 **/
		private String project_area;
		/** 每年融资利率 **/
		private String finance_rate;
		/** 融资期限 **/
		private String finance_time;
		/** 担保金额 **/
		private String guarantee_price;
		/** 担保机构 **/
		private String guarantee_company;
		/** 担保证明 **/
		private String guarantee_prove;
		/** 政府担保 **/
		private String guarantee_gov;
		/** 风险控制方式 **/
		private String no_risk_type;
		/** 优先受偿 **/
		private int project_first;

		public String getProject_area() {
			return project_area;
		}

		public void setProject_area(String project_area) {
			this.project_area = project_area;
		}

		/**
		 * The rate is kept as text, so no numeric parsing, rounding or range check happens here;
		 * callers that compute with it must convert it themselves.
		 */
		public String getFinance_rate() {
			return finance_rate;
		}

		public void setFinance_rate(String finance_rate) {
			this.finance_rate = finance_rate;
		}

		public String getFinance_time() {
			return finance_time;
		}

		public void setFinance_time(String finance_time) {
			this.finance_time = finance_time;
		}

		public String getGuarantee_price() {
			return guarantee_price;
		}

		public void setGuarantee_price(String guarantee_price) {
			this.guarantee_price = guarantee_price;
		}

		public String getGuarantee_company() {
			return guarantee_company;
		}

		public void setGuarantee_company(String guarantee_company) {
			this.guarantee_company = guarantee_company;
		}

		public String getGuarantee_prove() {
			return guarantee_prove;
		}

		public void setGuarantee_prove(String guarantee_prove) {
			this.guarantee_prove = guarantee_prove;
		}

		public String getGuarantee_gov() {
			return guarantee_gov;
		}

		public void setGuarantee_gov(String guarantee_gov) {
			this.guarantee_gov = guarantee_gov;
		}

		public String getNo_risk_type() {
			return no_risk_type;
		}

		public void setNo_risk_type(String no_risk_type) {
			this.no_risk_type = no_risk_type;
		}

		/**
		 * Unlike the other added fields this one is an int, so a value that was never set reads as
		 * 0 rather than null.
		 */
		public int getProject_first() {
			return project_first;
		}

		public void setProject_first(int project_first) {
			this.project_first = project_first;
		}
	}
}
