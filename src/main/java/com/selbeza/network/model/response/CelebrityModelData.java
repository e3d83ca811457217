/*
 * Groups three lists under the keys topList, coverList and recList, holding TopData, CoverData and
 * RecData items; each pair of accessors only stores and returns its list.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class CelebrityModelData {
    /**
     * Each list field sits next to its own accessors and stays null until set.
     */
    @ParamName("topList")
    List<TopData> topList;

    public List<TopData> getTopList() {
        return topList;
    }

    public void setTopList(List<TopData> topList) {
        this.topList = topList;
    }

    @ParamName("coverList")
    List<CoverData> coverList;

    public List<CoverData> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<CoverData> coverList) {
        this.coverList = coverList;
    }

    @ParamName("recList")
    List<RecData> recList;

    public List<RecData> getRecList() {
        return recList;
    }

    public void setRecList(List<RecData> recList) {
        this.recList = recList;
    }
}
