package com.pelralia.watermachines.task;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A server request run on a worker thread: subclasses do the request in run() with these
 * helpers, which throw on a network error or a status other than 200.
 */
public abstract class BaseHttpTask implements Runnable {

    protected String httpGet(String url) throws IOException {
        return new String(execute(new HttpGet(url)), "UTF-8");
    }

    protected String httpPost(String url, HttpEntity body) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(body);
        return new String(execute(post), "UTF-8");
    }

    protected void downloadFile(String url, File target) throws IOException {
        byte[] data = execute(new HttpGet(url));
        FileOutputStream out = new FileOutputStream(target);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private byte[] execute(HttpUriRequest request) throws IOException {
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                throw new IOException("HTTP " + status + " for " + request.getURI());
            }
            return EntityUtils.toByteArray(response.getEntity());
        } finally {
            client.close();
        }
    }
}
