/*
 * Holds the id, name and cover picture of one farm, each read from the key of the same name and
 * exposed only through getters.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * A farm like the one shown.
 */
public class SimilarFarmsInfo {
    @ParamName("id")
    private String id;
    @ParamName("name")
    private String name;
    @ParamName("coverPic")
    private String coverPic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverPic() {
        return coverPic;
    }
}
