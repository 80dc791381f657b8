/*
 * Shared Robolectric harness for the SDK tests. setUpHost resets the static SDK and server state
 * and builds a host Activity; listeners feed results, and awaitResult or await pump the main
 * looper until something arrives. Robolectric only records started pages and services, so openPage
 * and startRecordedService build them from their intents, and js calls the page's JavaScript
 * bridge by reflection. Tests must call openPage before js or closePage, because web and page are
 * set there.
 */
package com.huawei.digital.payment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.huawei.digital.payment.config.SdkConfig;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.stats.StatEventReport;
import com.sdk.payment.ProxyActivity;
import com.sdk.payment.TestHelper;
import com.sdk.payment.framework.util.SdkResources;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stubs.epay.PaymentServer;

/**
 * A host app as the SDK meets it: an Activity with a SIM, the SDK's resources and archive handed
 * in, a fresh payment server; listener results arrive in {@link #results}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * A thread-safe queue, so listeners called from a worker thread can add results while the test
     * thread polls.
     */
    protected final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
    protected Activity host;
    protected Payment payment = Payment.getInstance();

    @Before
    public void setUpHost() throws Exception {
        // what a new process would start with
        setStatic(PaymentImpl.class, "instance", new PaymentImpl());
        // The server, the stat log and the config statics also outlive a test and are reset
        // alongside the singleton.
        PaymentServer.reset();
        StatEventReport.eventTimes.clear();
        SdkConfig.sdkVersion = "";
        SdkConfig.setDebugMode(false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted so that the SDK may read the subscriber ID set on the next line.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        setImsi("310260000000001");
        payment.setResource(new SdkResources(host));
        // When the property is unset, this passes null.
        payment.setDexPath(System.getProperty("epay.sdk"));
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver sets the static field, and setAccessible lets this reach private fields.
        field.set(null, value);
    }

    protected void setImsi(String imsi) {
        // Null means no SIM, as PaymentCallsTest uses it.
        shadowOf(host.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
    }

    /** Runs the main looper until a listener answers, and then what was posted before the answer. */
    protected String awaitResult() throws InterruptedException {
        String[] result = new String[1];
        // poll does not block; the one-element array carries the value out of the lambda.
        await(() -> (result[0] = results.poll()) != null);
        // Idling after the answer runs the work the SDK posted before it.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    protected static String code(String result) throws Exception {
        // Throws JSONException when the result is not JSON with a resultCode.
        return new JSONObject(result).getString("resultCode");
    }

    protected static String initParams(String appKey, String secret) {
        // Every call gets a new nonce and time, and the digest comes from
        // PaymentServer.secretDigest over the secret, nonce and time, so the server accepts a
        // matching secret.
        String nonce = String.valueOf(System.nanoTime());
        String time = String.valueOf(System.currentTimeMillis());
        return "{\"AppKey\":\"" + appKey + "\",\"AppSecretDigest\":\""
                + PaymentServer.secretDigest(secret, nonce, time) + "\",\"Nonce\":\"" + nonce
                + "\",\"NonceCreateTime\":\"" + time + "\"}";
    }

    /** init as the demo app; returns its listener result. */
    protected String initSdk() throws Exception {
        payment.init(host, initParams("demoApp", "demoSecret"), results::add);
        return awaitResult();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds costs no
        // wait; after 1000 idle-and-sleep rounds of 10 ms, about 10 s, the 1001st check fails the
        // test.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) {
                fail("condition not met");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next recorded start of the SDK page or service named plugin (extra.class), or null. */
    protected Intent nextStarted(String plugin, boolean service) {
        // Idling first lets pending start requests get recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Each read removes the intent, so starts that don't match are dropped for good.
        for (Intent intent; (intent = service ? shadowOf(host.getApplication()).getNextStartedService()
                : shadowOf(host.getApplication()).getNextStartedActivity()) != null; ) {
            if (plugin.equals(intent.getStringExtra("extra.class"))) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the SDK to start its page plugin and opens it in ProxyActivity, as the system would. */
    protected ProxyActivity openStartedPage(String plugin) throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = nextStarted(plugin, false)) != null);
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(ProxyActivity.class, intent[0]).setup().get();
    }

    /** Starts the proxy service that init asked for with plugin, as the system would. */
    protected Service startRecordedService(String plugin) throws Exception {
        // The service start must already be recorded, because nextStarted idles once and does not
        // wait.
        Intent intent = nextStarted(plugin, true);
        // The intent's component names the proxy class, which Robolectric then instantiates.
        Class<? extends Service> proxy = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        return Robolectric.buildService(proxy, intent).create().startCommand(0, 1).get();
    }

    // The payment page: the SDK starts it, the test plays the system and the page's script.
    protected ActivityController<ProxyActivity> page;
    protected ShadowWebView web;
    protected String pageUrl;
    protected Map<String, String> pageHeaders;

    /** Runs the main looper until the SDK starts an activity; returns its intent. */
    protected Intent awaitStartedActivity() throws InterruptedException {
        Intent[] intent = new Intent[1];
        // Any started activity counts, so earlier unrelated starts must be cleared first.
        await(() -> (intent[0] = shadowOf(host.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Opens the page the SDK started, keeping the URL and headers it loaded first. */
    protected void openPage() throws InterruptedException {
        // Only create runs here, so the URL and headers read below are those of the first load,
        // before start and resume.
        page = Robolectric.buildActivity(ProxyActivity.class, awaitStartedActivity()).create();
        web = shadowOf(TestHelper.getInstance().getActiveWebview());
        pageUrl = web.getLastLoadedUrl();
        pageHeaders = web.getLastAdditionalHttpHeaders();
        page.start().resume().visible();
    }

    /** Calls the page's bridge "PaymentInterface" as its script would. */
    protected void js(String method, Object... args) throws Exception {
        Object bridge = web.getJavascriptInterface("PaymentInterface");
        for (Method m : bridge.getClass().getMethods()) {
            // Matches by name and argument count only; the first such method is called, and null
            // arguments pass through as they are.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        fail("no bridge method " + method);
    }

    /** The page closes itself, and the system destroys it. */
    protected void closePage() throws Exception {
        js("closePayView", "1");
        // The bridge call comes first, while the bridge and page still exist; the controller then
        // plays the system's teardown.
        page.pause().stop().destroy();
    }
}
