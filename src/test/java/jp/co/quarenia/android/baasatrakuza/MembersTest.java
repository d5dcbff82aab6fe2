/*
 * Exercises user registration and lookup, push tokens, points, login and password changes,
 * model-change codes, language settings and the member profile web view of the shared RKZClient.
 * Screen tests press buttons on the sample activities and read their texts; direct tests pass
 * lambdas that copy results into local arrays and call Screens.settle before reading them. The
 * newUser and getUser helpers wrap registration and lookup in that same call-then-settle pattern,
 * so a test can use a fresh user without disturbing the shared test user.
 */
package jp.co.quarenia.android.baasatrakuza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.client.RKZWebViewClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.User;

/** Users, points, language and the member web pages. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

	private static final RKZClient CLIENT = RKZClient.getInstance();
	private static final String TOKEN = Define.TEST_USER_ID;

	@Test
	public void userScreenRegistersAndGetsUsersAndStoresThePushToken() throws Exception {
		UserActivity activity = Screens.open(UserActivity.class);
		Screens.press(activity, "user_regist");
		String registered = Screens.texts(activity).get(0);
		// A newly registered user gets a fresh number of the form APPnnnnn, never the existing
		// test user's APP00002.
		assertTrue(registered, registered.matches("顧客登録しました。\n顧客NoはAPP\\d{5}です。") && !registered.contains("APP00002"));

		Screens.press(activity, "user_get");
		assertEquals(Arrays.asList("顧客ID200020000000001の顧客情報を取得しました。\n顧客No : APP00002\n顧客の名前:Taro\n顧客の苗字:Yamada"),
				Screens.texts(activity));

		Screens.press(activity, "regist_device_token");
		assertEquals(Arrays.asList("デバイストークンの登録に成功しました。"), Screens.texts(activity));
		// The multipart body is built by hand with the boundary "*****" to read the user record
		// straight from the server API, confirming that the push token pressed above was stored.
		String multipart = "--*****\r\nContent-Disposition: form-data; name=\"tenant_id\"\r\n\r\n10001\r\n"
				+ "--*****\r\nContent-Disposition: form-data; name=\"contents[user_access_token]\"\r\n\r\n" + TOKEN
				+ "\r\n--*****--\r\n";
		String user = Screens.post("tenant/api_control/my/user/get", "multipart/form-data;boundary=*****", multipart,
				"Authorization", "Basic " + Base64.getEncoder().encodeToString("sample:sample-password".getBytes()));
		assertTrue(user, user.contains("\"push_device_token\":\"YOUR_PUSH_DEVICE_TOKEN\""));
	}

	@Test
	public void userWebViewOpensTheProfilePageWhoseSaveCompletes() throws Exception {
		UserActivity activity = Screens.open(UserActivity.class);
		Screens.press(activity, "edit_user_web_view");
		// The button starts another activity; Screens.start opens it so its web view can be
		// inspected.
		Activity webScreen = Screens.start(shadowOf(activity).getNextStartedActivity());
		// The web view is the first child of the activity's content view.
		WebView webView = (WebView) ((ViewGroup) webScreen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("EditUserRKZWebView", webView.getClass().getSimpleName());
		assertTrue(webView.getSettings().getUserAgentString().contains("SDK/"));
		RKZWebViewClient client = (RKZWebViewClient) shadowOf(webView).getWebViewClient();
		assertNotNull(client.getOnRKZWebViewSchemeListener());

		// The page, as the web view posts to it for a user that exists.
		User member = newUser();
		// Action 0001 asks for the edit form; web_view_redirect=1 makes the page send the user to
		// the completion URL once saving is done.
		String init = "pixim_member_init_action=0001&user_access_token=" + member.getUserAccessToken()
				+ "&tenant_security_key=SAMPLEKEY0001&web_view_redirect=1";
		assertTrue(Screens.post("tenant/members/profile", "application/x-www-form-urlencoded", init).contains("name=\"user_last_name\""));
		// Saving with the new names is answered with a 303 redirect whose target starts with the
		// completion URL.
		String saved = Screens.post("tenant/members/profile", "application/x-www-form-urlencoded", init.replace("action=0001", "action=save")
				+ "&user_last_name=Suzuki&user_first_name=Hanako");
		assertTrue(saved, saved.startsWith("303 " + RKZWebViewClient.COMPLETE_URL));

		// Ordinary page URLs are left to the WebView; only the completion URL is taken over, and
		// its listener shows a toast once settled.
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://localhost:18080/members/profile"));
		assertTrue(client.shouldOverrideUrlLoading(webView, RKZWebViewClient.COMPLETE_URL));
		Screens.settle();
		assertTrue(Screens.toasts().contains("ここでURLスキーム処理を行えます。"));
		assertEquals("Suzuki", getUser(member.getUserAccessToken()).getUserLastName());
	}

	@Test
	public void pointScreenShowsAddsAndUsesPoints() throws Exception {
		PointActivity activity = Screens.open(PointActivity.class);
		Screens.press(activity, "show_point");
		int point = shownPoint(activity);
		Screens.press(activity, "add_point");
		assertEquals(point + 1, shownPoint(activity));
		Screens.press(activity, "use_point");
		assertEquals(point, shownPoint(activity));
	}

	private static int shownPoint(Activity activity) {
		// The pattern accepts a minus sign, so a negative balance still parses.
		Matcher matcher = Pattern.compile("現在のポイントは(-?\\d+)です。").matcher(Screens.texts(activity).get(0));
		assertTrue(matcher.find());
		return Integer.parseInt(matcher.group(1));
	}

	@Test
	public void loginEditUserAndEditPassword() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		final User[] got = new User[2];
		final RKZResponseStatus[] status = new RKZResponseStatus[4];
		// The first login uses the original password; the password is then changed to "secret", so
		// the second login with the old password fails with 2002.
		CLIENT.userAuth("test@example.com", "password", (user, s) -> got[0] = user);
		User member = newUser();
		member.setAttributesValue("favorite", "tea");
		CLIENT.editUser(member, (user, s) -> got[1] = user);
		CLIENT.editPassword(TOKEN, "password", "secret", s -> status[0] = s);
		Screens.settle();
		assertEquals(TOKEN, got[0].getUserAccessToken());
		assertEquals("tea", got[1].getAttributesValueString("favorite"));
		assertEquals("tea", getUser(member.getUserAccessToken()).getAttributesValueString("favorite"));
		assertEquals("1001", status[0].getStatusCode());

		CLIENT.userAuth("test@example.com", "password", (user, s) -> status[1] = s);
		// Changing the password back leaves the shared test user as it was before this test.
		CLIENT.editPassword(TOKEN, "secret", "password", s -> status[2] = s);
		Screens.settle();
		assertEquals("2002", status[1].getStatusCode());
		assertEquals("1001", status[2].getStatusCode());

		final WebView[] page = new WebView[1];
		// A client with a null listener is accepted; the callback receives the prepared WebView.
		CLIENT.editPasswordRKZWebView(Screens.open(ApplicationActivity.class), TOKEN, new RKZWebViewClient(null), (view, s) -> page[0] = view);
		Screens.settle();
		assertNotNull(page[0]);
	}

	@Test
	public void modelChangeCodeGivesTheUsersAccessTokenOnceAndExpires() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		final String[] code = new String[2];
		CLIENT.registModelChangeCode(TOKEN, (c, limit, s) -> code[0] = c);
		// The code made with -1 is refused below with 2005, while the other code works once.
		CLIENT.registModelChangeCode(TOKEN, null, null, -1, (c, limit, s) -> code[1] = c);
		Screens.settle();
		final Object[] got = new Object[4];
		CLIENT.authModelChange(code[0], (user, s) -> got[0] = user);
		// The second use of code[0] comes after its own settle, so it always runs after the first
		// use has consumed the code and is refused with 2004.
		CLIENT.authModelChange(code[1], (user, s) -> got[2] = s);
		Screens.settle();
		CLIENT.authModelChange(code[0], (user, s) -> got[1] = s);
		Screens.settle();
		assertEquals("APP00002", ((User) got[0]).getUserNo());
		assertEquals(TOKEN, ((User) got[0]).getUserAccessToken());
		assertEquals("2004", ((RKZResponseStatus) got[1]).getStatusCode());
		assertEquals("2005", ((RKZResponseStatus) got[2]).getStatusCode());
	}

	@Test
	public void setLocaleStoresTheLanguageWithOrWithoutAToken() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		final Locale[] set = new Locale[1];
		// With a token the language is sent and returned through the callback; without one it is
		// set on the client directly, so no settle is needed before reading it.
		CLIENT.setLocale(TOKEN, Locale.ENGLISH, (locale, s) -> set[0] = locale);
		Screens.settle();
		assertEquals("en", set[0].getLanguage());
		assertEquals("en", CLIENT.getLocale().getLanguage());
		CLIENT.setLocale(Locale.JAPANESE);
		assertEquals("ja", CLIENT.getLocale().getLanguage());
	}

	@Test
	public void unknownTokensAndMissingArgumentsAreRefused() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		final RKZResponseStatus[] got = new RKZResponseStatus[6];
		// An unknown token is refused with 2003; an empty or null argument to any of the other
		// calls is refused with 9020.
		CLIENT.getUser("no-such-token", (user, s) -> got[0] = s);
		CLIENT.getUser("", (user, s) -> got[1] = s);
		CLIENT.userAuth("", "password", (user, s) -> got[2] = s);
		CLIENT.editPassword(TOKEN, "", "x", s -> got[3] = s);
		CLIENT.authModelChange("", (user, s) -> got[4] = s);
		CLIENT.registUser(null, (user, s) -> got[5] = s);
		Screens.settle();
		assertEquals("2003", got[0].getStatusCode());
		for (int i = 1; i < got.length; i++) {
			assertEquals("9020", got[i].getStatusCode());
		}
	}

	/**
	 * Registers a user that has only a last name and returns the registered record, token
	 * included, after settling.
	 */
	private static User newUser() {
		User user = new User();
		user.setUserLastName("Sato");
		final User[] got = new User[1];
		CLIENT.registUser(user, (registered, s) -> got[0] = registered);
		Screens.settle();
		return got[0];
	}

	private static User getUser(String token) {
		final User[] got = new User[1];
		CLIENT.getUser(token, (user, s) -> got[0] = user);
		Screens.settle();
		return got[0];
	}
}
