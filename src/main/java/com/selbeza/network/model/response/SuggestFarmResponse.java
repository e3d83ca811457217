/*
 * Wraps suggested farms: AbstractResponse plus a SuggestFarmBean whose result list holds the
 * SuggestFarm entries.
 */
package com.selbeza.network.model.response;

import java.util.List;

public class SuggestFarmResponse extends AbstractResponse{

    private SuggestFarmBean data;

    public SuggestFarmBean getData() {
        return data;
    }

    public void setData(SuggestFarmBean data) {
        this.data = data;
    }

    public class SuggestFarmBean {

        private List<SuggestFarm> result;

        public List<SuggestFarm> getResult() {
            return result;
        }

        public void setResult(List<SuggestFarm> result) {
            this.result = result;
        }
    }
}
