/*
 * Reply to posting a message-wall entry; it has only the inherited isSucceed and msg fields.
 */
package com.app.model.response;

public class SendLeaveMsgResponse extends BaseResponse {
}
