package com.pelralia.watermachines.task;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A server request run on a worker thread: subclasses do the request in run() with these
 * helpers, which throw on a network error or a status other than 200.
 */
public abstract class BaseHttpTask implements Runnable {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected String httpGet(String url) throws IOException {
        return new String(execute(new Request.Builder().url(url).build()), "UTF-8");
    }

    /**
     * Sends the entity (a form or a multipart body) as it would be written on the wire, with its
     * content type.
     */
    protected String httpPost(String url, HttpEntity body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out);
        MediaType type = MediaType.parse(body.getContentType().getValue());
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(type, out.toByteArray())).build();
        return new String(execute(request), "UTF-8");
    }

    protected void downloadFile(String url, File target) throws IOException {
        byte[] data = execute(new Request.Builder().url(url).build());
        FileOutputStream fos = new FileOutputStream(target);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
    }

    private byte[] execute(Request request) throws IOException {
        Response response = CLIENT.newCall(request).execute();
        try {
            if (response.code() != 200) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            return response.body().bytes();
        } finally {
            response.close();
        }
    }
}
