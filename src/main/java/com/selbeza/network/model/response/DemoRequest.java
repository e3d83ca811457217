/*
 * Retrofit interface that fetches path /0 asynchronously and hands a RecommendBean to the
 * callback.
 */
package com.selbeza.network.model.response;

import retrofit.Callback;
import retrofit.http.GET;

public interface DemoRequest {

	@GET("/0")
	void loadJson0(Callback<RecommendBean> callback);

}
