/*
 * Reply to publishing a date; it has only the inherited isSucceed and msg fields.
 */
package com.app.model.response;

public class GetAppointReleaseResponse extends BaseResponse {
}
