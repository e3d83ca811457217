/*
 * Wraps a titled list of farm activities. The data key holds a title and a list of
 * FarmActivitiesInfo entries.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.ArrayList;

public class FarmActivitiesListResponse extends AbstractResponse {
	@ParamName("data")
	FarmActivitiesListModelData farmActivitiesListModelData;

	public FarmActivitiesListModelData getFarmActivitiesListModelData() {
		return farmActivitiesListModelData;
	}

	public void setFarmActivitiesListModelData(
			FarmActivitiesListModelData farmActivitiesListModelData) {
		this.farmActivitiesListModelData = farmActivitiesListModelData;
	}

	public class FarmActivitiesListModelData {

		@ParamName("title")
		private String tite;

		@ParamName("list")
		ArrayList<FarmActivitiesInfo> result;

		public String getTite() {
			return tite;
		}

		public void setTite(String tite) {
			this.tite = tite;
		}

		/**
		 * The list has no setter. It is returned as the stored ArrayList and is null if never
		 * filled.
		 */
		public ArrayList<FarmActivitiesInfo> getResult() {
			return result;
		}
	}

}
