/*
 * Reply to a greeting; it has only the inherited isSucceed and msg fields.
 */
package com.app.model.response;

public class SayHelloResponse extends BaseResponse {
}
