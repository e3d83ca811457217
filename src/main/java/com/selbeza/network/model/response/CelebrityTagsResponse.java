/*
 * Wraps a list of CelebrityTag under modelData and then tagList, read through
 * getCelebrityTags().getCelebrityTagList(); no setters exist.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class CelebrityTagsResponse extends AbstractResponse{

    @ParamName("modelData")
    CelebrityTags celebrityTags;

    public CelebrityTags getCelebrityTags() {
        return celebrityTags;
    }

    /**
     * Non-static inner class tied to its enclosing response.
     */
    public class CelebrityTags{
        @ParamName("tagList")
        List<CelebrityTag> celebrityTagList;

        public List<CelebrityTag> getCelebrityTagList() {
            return celebrityTagList;
        }
    }
}
