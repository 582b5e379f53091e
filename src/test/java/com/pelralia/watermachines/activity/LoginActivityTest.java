package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.utils.Md5Util;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private JSONObject post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    private JSONObject login(String password) throws Exception {
        return post(ApiConfig.loginUrl, "accessKey=" + ApiConfig.accessKey + "&username=engineer1&password="
                + Md5Util.md5(password) + "&appType=1");
    }

    @Test
    public void goodPasswordLogsIn() throws Exception {
        JSONObject reply = login("123456");
        assertEquals("true", reply.getString("success"));
        assertEquals("浙江省", reply.getJSONObject("customer").getString("province"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.store().account("engineer1").password = Md5Util.md5("changed");
        assertFalse(login("123456").getBoolean("success"));
        assertTrue(login("changed").getBoolean("success"));
    }
}
