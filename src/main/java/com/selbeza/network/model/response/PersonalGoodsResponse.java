/*
 * Models "modelData" → "result" as a list of PersonalGood, stored in personalGoodsList. The getter
 * follows the field name rather than the key. ModelData is a non-static inner class.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class PersonalGoodsResponse extends AbstractResponse {

    public ModelData getModelData() {
        return modelData;
    }

    @ParamName("modelData")
    ModelData modelData;

    public class ModelData{

        public List<PersonalGood> getPersonalGoodsList() {
            return personalGoodsList;
        }

        @ParamName("result")
        List<PersonalGood> personalGoodsList;
    }
}
