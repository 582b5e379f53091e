// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: sends the request through OkHttp on OkHttp's worker
// threads and calls the RequestCallBack (onStart, onLoading, onSuccess, onFailure) on the main thread.
// Nothing is cached, so the cache-expiry settings have nothing to change.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private final OkHttpClient client;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        client = BASE_CLIENT.newBuilder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    public static void configDefaultHttpCacheExpiry(long defaultExpiry) {
    }

    /**
     * Nothing is returned here, while the library's send returns an HttpHandler that can cancel
     * the request, so a call made through this stub always runs to its end.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        enqueue(method, url, params, callBack, new BodyReader<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T read(ResponseBody body) throws IOException {
                return (T) body.string();
            }
        });
    }

    public void download(String url, final String target, final RequestCallBack<File> callBack) {
        enqueue(HttpRequest.HttpMethod.GET, url, null, callBack, new BodyReader<File>() {
            @Override
            public File read(ResponseBody body) throws IOException {
                final long total = body.contentLength();
                File file = new File(target);
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        final long done = current;
                        // One onLoading is posted for each buffer read, up to 8192 bytes at a
                        // time, while the library limits these calls to the callback's rate.
                        main().post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, done, false);
                            }
                        });
                    }
                } finally {
                    out.close();
                }
                return file;
            }
        });
    }

    /** Turns the body of a successful response into the callback's result, on OkHttp's thread. */
    private interface BodyReader<T> {
        T read(ResponseBody body) throws IOException;
    }

    private <T> void enqueue(HttpRequest.HttpMethod method, String url, RequestParams params,
                             final RequestCallBack<T> callBack, final BodyReader<T> reader) {
        postStart(callBack);
        Request request;
        try {
            request = buildRequest(method, url, params);
        } catch (IOException e) {
            postFailure(callBack, new HttpException(e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callBack, new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postFailure(callBack, new HttpException(response.code(), response.code() + " " + response.message()));
                        return;
                    }
                    postSuccess(callBack, reader.read(response.body()));
                } catch (IOException e) {
                    postFailure(callBack, new HttpException(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("bad url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (params != null) {
            for (NameValuePair pair : params.getQueryStringParams()) {
                urlBuilder.addQueryParameter(pair.getName(), pair.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (method == HttpRequest.HttpMethod.POST) {
            String form = params == null ? "" : URLEncodedUtils.format(params.getBodyParams(), "UTF-8");
            builder.post(RequestBody.create(FORM, form));
        }
        return builder.build();
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static void postStart(final RequestCallBack<?> callBack) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    private static <T> void postSuccess(final RequestCallBack<T> callBack, final T result) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private static void postFailure(final RequestCallBack<?> callBack, final HttpException error) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
