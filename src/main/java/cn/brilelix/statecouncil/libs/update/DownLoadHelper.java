/*
 * Downloads an update package and hands it to the system installer. downFile starts an
 * asynchronous Retrofit request, and its callback streams the body into the file at savePath. The
 * installer is started only when the downloaded archive's signature set matches the running app's
 * own. Transport and I/O failures go to the caller's ErrorCallBack. Every failure also shows a
 * toast, except an I/O failure during the copy.
 */
package cn.brilelix.statecouncil.libs.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.Toast;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.net.Api;
import cn.brilelix.statecouncil.util.Loger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownLoadHelper {
    private ErrorCallBack mErrorCallBack;

    public DownLoadHelper(ErrorCallBack errorCallBack) {
        this.mErrorCallBack = errorCallBack;
    }

    /**
     * Returns immediately. The request runs through enqueue, so the file is written later, inside
     * MyCallback.
     */
    public void downFile(final String savePath, final WeakReference<Context> contextWeakReference, String downFileUrl) {

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.gov-portal.example/");

        OkHttpClient.Builder clientBuilder = ProgressHelper.addProgress(null);

        // Builds a new Retrofit and client on every call; nothing is shared with other requests.
        Retrofit retrofit = retrofitBuilder.client(clientBuilder.build()).build();
        Call<ResponseBody> call = retrofit.create(Api.class).getNoField(downFileUrl);

        // Retrofit on Android delivers onResponse and onFailure on the main thread, so the file
        // copy and the install both run there.
        call.enqueue(new MyCallback(savePath, contextWeakReference));

    }

    class MyCallback implements Callback<ResponseBody> {
        private String savePath;
        private Context context;

        public MyCallback(String savePath, WeakReference<Context> contextWeakReference) {
            this.savePath = savePath;
            // The weak reference is read once, here, and from then on the callback holds a strong
            // reference to that Context for the rest of the download.
            this.context = contextWeakReference.get();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            InputStream input = null;
            FileOutputStream output = null;
            BufferedInputStream bufferedInputStream = null;
            try {

                // Retrofit gives a null body for non-2xx responses, so an HTTP error ends here
                // with a toast, and neither the file nor the error callback is touched.
                if (response.body() == null) {
                    Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
                    return;
                }

                input = response.body().byteStream();
                File file = new File(savePath);
                output = new FileOutputStream(file);
                bufferedInputStream = new BufferedInputStream(input);
                // Copies in 1024-byte chunks until read returns -1, flushing after each chunk, so
                // a 2500-byte body takes three writes of 1024, 1024 and 452 bytes.
                byte[] buf = new byte[1024];
                for (; ; ) {
                    int len = bufferedInputStream.read(buf);//获取下载的数据
                    if (len == -1) {
                        break;
                    }

                    output.write(buf, 0, len);
                    output.flush();
                }

                if (file.exists()) {
                    instanll(file, context);
                } else {
                    Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
                }

            } catch (IOException e) {
                // On a read or write error the partly written file stays at savePath, and no
                // install is attempted.
                mErrorCallBack.onErrorCallBack();
                Loger.e("安装出现异常-->>" + e.getMessage());
            } finally {
                // The output file is closed before the two input streams. An error while closing
                // reports to the error callback again.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }

                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    mErrorCallBack.onErrorCallBack();
                    Loger.e("安装出现异常-->>" + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Loger.d("onFailure");
            // Network-level failures notify the caller first and then show the same toast used for
            // a failed install.
            mErrorCallBack.onErrorCallBack();
            Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires context to be an Activity, because it is cast and finished once the installer
     * activity starts. Any exception, including one from that cast, ends in the failure toast.
     */
    public void instanll(File file, Context context) {
        //安装
        Intent intent;
        try {
            // Stops before any intent is built if the archive cannot be parsed or is signed
            // differently from the installed app.
            if (!hasAppSignature(file, context)) {
                Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
            ((Activity) context).finish();
        } catch (Exception e) {
            Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the signatures of both the archive and the running package and compares them as sets,
     * so order and duplicates do not matter. It returns false if either side has no signatures or
     * the package name cannot be found.
     */
    private static boolean hasAppSignature(File file, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Called from onFailure and from the IOException handlers in onResponse, with no details about
     * the error.
     */
    public interface ErrorCallBack {
        void onErrorCallBack();
    }

}
