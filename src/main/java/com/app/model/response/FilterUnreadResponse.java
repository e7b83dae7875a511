/*
 * Reply to the unread filter call; it has only the inherited isSucceed and msg fields.
 */
package com.app.model.response;

public class FilterUnreadResponse extends BaseResponse {
}
