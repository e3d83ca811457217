/*
 * Response whose modelData carries an int status and a long celebrityId. The outer field is named
 * data but is bound to the "modelData" key; getModelData() returns it.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class AgStarStatus extends AbstractResponse{
    @ParamName("modelData")
    private ModelData data;

    public ModelData getModelData() {
        return data;
    }

    public class ModelData {
        @ParamName("status")
        private int status;

        /**
         * A long rather than an int, so ids beyond the int range still fit.
         */
        @ParamName("celebrityId")
        long celebrityId;

        public long getCelebrityId() {
            return celebrityId;
        }

        public void setCelebrityId(long celebrityId) {
            this.celebrityId = celebrityId;
        }

        /**
         * Prints status only; celebrityId is not shown.
         */
        @Override
        public String toString() {
            return "ModelData{" +
                    "status=" + status +
                    '}';
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
