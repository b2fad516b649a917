// Stand-in for the payment SDK: chain.Handler, the base of a chain of requests, written from its
// caller PostSmsPaymentHandler. A handler does its request, then hands on to its successor.
package com.vellazo.sdk.network.chain;

import android.content.Context;

public abstract class Handler {
	protected Context mContext;
	/** Posts to the main thread. */
	protected android.os.Handler mHandler;
	private Handler successor;

	public Handler(Context context) {
		mContext = context;
		mHandler = new android.os.Handler(context.getMainLooper());
	}

	public abstract void handleRequest();

	public Handler getSuccessor() {
		return successor;
	}

	public void setSuccessor(Handler successor) {
		this.successor = successor;
	}

	public interface OnFinishListener {
		void onFinish();
	}
}
