/*
 * Wraps two lists of CollectionFarms, list and result, inside a CollectionFarmsBean held in a
 * field named data.
 */
package com.selbeza.network.model.response;

import java.util.List;

public class CollectionFarmsResponse extends AbstractResponse{

    private CollectionFarmsBean data;

    public CollectionFarmsBean getData() {
        return data;
    }

    public void setData(CollectionFarmsBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class; both lists stay null until set.
     */
    public class CollectionFarmsBean{
        private List<CollectionFarms> list;

        private List<CollectionFarms> result;

        public List<CollectionFarms> getList() {
            return list;
        }

        public void setList(List<CollectionFarms> list) {
            this.list = list;
        }

        public List<CollectionFarms> getResult() {
            return result;
        }

        public void setResult(List<CollectionFarms> result) {
            this.result = result;
        }
    }
}
