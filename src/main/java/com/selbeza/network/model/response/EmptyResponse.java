/*
 * Has no fields and no methods, so an instance holds no data at all.
 */
package com.selbeza.network.model.response;

public class EmptyResponse {

}
