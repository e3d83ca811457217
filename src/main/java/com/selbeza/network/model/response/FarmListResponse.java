/*
 * Wraps the column's farms as data.list (list, not result), reached through getData().getList().
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * Farms of one feature column under data.list.
 */
public class FarmListResponse extends AbstractResponse {
    @ParamName("data")
    private FarmListBean data;

    public FarmListBean getData() {
        return data;
    }

    public static class FarmListBean {
        @ParamName("list")
        private List<FarmList> list;

        public List<FarmList> getList() {
            return list;
        }
    }
}
