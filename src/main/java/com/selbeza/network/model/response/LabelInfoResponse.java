/*
 * Models a response nested as "modelData" → "result", where the result is a list of GoodLabel. The
 * fields categoryModelData and categoryList differ from their keys, and the accessors follow the
 * field names. LabelModelData is a non-static inner class, so it needs a LabelInfoResponse
 * instance.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.ArrayList;

public class LabelInfoResponse extends AbstractResponse{
    public LabelModelData getCategoryModelData() {
        return categoryModelData;
    }

    public void setCategoryModelData(LabelModelData categoryModelData) {
        this.categoryModelData = categoryModelData;
    }

    @ParamName("modelData")
    LabelModelData categoryModelData;
    public class LabelModelData{
        public ArrayList<GoodLabel> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(ArrayList<GoodLabel> categoryList) {
            this.categoryList = categoryList;
        }

        @ParamName("result")
        ArrayList<GoodLabel>  categoryList;
    }
}
