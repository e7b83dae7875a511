/*
 * Reply to the date-promise call; it has only the inherited isSucceed and msg fields.
 */
package com.app.model.response;

public class GetMsgPromiseResponse extends BaseResponse {
}
