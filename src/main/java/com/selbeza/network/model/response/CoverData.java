/*
 * Describes one cover image with its picture path, a link, an object id and an int type. The Java
 * names differ from the keys: coverPic is tied to imgPath and id to objId.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CoverData {

	@ParamName("imgPath")
	String coverPic;

	@ParamName("objId")
	String id;

	@ParamName("type")
	int type;

	@ParamName("coverPicLink")
	String coverPicLink;

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public String getCoverPicLink() {
		return coverPicLink;
	}

	public void setCoverPicLink(String coverPicLink) {
		this.coverPicLink = coverPicLink;
	}

}
