package com.bellanex.util.listener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Turns OkHttp's answer into HandleResultListener calls: a 2xx answer gives onSuccess with the
 * body's text, any other answer onFailure with its status code, a failed call onFailure with its
 * error (status -1); then onFinish.
 */
public class JSONCallback implements Callback {

    private final HandleResultListener listener;

    public JSONCallback(HandleResultListener listener) {
        this.listener = listener;
    }

    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onFailure(-1, e);
        listener.onFinish();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            String body = response.body().string();
            if (response.isSuccessful()) {
                listener.onSuccess(body);
            } else {
                listener.onFailure(response.code(), body);
            }
        } finally {
            response.close();
            listener.onFinish();
        }
    }
}
