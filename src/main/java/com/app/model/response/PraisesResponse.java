/*
 * Reply to a praise; it has only the inherited isSucceed and msg fields.
 */
package com.app.model.response;

public class PraisesResponse extends BaseResponse {
}
