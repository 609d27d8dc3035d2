/*
 * Checks the process-wide setup MainApplication does at start: the screen size, the Realm database
 * and the headers the shared OkHttpUtils client adds to every request.
 */
package com.valtato.khdawd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.bean.WareBean;
import com.zhy.http.okhttp.OkHttpUtils;

import io.realm.Realm;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void onCreateSetsScreenAndDatabase() {
        // Robolectric creates the application named in the manifest, so this confirms
        // MainApplication is the one in use.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(BaseApplication.getScreenWidth() > 0 && BaseApplication.getScreenHeight() > 0);
        Realm realm = BaseApplication.getRealm();
        WareBean ware = new WareBean();
        ware.setSid("42");
        // One ware is written and read back to show that the database opened at start accepts
        // writes.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(ware));
        assertEquals("42", realm.where(WareBean.class).equalTo("sid", "42").findFirst().getSid());
        realm.close();
    }

    @Test
    public void httpClientAddsItsHeaders() throws Exception {
        List<String> headers = new ArrayList<>();
        // Port 0 lets the system pick a free port; the handler records the two headers and answers
        // 204 with no body, marked by -1.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers.add(exchange.getRequestHeaders().getFirst("User-Type"));
            headers.add(exchange.getRequestHeaders().getFirst("Accept"));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/").build();
            try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
                assertEquals(204, response.code());
            }
        } finally {
            server.stop(0);
        }
        // The list holds User-Type, then Accept, in the order the handler read them.
        assertEquals("[MOBILE, application/json]", headers.toString());
    }
}
