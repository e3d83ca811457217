/*
 * Holds a page of search history: AbstractResponse plus a ModelData under modelData, with the
 * history list bound to result and a total count.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * 搜索历史列表
 */
public class SearchHistoryResponse extends AbstractResponse {
    /**
     * 历史
     */
    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }


    public class ModelData {
        /**
         * 历史
         */
        @ParamName("result")
        List<SearchHistory> historyList;
        /**
         * 分页总数
         */
        int total;

        public int getTotal() {
            return total;
        }

        public List<SearchHistory> getHistoryList() {
            return historyList;
        }

    }
}
