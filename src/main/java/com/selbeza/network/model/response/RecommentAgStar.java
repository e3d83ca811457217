/*
 * Models "modelData" → "result" as a list of AgStarInofs, each describing a linked item. Title,
 * source, image path, media info, object id, fetch time and comment count are Strings; linkType
 * and type are ints. Only getters exist, so entries are read-only to callers, and both nested
 * types are non-static.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class RecommentAgStar extends AbstractResponse {
    public ModelData getModelData() {
        return modelData;
    }

    @ParamName("modelData")
    private ModelData modelData;
    public class ModelData{
        @ParamName("result")
        private List<AgStarInofs> result;

        public List<AgStarInofs> getResult() {
            return result;
        }
    }
    public class AgStarInofs{
        @ParamName("mediaInfo")
        private String mediaInfo;

        /**
         * commentNum and fetchtime are Strings, so arithmetic or ordering on them needs parsing
         * first; as text, "10" sorts before "9".
         */
        @ParamName("commentNum")
        private String commentNum;

        @ParamName("imgPath")
        private String imgPath;

        /**
         * linkType and type are ints that read 0 when unset.
         */
        @ParamName("linkType")
        private int linkType;

        @ParamName("fetchtime")
        private String fetchtime;

        @ParamName("objId")
        private String objId;

        @ParamName("source")
        private String source;

        @ParamName("title")
        private String title;


        @ParamName("type")
        private int type;

        @Override
        public String toString() {
            // Lists the fields in its own order, ending with type and linkType. For type 1 and
            // linkType 2 the text ends ", type=1, linkType=2}".
            return "AgStarInofs{" +
                    "commentNum='" + commentNum + '\'' +
                    ", fetchtime='" + fetchtime + '\'' +
                    ", imgPath='" + imgPath + '\'' +
                    ", mediaInfo='" + mediaInfo + '\'' +
                    ", objId='" + objId + '\'' +
                    ", source='" + source + '\'' +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    ", linkType=" + linkType +
                    '}';
        }

        public int getLinkType() {
            return linkType;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getFetchtime() {
            return fetchtime;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getMediaInfo() {
            return mediaInfo;
        }

        public String getObjId() {
            return objId;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }


        public int getType() {
            return type;
        }


    }
}
