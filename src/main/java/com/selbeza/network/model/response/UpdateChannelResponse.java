/*
 * Reuses the shape of RemoveCollectionResponse unchanged, adding no fields or methods.
 */
package com.selbeza.network.model.response;

public class UpdateChannelResponse extends RemoveCollectionResponse {

}
