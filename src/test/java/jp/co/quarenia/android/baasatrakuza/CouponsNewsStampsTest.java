/*
 * Exercises the coupon, news, contact, beacon-spot and stamp-rally calls of the shared RKZClient,
 * both through their sample screens and directly against the test server's data. Screen tests open
 * an activity with Screens.open, press a button by its id name and compare the texts shown
 * afterwards. Direct tests first call Screens.initialize with the test tenant key, register
 * lambdas that only copy the result or status into a local array or list, and call Screens.settle
 * before asserting, so every read comes after the callbacks have filled those holders.
 */
package jp.co.quarenia.android.baasatrakuza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;
import jp.co.quarenia.android.baasatrakuza.model.BeaconDetectContact;
import jp.co.quarenia.android.baasatrakuza.model.BeaconSpot;
import jp.co.quarenia.android.baasatrakuza.model.Contact;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;
import jp.co.quarenia.android.baasatrakuza.model.MyStampHistory;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.StampRallySpot;

/** Coupons, news, contacts and stamp rallies. */
@RunWith(RobolectricTestRunner.class)
public class CouponsNewsStampsTest {

	/**
	 * One client instance serves every test; TOKEN passes the test user's id as the user access
	 * token.
	 */
	private static final RKZClient CLIENT = RKZClient.getInstance();
	private static final String TOKEN = Define.TEST_USER_ID;

	@Test
	public void couponScreenGetsExchangesAndUsesCoupons() throws Exception {
		CouponActivity activity = Screens.open(CouponActivity.class);
		// Each press is followed by a full comparison, so the expected list is exactly what the
		// screen shows after that press.
		Screens.press(activity, "get_coupon");
		assertEquals(Arrays.asList("クーポンコード : 0001", "クーポン名 : Free coffee", "使用期限 : 2099-12-31"), Screens.texts(activity));
		Screens.press(activity, "get_coupon_list");
		// In the list view every coupon's last line ends with a newline, unlike the single-coupon
		// view above.
		assertEquals(Arrays.asList("クーポンコード : 0001", "クーポン名 : Free coffee", "使用期限 : 2099-12-31\n",
				"クーポンコード : 0002", "クーポン名 : 10% off", "使用期限 : 2099-12-31\n"), Screens.texts(activity));
		Screens.press(activity, "exchange_coupon");
		assertEquals(Arrays.asList("クーポンを1枚発行しました"), Screens.texts(activity));
		Screens.press(activity, "get_my_coupon");
		assertEquals(Arrays.asList("Free coffee", "   11", "   0001"), Screens.texts(activity));
		Screens.press(activity, "use_my_coupon");
		assertEquals(Arrays.asList("コーヒー無料券を使用:1001"), Screens.texts(activity));
		// The same coupon used a second time is refused, and the screen shows the refusal message
		// instead of the coupon.
		Screens.press(activity, "use_my_coupon");
		assertEquals(Arrays.asList("my coupon already used"), Screens.texts(activity));
		Screens.press(activity, "get_mycoupon_list");
		List<String> texts = Screens.texts(activity);
		// Only the first seven texts and the last one are fixed; the entries between them are not
		// checked.
		assertEquals(Arrays.asList("Free coffee", "11", "0001", "Free coffee", "14", "0001", "10% off"), texts.subList(0, 7));
		assertEquals("0002", texts.get(texts.size() - 1));
	}

	@Test
	public void myCouponsAreJoinedWithTheirCoupons() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		final List<MyCoupon> myCoupons = new ArrayList<MyCoupon>();
		CLIENT.getMyCouponList(TOKEN, null, null, (list, s) -> myCoupons.addAll(list));
		final Object[] bad = new Object[3];
		// An unknown coupon code is refused with 2004, while a count of zero and a null coupon are
		// refused with 9020, as asserted below.
		CLIENT.exchangeCoupon(TOKEN, "9999", 1, (code, s) -> bad[0] = s);
		CLIENT.exchangeCoupon(TOKEN, "0002", 0, (code, s) -> bad[1] = s);
		CLIENT.useMyCoupon(TOKEN, null, (code, s) -> bad[2] = s);
		Screens.settle();
		assertTrue(myCoupons.size() >= 2);
		for (MyCoupon myCoupon : myCoupons) {
			// Each my-coupon carries its coupon record, joined so that code and name agree with
			// the my-coupon's own fields.
			assertEquals(myCoupon.getCouponCd(), myCoupon.getCoupon().getCode());
			assertEquals(myCoupon.getCouponName(), myCoupon.getCoupon().getName());
		}
		assertEquals("2004", ((RKZResponseStatus) bad[0]).getStatusCode());
		assertEquals("9020", ((RKZResponseStatus) bad[1]).getStatusCode());
		assertEquals("9020", ((RKZResponseStatus) bad[2]).getStatusCode());
	}

	@Test
	public void newsScreenShowsNewsReleasedNewsAndReadHistory() throws Exception {
		NewsActivity activity = Screens.open(NewsActivity.class);
		Screens.press(activity, "show_news");
		assertEquals(Arrays.asList("ニュースタイトル:Stamp rally\nニュースの内容:Stamp rally text"), Screens.texts(activity));
		Screens.press(activity, "show_released_news");
		// Four of the five news items are released; id 4 is absent here, while the full list below
		// counts all five.
		assertEquals(Arrays.asList("公開されているニュース件数:4件\n", "ニュースID：1\ntitle:Opening", "ニュースID：2\ntitle:Summer sale",
				"ニュースID：3\ntitle:New menu", "ニュースID：5\ntitle:Stamp rally"), Screens.texts(activity));
		Screens.press(activity, "show_news_list");
		assertEquals("すべてのニュース件数:5件\n", Screens.texts(activity).get(0));

		Screens.press(activity, "show_news_read_history");
		// Before registering, news 5 has a read entry with a null date; after registering, the
		// date is shown as yyyy-MM-dd HH:mm.
		assertEquals(Arrays.asList("ニュースID:5\n既読日時：null"), Screens.texts(activity));
		Screens.press(activity, "regist_news_read_history");
		assertEquals(Arrays.asList("データを追加しました"), Screens.texts(activity));
		Screens.press(activity, "show_news_read_history");
		assertTrue(Screens.texts(activity).get(0).matches("ニュースID:5\n既読日時：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		Screens.press(activity, "show_news_read_history_list");
		assertEquals("全ニュース既読情報数:1", Screens.texts(activity).get(0));
	}

	@Test
	public void newsOfAnotherTenantAndBadLimitsAreNotGiven() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		final Object[] got = new Object[3];
		// News 5 is given for tenant 10001 but refused with 9011 for tenant 99999; a limit of -1
		// is refused with 9020.
		CLIENT.getNews("5", "10001", (news, s) -> got[0] = news);
		CLIENT.getNews("5", "99999", (news, s) -> got[1] = s);
		CLIENT.getNewsList(-1, null, null, (list, s) -> got[2] = s);
		Screens.settle();
		assertEquals("Stamp rally", ((News) got[0]).getTitle());
		assertEquals("9011", ((RKZResponseStatus) got[1]).getStatusCode());
		assertEquals("9020", ((RKZResponseStatus) got[2]).getStatusCode());
	}

	@Test
	public void spotScreenRegistersAndListsDetectedBeacons() throws Exception {
		SpotActivity activity = Screens.open(SpotActivity.class);
		Screens.press(activity, "add_detect_beacon_contact");
		assertEquals(Arrays.asList("検知コンタクトを登録しました。: 1001"), Screens.texts(activity));
		Screens.press(activity, "get_detect_beacon_contact");
		List<String> texts = Screens.texts(activity);
		// Only the count prefix is checked, since the number grows with each registration;
		// DB000009 at -58 must be among the entries.
		assertTrue(texts.get(0).startsWith("検知コンタクトの数:"));
		assertTrue(texts.contains("ビーコンID:DB000009, 電波強度:-58 rssi"));
	}

	@Test
	public void contactsAreAddedAndListedByClass() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		Contact contact = new Contact();
		contact.setContactClassCd("0001");
		contact.setContactMethodClassCd("0002");
		contact.setRemarks("visit");
		final RKZResponseStatus[] added = new RKZResponseStatus[1];
		// The add is settled before the lists are read, so the new contact is already stored when
		// they run.
		CLIENT.addContact(TOKEN, contact, s -> added[0] = s);
		Screens.settle();
		final List<String> remarks = new ArrayList<String>();
		CLIENT.getContactList(TOKEN, null, null, (list, s) -> {
			for (Contact each : list) {
				remarks.add(each.getContactClassCd() + ":" + each.getRemarks());
			}
		});
		final List<String> detected = new ArrayList<String>();
		CLIENT.getDetectBeaconContact(TOKEN, null, null, (list, s) -> {
			for (BeaconDetectContact each : list) {
				detected.add(each.getRemarks());
			}
		});
		Screens.settle();
		assertEquals("1001", added[0].getStatusCode());
		assertTrue(remarks.contains("0001:visit"));
		// The added contact appears in the contact list under class 0001 but not among the
		// detected-beacon contacts.
		assertFalse(detected.contains("visit"));
	}

	@Test
	public void stampRallyScreenCountsRalliesAndTheirSpots() throws Exception {
		StampRallyActivity activity = Screens.open(StampRallyActivity.class);
		// Each step holds a button id and the single text expected after pressing it; the id
		// doubles as the assertion message, so a failure names the step.
		String[][] steps = {
				{"show_stamp_rally", "スタンプの数1個\n"},
				{"show_stamp_rally_all", "スタンプの数2個\n"},
				{"show_stamp_rally_spot", "スポットの数2個\n"},
				{"show_stamp_rally_spot_byspot", "スポット1個\n"},
				{"show_stamp_rally_spot_bybeacon", "スポットの数1個\n"},
		};
		for (String[] step : steps) {
			Screens.press(activity, step[0]);
			assertEquals(step[0], Arrays.asList(step[1]), Screens.texts(activity));
		}
	}

	@Test
	public void stampsAreCollectedAndSpotsCarryTheirPlaces() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		final Object[] got = new Object[3];
		// Spot 0002 of rally 0001 and completing rally 0001 both succeed with 1001; spot 0002 of
		// rally 0002 is refused with 2004.
		CLIENT.addMyStamp(TOKEN, "0001", "0002", s -> got[0] = s);
		CLIENT.stampComplete(TOKEN, "0001", s -> got[1] = s);
		CLIENT.addMyStamp(TOKEN, "0002", "0002", s -> got[2] = s);
		Screens.settle();
		final List<String> history = new ArrayList<String>();
		CLIENT.getMyStampHistoryList(TOKEN, null, null, (list, s) -> {
			for (MyStampHistory stamp : list) {
				history.add(stamp.getContactClassCd() + " " + stamp.getStampRallyName() + " " + stamp.getStampRallySpotName());
			}
		});
		final List<String> spots = new ArrayList<String>();
		CLIENT.getStampRallySpotList(null, null, (list, s) -> {
			for (StampRallySpot spot : list) {
				spots.add(spot.getStampRallyName() + " " + spot.getName() + " " + spot.getSpot().getName());
			}
		});
		Screens.settle();
		assertEquals("1001", ((RKZResponseStatus) got[0]).getStatusCode());
		assertEquals("1001", ((RKZResponseStatus) got[1]).getStatusCode());
		assertEquals("2004", ((RKZResponseStatus) got[2]).getStatusCode());
		// The stamp is recorded under contact class 0014 with its spot name; the completion is
		// recorded under 0015 with a null spot name.
		assertTrue(history.contains("0014 Spring rally Shop stamp"));
		assertTrue(history.contains("0015 Spring rally null"));
		assertEquals("the refused stamp is not recorded", 2, history.size());
		// Each rally spot carries its place, so "Entrance stamp" resolves to the place "Entrance".
		assertEquals(Arrays.asList("Spring rally Entrance stamp Entrance", "Spring rally Shop stamp Shop"), spots);
	}

	@Test
	public void beaconSpotsAreJoinedWithTheirBeacons() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		final List<String> joined = new ArrayList<String>();
		// Each spot is expanded into one entry per beacon it holds: Entrance holds Beacon B and
		// Beacon C, and Shop holds Beacon A.
		CLIENT.getBeaconSpotList(null, null, (list, s) -> {
			for (BeaconSpot spot : list) {
				for (Beacon beacon : spot.getBeacon()) {
					joined.add(spot.getName() + " " + beacon.getName());
				}
			}
		});
		final RKZResponseStatus[] missing = new RKZResponseStatus[1];
		// An empty rally id is refused with 9020 rather than returning every spot.
		CLIENT.getStampRallySpotListByStampRallyId("", null, null, (list, s) -> missing[0] = s);
		Screens.settle();
		assertEquals(Arrays.asList("Entrance Beacon B", "Entrance Beacon C", "Shop Beacon A"), joined);
		assertEquals("9020", missing[0].getStatusCode());
	}
}
