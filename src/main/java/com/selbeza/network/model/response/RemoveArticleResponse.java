/*
 * Adds no members, so it has exactly the shape and accessors of RemoveCollectionResponse.
 */
package com.selbeza.network.model.response;

public class RemoveArticleResponse extends RemoveCollectionResponse {
}
