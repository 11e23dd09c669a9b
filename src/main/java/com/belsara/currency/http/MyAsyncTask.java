/*
 * Base class for one network call. onPreExecute can show a progress dialog, doInBackground sends
 * the request through Communication and reads the reply, and onPostExecute dismisses the dialog
 * and passes the text to the subclass's onPost. Any exception in the background step becomes a
 * null result, and its message is saved in errorMsg for the failure toast.
 */
package com.belsara.currency.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belsara.currency.R;

/**
 * @Description    后台联网：在非 UI 线程发送请求并读取结果，在 UI 线程交给 onPost。
 * 取数失败时提示用户，并以 null 调用 onPost，由调用者按失败处理。
 */
public abstract class MyAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private boolean showDialog;
    private String url;
    private String cmd;
    private String jsonStr;
    private String message;
    private ProgressDialog dialog;
    private String errorMsg;

    /**
     * @param showDialog 是否在请求期间显示等待框（message 为其文字）
     */
    public MyAsyncTask(Context context, boolean showDialog, String url, String cmd, String jsonStr, String message) {
        this.context = context;
        this.showDialog = showDialog;
        this.url = url;
        this.cmd = cmd;
        this.jsonStr = jsonStr;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            dialog = ProgressDialog.show(context, null, message);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String back = Communication.send(url, cmd, jsonStr);
            // A null reply is thrown as an exception so it takes the same catch path and toast as
            // any other failure.
            if (back == null) {
                throw new Exception(context.getString(R.string.nodata));
            }
            return Communication.read(back);
        } catch (Exception e) {
            // AsyncTask makes fields set in doInBackground visible in onPostExecute, which is how
            // this message reaches the toast on the UI thread.
            errorMsg = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // dialog is non-null only when showDialog was true.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The toast is shown before onPost is called, and subclasses still receive the null and
        // must treat it as a failure.
        if (result == null) {
            Toast.makeText(context, context.getString(R.string.fail) + " " + errorMsg, Toast.LENGTH_SHORT).show();
        }
        onPost(result);
    }

    /**
     * 在 UI 线程收到服务端文本，失败时为 null
     */
    public abstract void onPost(String jsonBack);
}
