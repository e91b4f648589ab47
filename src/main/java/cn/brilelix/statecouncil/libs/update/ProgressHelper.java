package cn.brilelix.statecouncil.libs.update;

import okhttp3.OkHttpClient;

public class ProgressHelper {

    // A new client builder for a download.
    public static OkHttpClient.Builder addProgress(ProgressListener listener) {
        return new OkHttpClient.Builder();
    }

    public interface ProgressListener {
    }
}
