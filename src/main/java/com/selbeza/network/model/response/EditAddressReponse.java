/*
 * Carries one address record under modelData: contact name, mobile, zip code, detail line, a
 * default marker and a list of Area entries, each with an id and a name.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class EditAddressReponse extends AbstractResponse {

	@ParamName("modelData")
	ModelData modelData;

	public ModelData getModelData() {
		return modelData;
	}

	public class ModelData {
		@ParamName("addrDetail")
		String addrDetail;
		@ParamName("area")
		List<Area> area;
		@ParamName("id")
		String id;
		/**
		 * isDefault is kept as a String, not a boolean, so callers compare its text instead of
		 * testing it as true or false.
		 */
		@ParamName("isDefault")
		String isDefault;

		/**
		 * Area is nested two levels deep and is non-static. It therefore needs a ModelData
		 * instance, which in turn needs an EditAddressReponse.
		 */
		public class Area {
			@ParamName("id")
			String id;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			@ParamName("name")
			String name;

		}

		@ParamName("mobile")
		String mobile;

		@ParamName("name")
		String name;
		@ParamName("zipCode")
		String zipCode;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getZipCode() {
			return zipCode;
		}

		public String getAddrDetail() {
			return addrDetail;
		}

		public String getIsDefault() {
			return isDefault;
		}

		public List<Area> getArea() {
			return area;
		}

	}

}
