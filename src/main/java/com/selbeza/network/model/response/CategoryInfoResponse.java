/*
 * Holds a category list response: the outer object keeps a CategoryModelData under modelData,
 * which in turn keeps an ArrayList of GoodCategory under result.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfoResponse extends AbstractResponse {
    @ParamName("modelData")
    CategoryModelData categoryModelData;

    public CategoryModelData getCategoryModelData() {
        return categoryModelData;
    }

    public void setCategoryModelData(CategoryModelData categoryModelData) {
        this.categoryModelData = categoryModelData;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing CategoryInfoResponse.
     */
    public class CategoryModelData {
        @ParamName("result")
        ArrayList<GoodCategory> categoryList;

        /**
         * Returns the same ArrayList the setter stored, typed as List; it is null until set.
         */
        public List<GoodCategory> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(ArrayList<GoodCategory> categoryList) {
            this.categoryList = categoryList;
        }
    }
}
