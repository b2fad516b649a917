// Stand-in for the payment SDK: ApiTask, whose TaskHandler receives the answer to a request,
// written from its caller PostSmsPaymentHandler.
package com.vellazo.sdk.network;

import org.apache.http.HttpResponse;

public class ApiTask {
	public interface TaskHandler {
		/** Turns the raw response into the object given to onSuccess. */
		Object onPreHandle(int taskId, HttpResponse response);

		void onSuccess(int accountId, Object response);

		void onError(int accountId, int statusCode);
	}
}
