/*
 * Reply to deleting a notice; it has only the inherited isSucceed and msg fields.
 */
package com.app.model.response;

public class DelNoticeResponse extends BaseResponse {
}
