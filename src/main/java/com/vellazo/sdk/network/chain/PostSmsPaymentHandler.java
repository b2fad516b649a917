/*
 * Uploads SMS payment records stored as files in the app's files directory, one file at a time, as
 * one step of a chain of handlers. The first constructor lists the files, handleRequest reads the
 * current file and posts its comma-separated fields through Api.postSmsPayment, and onSuccess or
 * onError moves to the next file. Once the files are used up, the callback wakes threads that are
 * waiting on LOCK and passes control to the successor, or to the finish listener if there is none.
 * The static sStatus makes a second handler wait while another one is uploading.
 */
package com.vellazo.sdk.network.chain;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vellazo.sdk.network.Api;
import com.vellazo.sdk.network.ApiTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.http.HttpResponse;

public class PostSmsPaymentHandler extends Handler implements
        ApiTask.TaskHandler {

    /**
     * Shared by all instances, so a later handler sees an upload already started by another one: 0
     * means not started, 1 means an upload is running and 2 means the last file was uploaded
     * successfully or there was none to upload. init() puts it back to 0.
     */
    private static int sStatus;
    /**
     * Boxing 0 yields the cached Integer, so every instance holds the same lock object, and
     * notifyAll in the uploading handler wakes waiters started by other handlers.
     */
    private final Integer LOCK = 0;
    private File[] mPaymentFiles;
    private Handler.OnFinishListener mOnFinishListener;

    /**
     * Index into mPaymentFiles of the file whose upload is in flight; both callbacks advance it.
     */
    private int fileIndex;

    public PostSmsPaymentHandler(Context context) {
        super(context);
        mPaymentFiles = searchForSmsPaymentFiles(context);
        fileIndex = 0;
    }

    /**
     * This constructor does not search for files, so mPaymentFiles stays null and case 0 posts
     * nothing and hands on.
     */
    public PostSmsPaymentHandler(Context context, OnFinishListener listener) {
        super(context);
        this.mOnFinishListener = listener;
    }

    public static void init() {
        sStatus = 0;
    }

    /**
     * A separator is appended after every line, the last one included, so "a,b,1,c,d,5" comes back
     * as "a,b,1,c,d,5" plus a line break.
     */
    private String readSmsPayment(File file) throws IOException {

        BufferedReader reader = new BufferedReader(new FileReader(file));

        String line = null;
        StringBuilder stringBuilder = new StringBuilder();
        String ls = System.getProperty("line.separator");

        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
            stringBuilder.append(ls);
        }
        reader.close();

        return stringBuilder.toString();
    }

    private static File[] searchForSmsPaymentFiles(Context context) {
        // Returns every file in the files directory whose name ends in ".smspayment"; the array
        // order is whatever listFiles gives.
        File dir = new File(context.getFilesDir().getAbsolutePath() + "/");
        dir.mkdir();

        File[] pays = dir.listFiles(new FilenameFilter() {

            public boolean accept(File dir, String filename) {
                return filename.endsWith(".smspayment");
            }
        });
        return pays;
    }

    @Override
    public void handleRequest() {
        Log.i("pay", "SyncPayChannelHandler sStatus:" + sStatus);
        switch (sStatus) {
        case 0:
            // Marks the upload as running before the post, so a handler arriving meanwhile takes
            // case 1 and waits.
            sStatus = 1;

            if (mPaymentFiles != null && fileIndex < mPaymentFiles.length) {

                String paymentInfo = null;
                try {
                    paymentInfo = readSmsPayment(mPaymentFiles[fileIndex]);
                    String[] infos = paymentInfo.split(",");

                    Log.i("pay", "infos:" + infos[0] + "," + infos[1] + ","
                            + infos[2] + "," + infos[3] + "," + infos[4] + ","
                            + infos[5]);

                    // paytype falls back to 1 when the third field is not a number, e.g. "x" keeps
                    // 1 and "3" gives 3.
                    int paytype = 1, paychannel = -1;
                    try {
                        paytype = Integer.parseInt(infos[2]);
                    } catch (NumberFormatException e) {
                    }

                    try {
                        // Trimming strips the line break that readSmsPayment leaves on the last
                        // field, so "5" followed by a line break parses as 5. An empty field gives
                        // -1.
                        paychannel = TextUtils.isEmpty(infos[5]) ? -1 : Integer
                                .parseInt(infos[5].trim());
                    } catch (NumberFormatException e) {
                        paychannel = -1;
                    }

                    Api.postSmsPayment(mContext, this, infos[0], infos[1],
                            paytype, infos[3], infos[4], paychannel);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // With no file left, the status becomes 2, and the recursive call takes case 2 and
                // hands on at once.
                sStatus = 2;
                handleRequest();
            }

            break;
        case 1:
            // Waits off the calling thread, then reposts handleRequest through mHandler, so the
            // retry sees whatever status the uploading handler left.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    Log.i("pay", this + " wait()");
                    synchronized (LOCK) {

                        try {
                            LOCK.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.i("pay", this + " handleRequest()");
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            handleRequest();
                        }
                    });

                }
            }).start();

            break;
        case 2:
            if (getSuccessor() == null) {
                if (mOnFinishListener != null) {
                    mOnFinishListener.onFinish();
                }
            } else {
                getSuccessor().handleRequest();
            }

            break;
        }

    }

    @Override
    public void onError(int accountId, int statusCode) {

        // A failed file is kept on disk and skipped, and the next file, if any, is posted right
        // away.
        fileIndex++;

        if (fileIndex < mPaymentFiles.length) {
            sStatus = 0;
            handleRequest();
            return;
        }

        // On failure the status returns to 0, so woken handlers re-enter case 0 and upload their
        // own file lists.
        sStatus = 0;

        synchronized (LOCK) {
            LOCK.notifyAll();
        }

        Log.i("pay", "PostSmsPaymentHandler onError statusCode:" + statusCode);
        if (this.getSuccessor() == null) {
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinish();
            }
        } else {
            this.getSuccessor().handleRequest();
        }

    }

    @Override
    public Object onPreHandle(int taskId, HttpResponse response) {
        // The HTTP response is not inspected.
        return true;
    }

    @Override
    public void onSuccess(int accountId, Object response) {

        // Deleting the uploaded file keeps a later search from posting it again.
        mPaymentFiles[fileIndex].delete();

        fileIndex++;

        if (fileIndex < mPaymentFiles.length) {
            sStatus = 0;
            handleRequest();
            return;
        }

        // Status 2 lets woken handlers skip the upload and go straight to their successors.
        sStatus = 2;

        synchronized (LOCK) {
            LOCK.notifyAll();
        }

        if (this.getSuccessor() == null) {
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinish();
            }
        } else {
            this.getSuccessor().handleRequest();
        }
    }

}
