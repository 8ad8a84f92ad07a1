/*
 * Holds a two-level province-to-city list as the data of a BaseReturn response. Ids and names are
 * plain strings, and field names match keys such as province_name and citys as they stand. Lists
 * stay null until set.
 */
package mobi.talrolor.cactus.entitys;

import java.util.List;

import mobi.broil.library.base.BaseReturn;

public class CityListReturn extends BaseReturn {

	private List<Province> data;

	public List<Province> getData() {
		return data;
	}

	public void setData(List<Province> data) {
		this.data = data;
	}

	/**
	 * Ids are kept as strings, not numbers.
	 */
	public static class Province {
		private String province_id;
		private String province_name;
		/**
		 * Null until setCitys runs; no empty list is created by default.
		 */
		private List<City> citys;

		public String getProvince_id() {
			return province_id;
		}

		public void setProvince_id(String province_id) {
			this.province_id = province_id;
		}

		public String getProvince_name() {
			return province_name;
		}

		public void setProvince_name(String province_name) {
			this.province_name = province_name;
		}

		public List<City> getCitys() {
			return citys;
		}

		public void setCitys(List<City> citys) {
			this.citys = citys;
		}
	}

	public static class City {
		private String city_id;
		private String city_name;

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getCity_name() {
			return city_name;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}
	}

}
