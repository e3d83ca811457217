/*
 * Reads a banner picture list from the "data" key: ModelData holds the list, and each Infos gives
 * an image path, title, relation and int type. There are getters only, no setters.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class HomeBanner extends AbstractResponse {
    @ParamName("data")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public class ModelData {
        @ParamName("picList")
        List<Infos> picList;

        /**
         * Named getResult, though it returns picList.
         */
        public List<Infos> getResult() {
            return picList;
        }
    }

    public class Infos {

        /**
         * The "imgPath" key fills the field spelled imgPth, and the "title" key fills name.
         */
        @ParamName("imgPath")
        String imgPth;
        @ParamName("title")
        String name;
        @ParamName("relation")
        String relation;

        public int getType() {
            return type;
        }

        @ParamName("type")
        int type;

        public String getImgPth() {
            return imgPth;
        }

        public String getName() {
            return name;
        }

        public String getRelation() {
            return relation;
        }
    }


}
