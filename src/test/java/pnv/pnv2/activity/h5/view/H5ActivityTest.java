/*
 * Tests the web payment screen. open starts H5Activity with an H5Info holding the URL, uid and
 * password. pageCalls imitates the page calling a named JS bridge handler, then parses the app's
 * reply out of the last JavaScript the WebView evaluated. One test checks the loaded URL, the
 * oemid header, and that the isCloud and isTry answers follow the stored IsSupportCS record and
 * crycheck flag. The other sends an order to googleBuy and checks the saved consume record, the
 * failure dialog, and that closing it finishes the screen with result 0.
 */
package pnv.pnv2.activity.h5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.common.util.MySharedPreferenceUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import pnv.pnv2.activity.h5.H5Info;
import pnv.pnv2.bean.db.DbGoogleConsume;
import pnv.pnv2.bean.db.IsSupportCS;
import pnv.pnv2.client.R;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    private static final String UID = "VSTA000001";
    private static final String RENEW = "https://payment.eye4.cn/v2/Android?uid=" + UID + "&oemId=ISRP";

    private H5Activity open() {
        H5Info info = new H5Info();
        info.url = RENEW;
        info.uid = UID;
        info.pwd = "a&b";
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(H5Activity.class, new Intent(app, H5Activity.class).putExtra("h5_Info", info))
                .setup().get();
    }

    /** The page calls a bridge handler; returns what the app answers it. */
    private static String pageCalls(H5Activity page, String handler, String data) throws Exception {
        ShadowWebView web = shadowOf((BridgeWebView) page.findViewById(R.id.webView));
        // The bridge object is what the page sees as JsBridgeNative; send is found by reflection
        // and made accessible because its class is not visible here.
        Object bridge = web.getJavascriptInterface("JsBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        // The callback id is "js_" plus the handler name, so the reply can be matched to this
        // call.
        send.invoke(bridge, handler, data, "js_" + handler);
        // Idled twice so work posted by the handler, and anything it posts in turn, runs before
        // the reply is read.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        String js = web.getLastEvaluatedJavascript();
        // The reply must call _respond with the JSON-quoted callback id as its first argument.
        String head = "WebViewJavascriptBridge._respond(" + JSONObject.quote("js_" + handler) + ",";
        assertTrue(js, js.startsWith(head));
        // Cuts off the head and the last two characters and parses the rest as a JSON array. For
        // example, a reply ending in "js_isCloud","1"); leaves "1", which becomes ["1"], and
        // getString(0) gives 1.
        return new JSONArray("[" + js.substring(head.length(), js.length() - 2) + "]").getString(0);
    }

    @Test
    public void renewPageOpensAndItsBridgeAnswersFromTheAppsData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A saved IsSupportCS for the uid and a crycheck flag of 1 must make isCloud and isTry
        // answer 1.
        MyDBUtils.getDbUtils(app).save(new IsSupportCS(UID));
        MySharedPreferenceUtil.saveDeviceInformation(app, UID, "camera_crycheck", "1");

        H5Activity page = open();
        ShadowWebView web = shadowOf((BridgeWebView) page.findViewById(R.id.webView));
        assertEquals(RENEW, web.getLastLoadedUrl());
        // The oemid header must match the oemId in the URL's query.
        assertEquals("ISRP", web.getLastAdditionalHttpHeaders().get("oemid"));

        assertEquals("1", pageCalls(page, "isCloud", ""));
        assertEquals("1", pageCalls(page, "isTry", ""));
        assertEquals("success", pageCalls(page, "cgi", ""));

        // Removing the record and setting the flag to 0 turns both answers to 0 on the same page,
        // so the handlers read the stored data on every call.
        MyDBUtils.getDbUtils(app).delete(MyDBUtils.getDbUtils(app).findSingleBean(IsSupportCS.class, "uid", UID));
        MySharedPreferenceUtil.saveDeviceInformation(app, UID, "camera_crycheck", "0");
        assertEquals("0", pageCalls(page, "isCloud", ""));
        assertEquals("0", pageCalls(page, "isTry", ""));
    }

    @Test
    public void inAppPurchaseReachesTheStoreAndIsRefused() throws Exception {
        H5Activity page = open();
        String order = "{\"iap\":\"true\",\"orderID\":\"O-1\",\"productID\":\"cloud_30\",\"localizedTitle\":\"Cloud 30 days\","
                + "\"price\":9.99,\"money\":\"9.99\"}";

        // googleBuy answers success at once; the refusal only shows after another idle.
        assertEquals("success", pageCalls(page, "googleBuy", order));
        ShadowLooper.idleMainLooper();

        // The consume record is saved under the order's productID even though the purchase is
        // refused.
        assertNotNull(MyDBUtils.getDbUtils(page).findSingleBean(DbGoogleConsume.class, "productId", "cloud_30"));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payment failed", shadowOf(refused).getMessage().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        // A result code of 0 is Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(page).getResultCode());
    }
}
