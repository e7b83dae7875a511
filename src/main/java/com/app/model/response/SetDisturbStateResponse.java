/*
 * Reply to a do-not-disturb change; it has only the inherited isSucceed and msg fields.
 */
package com.app.model.response;

public class SetDisturbStateResponse extends BaseResponse {
}
