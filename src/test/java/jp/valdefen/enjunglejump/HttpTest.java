/*
 * Runs the activity against a local HttpServer whose answers come from the files map. It checks
 * the present and reward requests made on start and on resume. Each test writes the server URL
 * into the "config" preferences before the activity starts. waitForRequests blocks until the
 * shared executor has finished the queued requests.
 */
package jp.valdefen.enjunglejump;

import static org.junit.Assert.*;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpTest
{
	private static final String PRESENT = "PresentManager.ReceiveDailyPresentFromNative(present)";
	private static final String REWARD = "RewardManager.ReceiveInterstitialRewardFromNative(reward)";
	private final Map<String, String> files = new ConcurrentHashMap<String, String>();
	private final AtomicInteger presentRequests = new AtomicInteger();
	private HttpServer server;

	@Before
	public void startServer() throws Exception
	{
		// Port 0 lets the system pick a free port. The chosen port is read back when the URL is
		// stored.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			if (name.equals("daily_present")) presentRequests.incrementAndGet();
			byte[] body = files.containsKey(name) ? files.get(name).getBytes(StandardCharsets.UTF_8) : null;
			// A name missing from files gets 404. A length of -1 means a response with no body,
			// which is used for 404 and for empty files.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The URL ends in "/" because the helpers append the path names straight onto it.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
			.putString("serverUrl", "http://localhost:" + server.getAddress().getPort() + "/").commit();
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	private static void waitForRequests() throws Exception
	{
		// The executor has a single thread, so when this empty task completes, every earlier task
		// has finished.
		HttpHelper.executor.submit(() -> {}).get();
	}

	private static ActivityController<UnityPlayerActivity> startGame() throws Exception
	{
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		waitForRequests();
		return controller;
	}

	@Test
	public void startSendsPresentAndRewardAndAsksOnceADay() throws Exception
	{
		files.put("daily_present", "present");
		files.put("interstitial_reward", "reward");
		ActivityController<UnityPlayerActivity> controller = startGame();
		assertTrue(ActivityTest.logged("Unity").contains(PRESENT));
		assertTrue(ActivityTest.logged("Unity").contains(REWARD));

		// The day is already stored, so resuming does not ask for the present again, and the
		// request count stays at 1.
		controller.pause().resume();
		waitForRequests();
		assertEquals(1, presentRequests.get());
	}

	@Test
	public void failedPresentCheckIsTriedAgainAndEmptyRewardIsNotSent() throws Exception
	{
		// The reward is an empty 200 answer, which must not reach Unity. The present has no file
		// yet, so the first check gets 404.
		files.put("interstitial_reward", "");
		ActivityController<UnityPlayerActivity> controller = startGame();
		// The file added now serves only later requests, so the first start sent no present.
		files.put("daily_present", "present");
		assertEquals(1, presentRequests.get());
		assertFalse(ActivityTest.logged("Unity").contains(PRESENT));

		// The failed day was never stored, so resuming asks again and now gets the present.
		controller.pause().resume();
		waitForRequests();
		assertTrue(ActivityTest.logged("Unity").contains(PRESENT));
		for (String message : ActivityTest.logged("Unity")) assertFalse(message.startsWith("RewardManager"));
	}

	@Test
	public void serverDownSendsNothing() throws Exception
	{
		files.put("daily_present", "present");
		files.put("interstitial_reward", "reward");
		// With the server stopped, every connection fails, get returns null, and nothing is sent.
		server.stop(0);
		startGame();
		assertFalse(ActivityTest.logged("Unity").contains(PRESENT));
		assertFalse(ActivityTest.logged("Unity").contains(REWARD));
	}
}
