/*
 * Checks PostSmsPaymentHandler as one link of a chain. It reads .smspayment record files from the
 * app's files directory and hands the request on exactly once. Records are deleted only when
 * Api.paid is set. After a run Api.payChannel is 2. With no successor, it calls its finish
 * listener instead. PostSmsPaymentHandler.init() is called before each handler is built.
 */
package com.vellazo.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vellazo.sdk.network.chain.Handler;
import com.vellazo.sdk.network.chain.PostSmsPaymentHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class PostSmsPaymentHandlerTest {

	/**
	 * This counter is shared by the successor and the finish listener. JUnit makes a new instance
	 * per test, so it starts at 0.
	 */
	int handedOn;

	/** Writes count records (at most two), runs the chain once and returns them. */
	File[] runChain(int count) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// copyOf keeps the first count files, so 0 gives no records and 2 gives both.
		File[] records = java.util.Arrays.copyOf(new File[] { new File(c.getFilesDir(), "a.smspayment"),
				new File(c.getFilesDir(), "b.smspayment") }, count);
		for (File f : records) {
			FileWriter w = new FileWriter(f);
			w.write("order1,user1,1,100,20240101,2");
			w.close();
		}
		PostSmsPaymentHandler.init();
		PostSmsPaymentHandler pay = new PostSmsPaymentHandler(c);
		pay.setSuccessor(new Handler(c) {
			public void handleRequest() {
				handedOn++;
			}
		});
		pay.handleRequest();
		assertEquals(1, handedOn);
		return records;
	}

	@After
	public void unpaid() {
		// Api.paid is static, so it is reset after each test to keep the next one unpaid.
		Api.paid = false;
	}

	@Test
	public void unpaidRecordsStayAndChainHandsOn() throws Exception {
		for (File f : runChain(2))
			assertTrue(f.exists());
		assertEquals(2, Api.payChannel);
	}

	@Test
	public void noRecordsHandOnAndFinish() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// The files directory is emptied so no records left by other tests are read.
		for (File f : c.getFilesDir().listFiles())
			f.delete();
		runChain(0);
		PostSmsPaymentHandler.init();
		new PostSmsPaymentHandler(c, new Handler.OnFinishListener() {
			public void onFinish() {
				handedOn++;
			}
		}).handleRequest();
		// The successor counted one in runChain, and the finish listener counts the second.
		assertEquals(2, handedOn);
	}

	@Test
	public void paidRecordsAreDeleted() throws Exception {
		Api.paid = true;
		for (File f : runChain(2))
			assertFalse(f.exists());
	}
}
