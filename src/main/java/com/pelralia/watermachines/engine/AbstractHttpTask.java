/*
 * Gives subclasses short helper names, each of which delegates straight to a BaseHttpTask method.
 * get and doGet call httpGet, post and doPost call httpPost, and download calls downloadFile. Any
 * IOException passes through to the caller unchanged.
 */
package com.pelralia.watermachines.engine;

import com.pelralia.watermachines.task.BaseHttpTask;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.IOException;

/**
 * BaseHttpTask under the helper names the engine tasks use.
 */
public abstract class AbstractHttpTask extends BaseHttpTask {

    protected String get(String url) throws IOException {
        return httpGet(url);
    }

    protected String doGet(String url) throws IOException {
        return httpGet(url);
    }

    protected String post(String url, HttpEntity body) throws IOException {
        return httpPost(url, body);
    }

    protected String doPost(String url, HttpEntity body) throws IOException {
        return httpPost(url, body);
    }

    protected void download(String url, File target) throws IOException {
        downloadFile(url, target);
    }
}
