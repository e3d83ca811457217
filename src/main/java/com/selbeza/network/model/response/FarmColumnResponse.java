/*
 * Wraps the list of FarmColumn entries under the data key through the non-static FarmColumnBean,
 * which needs an enclosing FarmColumnResponse.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class FarmColumnResponse extends AbstractResponse {

    @ParamName("data")
    private FarmColumnBean data;

    public class FarmColumnBean{

        private List<FarmColumn> list;

        public List<FarmColumn> getList() {
            return list;
        }

        public void setList(List<FarmColumn> list) {
            this.list = list;
        }
    }

    public FarmColumnBean getData() {
        return data;
    }

    public void setData(FarmColumnBean data) {
        this.data = data;
    }
}
