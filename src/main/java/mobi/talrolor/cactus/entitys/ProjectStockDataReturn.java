/*
 * Holds the detail of one stock project: the shared ProjectBaseEntity fields plus stock, pricing,
 * financing, line and time fields. All of the extra fields are read-only, and only stock_first is
 * an int; the rest are Strings. Prices, amounts and costs must therefore be parsed before any
 * calculation, e.g. Double.parseDouble("12.50").
 */
package mobi.talrolor.cactus.entitys;

import mobi.broil.library.base.BaseReturn;

/** 股票项目详情 **/
public class ProjectStockDataReturn extends BaseReturn {

	private ProjectStock data;

	public ProjectStock getData() {
		return data;
	}

	public void setData(ProjectStock data) {
		this.data = data;
	}

	public static class ProjectStock extends ProjectBaseEntity {

		/**
		 * Reads as 0 when it is never set, because a primitive int cannot be null.
		 */
		private int stock_first;
		private String stock_name;
		private String stock_company;
		private String stock_person;
		private String stock_price;
		private String stock_floating;
		private String stock_type;
		/**
		 * Declared again here rather than inherited, so the realty and stock types each own their
		 * own copy of the financing fields.
		 */
		private String financing_amount;
		private String finance_company;
		private String financing_use;
		private String finance_cost;
		private String finance_time;
		/**
		 * Both lines are Strings like the other values, so comparing them against a price also
		 * needs parsing first.
		 */
		private String alarm_line;
		private String cover_line;
		private String margin_time;
		private String cover_time;
		private String finance_date;

		public int getStock_first() {
			return stock_first;
		}

		public String getStock_name() {
			return stock_name;
		}

		public String getStock_company() {
			return stock_company;
		}

		public String getStock_person() {
			return stock_person;
		}

		public String getStock_price() {
			return stock_price;
		}

		public String getStock_floating() {
			return stock_floating;
		}

		public String getStock_type() {
			return stock_type;
		}

		public String getFinancing_amount() {
			return financing_amount;
		}

		public String getFinance_company() {
			return finance_company;
		}

		public String getFinancing_use() {
			return financing_use;
		}

		public String getFinance_cost() {
			return finance_cost;
		}

		public String getFinance_time() {
			return finance_time;
		}

		public String getAlarm_line() {
			return alarm_line;
		}

		public String getCover_line() {
			return cover_line;
		}

		public String getMargin_time() {
			return margin_time;
		}

		public String getCover_time() {
			return cover_time;
		}

		public String getFinance_date() {
			return finance_date;
		}
	}
}
