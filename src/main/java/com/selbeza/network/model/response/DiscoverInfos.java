/*
 * Models a discovery response. modelData holds a Result whose four lists carry articles,
 * categories, recommended celebrities and top videos. Each article wraps an ArticleDetail, which
 * lists ImgPath entries, so one image path is reached through
 * getModelData().getResult().getArticleList().get(i).getDetail().getImgPaths().get(j).getPath().
 * All nested types are non-static inner classes of DiscoverInfos. Every getter returns the stored
 * object or list as is, so any level can be null when it was never filled.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class DiscoverInfos extends AbstractResponse {
	@ParamName("modelData")
	ModelData modelData;

	/**
	 * Adds one level of nesting only; its single field is the Result under the key result.
	 */
	public class ModelData {
		@ParamName("result")
		Result result;

		public Result getResult() {
			return result;
		}
	}

	public class Result {

		@ParamName("articleList")
		List<Article> articleList;
		@ParamName("category")
		List<Category> category;
		@ParamName("recCelebrity")
		List<RecCelebrity> recCelebrity;
		@ParamName("topVidio")
		List<TopVidio> topVidio;

		public List<Category> getCategory() {
			return category;
		}

		public List<Article> getArticleList() {
			return articleList;
		}

		public List<RecCelebrity> getRecCelebrity() {
			return recCelebrity;
		}

		public List<TopVidio> getTopVidio() {
			return topVidio;
		}

	}

	/**
	 * templateId sits beside detail rather than inside it, so it is read from the Article, not
	 * from the ArticleDetail.
	 */
	public class Article {
		@ParamName("detail")
		ArticleDetail detail;
		@ParamName("templateId")
		String templateId;

		public ArticleDetail getDetail() {
			return detail;
		}

		public String getTemplateId() {
			return templateId;
		}

	}

	public class Category {

		@ParamName("id")
		String id;
		@ParamName("imgPath")
		String imgPath;
		@ParamName("name")
		String name;

		public String getId() {
			return id;
		}

		public String getImgPath() {
			return imgPath;
		}

		public String getName() {
			return name;
		}

	}

	public class RecCelebrity {
		@ParamName("celebrityId")
		String celebrityId;
		@ParamName("mainPic")
		String mainPic;
		@ParamName("recReason")
		String recReason;

		public String getCelebrityId() {
			return celebrityId;
		}

		public String getMainPic() {
			return mainPic;
		}

		public String getRecReason() {
			return recReason;
		}

	}

	public class TopVidio {

		@ParamName("content")
		String content;
		@ParamName("id")
		String id;
		@ParamName("imgPath")
		String imgPath;
		@ParamName("videoPath")
		String videoPath;

		public String getContent() {
			return content;
		}

		public String getId() {
			return id;
		}

		public String getImgPath() {
			return imgPath;
		}

		public String getVideoPath() {
			return videoPath;
		}

	}

	/**
	 * Has the same imgPath and videoPath keys as TopVidio, but no content or id.
	 */
	public class VideoInfs {

		@ParamName("imgPath")
		String imgPath;
		@ParamName("videoPath")
		String videoPath;

		public String getImgPath() {
			return imgPath;
		}

		public String getVideoPath() {
			return videoPath;
		}

	}

	public class ArticleDetail {
		/**
		 * commentNum is a String here, unlike the int counters in ContentInfos, so parse it before
		 * doing arithmetic.
		 */
		@ParamName("commentNum")
		String commentNum;
		@ParamName("detailUrl")
		String detailUrl;
		@ParamName("fetchtime")
		String fetchtime;
		@ParamName("id")
		String id;
		/**
		 * Each image is an object with a path key rather than a bare string, hence the ImgPath
		 * wrapper around it.
		 */
		@ParamName("imgPaths")
		List<ImgPath> imgPaths;
		@ParamName("source")
		String source;
		@ParamName("title")
		String title;

		public String getCommentNum() {
			return commentNum;
		}

		public String getDetailUrl() {
			return detailUrl;
		}

		public String getFetchtime() {
			return fetchtime;
		}

		public String getId() {
			return id;
		}

		public List<ImgPath> getImgPaths() {
			return imgPaths;
		}

		public String getSource() {
			return source;
		}

		public String getTitle() {
			return title;
		}

	}

	public class ImgPath {
		@ParamName("path")
		String path;

		public String getPath() {
			return path;
		}

	}

	public ModelData getModelData() {
		return modelData;
	}

}
