// Stand-in for xUtils 2 (com.lidroid.xutils) multipart StringBody: a text part, written by httpmime's StringBody.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

    public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
        super(text, charset);
    }
}
