/*
 * Empty request body for fetching the current user's own dates.
 */
package com.app.model.request;

public class GetMyAppointRequest {
}
