/*
 * Declares no members, so it carries only what AbstractResponse provides.
 */
package com.selbeza.network.model.response;

public class HotChannelResponse extends AbstractResponse {
}
