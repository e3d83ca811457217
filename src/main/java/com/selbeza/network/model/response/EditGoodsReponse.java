/*
 * Holds a single action string nested under modelData, inside a class that extends
 * AbstractResponse.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class EditGoodsReponse extends AbstractResponse {

	@ParamName("modelData")
	ModelData modelData;

	public ModelData getModelData() {
		return modelData;
	}

	public class ModelData {

		@ParamName("action")
		String action;

		public String getAction() {
			return action;
		}

	}

}
