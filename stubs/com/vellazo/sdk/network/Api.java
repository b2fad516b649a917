// Stand-in for the payment SDK: Api, the billing service, written from its caller
// PostSmsPaymentHandler. Plain: it accepts no payment; every record is answered as unpaid.
package com.vellazo.sdk.network;

import android.content.Context;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;

public class Api {
	/** The service's answer: unpaid. Only tests in this package set it to paid. */
	static boolean paid;
	/** The pay channel of the last record posted, for tests in this package. */
	static int payChannel;

	/** Posts one SMS payment record; the answer goes to handler (402 Payment Required when unpaid). */
	public static void postSmsPayment(Context context, ApiTask.TaskHandler handler, String info0, String info1,
			int payType, String info3, String info4, int payChannel) {
		Api.payChannel = payChannel;
		if (paid)
			handler.onSuccess(0, handler.onPreHandle(0, new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK")));
		else
			handler.onError(0, 402);
	}
}
