/*
 * Carries one int, dayUpdateTimes, under "modelData" → ModelData, exposed only through a getter.
 * As a primitive it reads 0 when unset.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class RefreshGoodsReponse extends AbstractResponse {
    public ModelData getModelData() {
        return modelData;
    }
    @ParamName("modelData")
    ModelData modelData;
    public class ModelData{
        public int getDayUpdateTimes() {
            return dayUpdateTimes;
        }
        @ParamName("dayUpdateTimes")
        int dayUpdateTimes;

    }
}
