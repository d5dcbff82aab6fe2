/*
 * Exercises initialization, the app settings, the server date, tenant languages, generic table
 * records, beacons and spots through the sample screens and the shared RKZClient. Direct calls
 * follow the same pattern throughout: initialize with the test tenant key, pass callbacks that
 * store results in local holders, then call Screens.settle before asserting. The beaconCodes
 * helper runs getBeaconList restricted to the data file's beacons DB000001 to DB000004 so that
 * each search and sort case can be checked as a space-joined list of codes. The last tests call
 * connection classes and model parsers by reflection to check the 5011 status for successful
 * replies that lack contents.
 */
package jp.co.quarenia.android.baasatrakuza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCalendarListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDeleteCntListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStringListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistModelChangeCodeListener;
import jp.co.quarenia.android.baasatrakuza.model.ApplicationConfig;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.User;

/** Initialization, app settings, system date, languages, tables, beacons and spots. */
@RunWith(RobolectricTestRunner.class)
public class SampleScreensTest {

	private static final RKZClient CLIENT = RKZClient.getInstance();

	@Test
	public void initializeSignsInWithATenantKeyAndRefusesAnEmptyOne() throws Exception {
		// An empty tenant key is refused with 9012 before the valid key signs in.
		assertEquals("9012", Screens.initialize("").getStatusCode());
		assertEquals("1001", Screens.initialize(Define.TEST_TENANT_KEY).getStatusCode());
		assertTrue(CLIENT.isInitialized());
	}

	@Test
	public void applicationScreenShowsTheAppSettings() throws Exception {
		ApplicationActivity activity = Screens.open(ApplicationActivity.class);
		// Opening the application screen initializes the client itself and reports this with a
		// toast.
		assertEquals(Arrays.asList("RKZClientオブジェクトの初期化に成功"), Screens.toasts());
		Screens.press(activity, "show_application");
		assertEquals(Arrays.asList("appName:Sample", "version:2.0.0"), Screens.texts(activity));
	}

	@Test
	public void systemDateScreenShowsTheServersTime() throws Exception {
		RKZSystemDateActivity activity = Screens.open(RKZSystemDateActivity.class);
		Screens.press(activity, "get_system_date");
		// The shown server time is parsed and must lie within 60 seconds of the local clock.
		long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Screens.texts(activity).get(0)).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - shown) < 60000);
	}

	@Test
	public void localeScreenCountsTheTenantLanguagesInUse() throws Exception {
		LocaleActivity activity = Screens.open(LocaleActivity.class);
		Screens.press(activity, "show_locale");
		assertEquals(Arrays.asList("言語の数:2個\n"), Screens.texts(activity));
	}

	@Test
	public void tableScreenGetsAddsEditsAndDeletesRecords() throws Exception {
		RKZTableActivity activity = Screens.open(RKZTableActivity.class);
		Screens.press(activity, "get_data");
		assertEquals(Arrays.asList("Sample", "   application_config", "   0001"), Screens.texts(activity));

		Screens.press(activity, "get_data_list");
		int listed = Screens.texts(activity).size();
		assertTrue(Screens.texts(activity).contains("   DB000001"));
		Screens.press(activity, "add_data");
		assertEquals(Arrays.asList("テーブルデータを追加しました。： 1001"), Screens.texts(activity));
		Screens.press(activity, "get_data_list");
		// The added record adds three texts to the list view, one line each for name, object id
		// and code.
		assertEquals(listed + 3, Screens.texts(activity).size());

		Screens.press(activity, "edit_data");
		assertEquals(Arrays.asList("テーブルデータの編集を行いました。: 1001"), Screens.texts(activity));
		Screens.press(activity, "delete_data");
		assertEquals(Arrays.asList("テーブルデータの削除を行いました。: 1001"), Screens.texts(activity));
		Screens.press(activity, "get_data_list");
		// After deleting, code DB000011 is no longer listed.
		assertTrue(!Screens.texts(activity).contains("   DB000011"));
	}

	@Test
	public void deleteDataByConditionsMarksEveryMatchAndCountsThem() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		// Two of the three names start with "memo", so the like_before delete below counts 2 and
		// only "note" is left.
		for (String name : new String[] {"memo a", "memo b", "note"}) {
			RKZObjectData data = new RKZObjectData();
			data.setObjectId("memo");
			data.setName(name);
			// The add results are not read here; the later list shows what was stored.
			CLIENT.addData(data, (code, status) -> { });
		}
		Screens.settle();
		final Object[] deleted = new Object[1];
		CLIENT.deleteData("memo", Arrays.asList(new RKZSearchCondition("like_before", "name", Arrays.asList("memo"))),
				(count, status) -> deleted[0] = count);
		Screens.settle();
		assertEquals(2, deleted[0]);
		final List<String> left = new ArrayList<String>();
		CLIENT.getDataList("memo", null, null, (list, status) -> {
			for (RKZObjectData data : list) {
				left.add(data.getName());
			}
		});
		Screens.settle();
		assertEquals(Arrays.asList("note"), left);
	}

	@Test
	public void beaconScreenShowsTheRangeByNameDescendingAndTheSpotsBeacons() throws Exception {
		BeaconActivity activity = Screens.open(BeaconActivity.class);
		Screens.press(activity, "show_beacon");
		// Beacons are listed by name descending, Beacon C before B before A.
		assertEquals(Arrays.asList("ビーコンの数:3個\n", "beaconId:Beacon C", "beaconType:0001\n", "beaconId:Beacon B",
				"beaconType:0001\n", "beaconId:Beacon A", "beaconType:0002\n"), Screens.texts(activity));
		Screens.press(activity, "show_beacon_spot");
		assertEquals(Arrays.asList("ビーコンスポットの数:2個\n", "beaconId:DB000001DB000002", "beaconId:DB000003"),
				Screens.texts(activity));
	}

	@Test
	public void spotScreenShowsTheSpotsBySortNoDescending() throws Exception {
		SpotActivity activity = Screens.open(SpotActivity.class);
		Screens.press(activity, "show_spot");
		assertEquals(Arrays.asList("スポットの数:2個\n", "spotName:Shop", "beaconId:DB000003", "beaconRssi:-60", "sort_no : 2\n",
				"spotName:Entrance", "beaconId:DB000001,DB000002", "beaconRssi:-70", "sort_no : 1\n"), Screens.texts(activity));
	}

	@Test
	public void eachSearchConditionTypeSelectsItsRecords() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		// Each row holds the condition type, field, comma-joined values and the expected codes;
		// for example, between_exclude with 1,4 on minor keeps minors 2 and 3 (DB000002 and
		// DB000003), the same as between_include with 2,3.
		String[][] cases = {
				{"equal", "name", "Beacon A", "DB000003"},
				{"not_equal", "name", "Beacon A", "DB000001 DB000002 DB000004"},
				{"like_before", "name", "Bea", "DB000001 DB000002 DB000003 DB000004"},
				{"like_after", "name", "D", "DB000004"},
				{"like_after", "name", "Bea", ""},
				{"like_both", "name", "con C", "DB000002"},
				{"less_than_include", "minor", "2", "DB000001 DB000002"},
				{"greater_than_include", "minor", "3", "DB000003 DB000004"},
				{"between_include", "minor", "2,3", "DB000002 DB000003"},
				{"between_exclude", "minor", "1,4", "DB000002 DB000003"},
				{"in", "beacon_id", "0001,0004", "DB000001 DB000004"},
				{"not_in", "beacon_id", "0001,0004", "DB000002 DB000003"},
				{"like_or", "name", "A,D", "DB000003 DB000004"},
		};
		for (String[] c : cases) {
			// Values are split on commas, so "2,3" becomes two values; sort 0001 on code keeps the
			// expected codes in ascending order.
			assertEquals(c[0], c[3], beaconCodes(new RKZSearchCondition(c[0], c[1], Arrays.asList(c[2].split(","))),
					Arrays.asList(new RKZSortCondition("0001", "code"))));
		}
	}

	@Test
	public void sortConditionsOrderByPriorityAndDirection() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		// Ordered by beacon type first and by name second; Beacon A, the only type 0002 beacon,
		// comes last as DB000003.
		assertEquals("DB000004 DB000002 DB000001 DB000003", beaconCodes(null,
				Arrays.asList(new RKZSortCondition("0001", "beacon_type_cd"), new RKZSortCondition("0002", "name"))));
	}

	/** The codes of the data file's beacons DB000001 to DB000004 that the condition selects. */
	private static String beaconCodes(RKZSearchCondition condition, List<RKZSortCondition> sort) {
		List<RKZSearchCondition> conditions = new ArrayList<RKZSearchCondition>();
		// Every query is narrowed to codes starting with DB00000, so only single-digit suffixes
		// can appear.
		conditions.add(new RKZSearchCondition("like_before", "code", Arrays.asList("DB00000")));
		if (condition != null) {
			conditions.add(condition);
		}
		final List<String> codes = new ArrayList<String>();
		CLIENT.getBeaconList(conditions, sort, (beacons, status) -> {
			// The check runs inside the callback, with the status message as the assertion text.
			assertEquals(status.getMessage(), "1001", status.getStatusCode());
			for (Beacon beacon : beacons) {
				codes.add(beacon.getCode());
			}
		});
		Screens.settle();
		return String.join(" ", codes);
	}

	@Test
	public void faultsAndValidationCodesReachTheListener() throws Exception {
		// After reset the client is uninitialized, so the settings request is refused with the
		// same 9012 as an empty key.
		Screens.reset();
		final RKZResponseStatus[] got = new RKZResponseStatus[4];
		CLIENT.getApplicationSettingData((config, status) -> got[0] = status);
		Screens.settle();
		assertEquals("9012", got[0].getStatusCode());

		Screens.initialize(Define.TEST_TENANT_KEY);
		// An unknown condition type gives 2001, an empty object id gives 9020, and an anonymous
		// subclass of RKZSearchCondition gives 9021.
		CLIENT.getDataList("beacon", Arrays.asList(new RKZSearchCondition("sounds_like", "name", Arrays.asList("x"))), null,
				(list, status) -> got[1] = status);
		CLIENT.getDataList("", null, null, (list, status) -> got[2] = status);
		RKZSearchCondition subclass = new RKZSearchCondition("equal", "name", Arrays.asList("x")) { };
		CLIENT.getBeaconList(Arrays.asList(subclass), null, (beacons, status) -> got[3] = status);
		Screens.settle();
		assertEquals("2001", got[1].getStatusCode());
		assertEquals("9020", got[2].getStatusCode());
		assertEquals("9021", got[3].getStatusCode());
	}

	@Test
	public void successRepliesWithoutContentsReachTheListenerAs5011() throws Exception {
		final RKZResponseStatus[] got = new RKZResponseStatus[4];
		// Each connection is handed a successful reply without contents and must report 5011 to
		// its listener.
		replyWithoutContents("RKZGetCalendarConnection", OnGetCalendarListener.class, (OnGetCalendarListener) (date, status) -> got[0] = status);
		replyWithoutContents("RKZGetNewUserAccessTokenConnection", OnGetStringListener.class, (OnGetStringListener) (token, status) -> got[1] = status);
		replyWithoutContents("RKZGetRegistModelChangeCodeConnection", OnRegistModelChangeCodeListener.class,
				(OnRegistModelChangeCodeListener) (code, limit, status) -> got[2] = status);
		replyWithoutContents("RKZGetDeleteCntConnection", OnGetDeleteCntListener.class, (OnGetDeleteCntListener) (count, status) -> got[3] = status);
		Screens.settle();
		for (RKZResponseStatus status : got) {
			assertEquals("5011", status.getStatusCode());
		}
		// Parsing a model list from JSON without contents, or with a single object where the data
		// list should be, throws 5011.
		assertEquals("5011", parseError(new User(), "{\"status\":\"1001\"}"));
		assertEquals("5011", parseError(new ApplicationConfig(), "{\"status\":\"1001\"}"));
		assertEquals("5011", parseError(new Beacon(), "{\"contents\":{\"data\":{\"code\":\"DB000001\"}}}"));
	}

	@Test
	public void absentFieldsOfARecordAreReadAsNull() throws Exception {
		// Keys that are null or absent in the record's JSON are read as null.
		RKZObjectData record = new RKZObjectData().getInstance("{\"code\":\"DB000001\",\"name\":null}");
		assertNull(record.getName());
		assertNull(record.getShortName());
		assertNull(record.getObjectId());
		// List items arrive as JSON strings inside the data array, hence the escaped quotes.
		Beacon beacon = (Beacon) new Beacon().getInstanceList("{\"contents\":{\"data\":[\"{\\\"code\\\":\\\"DB000001\\\"}\"]}}").get(0);
		assertNull(beacon.getMajor());
		assertNull(beacon.getMinor());
	}

	/** Hands a connection the successful reply without "contents" that its request could get. */
	private static void replyWithoutContents(String connection, Class<?> listenerType, Object listener) throws Exception {
		// The connection class is looked up by name in the client's package.
		Class<Object> type = (Class<Object>) Class.forName(RKZClient.class.getPackage().getName() + "." + connection);
		Context context = RuntimeEnvironment.getApplication();
		Map<String, Object> params = new HashMap<String, Object>();
		// The OnGetStringListener connection is constructed without a BaseData parameter; the
		// others take a null BaseData before the listener.
		Object instance = listenerType == OnGetStringListener.class
				? ReflectionHelpers.callConstructor(type, from(Context.class, context), from(Map.class, params), from(listenerType, listener))
				: ReflectionHelpers.callConstructor(type, from(Context.class, context), from(Map.class, params), from(BaseData.class, null),
						from(listenerType, listener));
		// callBack is invoked directly with a success status and a body that has no contents.
		ReflectionHelpers.callInstanceMethod(instance, "callBack", from(String.class, "{\"status\":\"1001\"}"),
				from(RKZResponseStatus.class, new RKZResponseStatus("1001", "")));
	}

	/**
	 * Returns the status code of the RKZResponseStatus thrown by parsing; if parsing succeeds, the
	 * test fails with the JSON as its message.
	 */
	private static String parseError(BaseData model, String json) {
		try {
			model.getInstanceList(json);
			fail(json);
			return null;
		} catch (RKZResponseStatus status) {
			return status.getStatusCode();
		}
	}
}
