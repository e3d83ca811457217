/*
 * Reads the farm list in two steps: data maps to RecFarmBean, whose list key maps to RecFarm
 * items, so a caller goes through getData().getList().
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * Nearby farms, or recommended ones when no location is sent, under data.list.
 */
public class RecFarmResponse extends AbstractResponse {
    @ParamName("data")
    private RecFarmBean data;

    public RecFarmBean getData() {
        return data;
    }

    public static class RecFarmBean {
        @ParamName("list")
        private List<RecFarm> list;

        public List<RecFarm> getList() {
            return list;
        }
    }
}
