/*
 * Builds a test screen for customer operations against the shared RKZClient. It can register a
 * sample customer, read one customer, register a push device token, and open UserWebView to edit a
 * customer. Each of the first three buttons clears the output layout, then calls one client method
 * whose listener appends a single TextView with the result or failure details. onCreate wires
 * every button first and starts client initialization last, skipping it when the static
 * RKZClient.isInitialized() returns true.
 */
package jp.co.quarenia.android.baasatrakuza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistPushDeviceTokenListener;
import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

public class UserActivity extends Activity {

	private final RKZClient RKZ_CLIENT = RKZClient.getInstance();

	/**
	 * Output area shared by all result callbacks. Every button press clears it except the edit
	 * button, which leaves this screen instead.
	 */
	private LinearLayout contentsLayout;

	private Button registUserButton;
	private Button getUserButton;
	private Button registDeviceTokenButton;
	private Button editUserButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);

		contentsLayout = (LinearLayout) findViewById(R.id.contents);

		/*
		 * 顧客を登録するボタン
		 */
		registUserButton = (Button) findViewById(R.id.user_regist);
		registUserButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				contentsLayout.removeAllViews();
				registUser();
			}
		});


		//顧客情報を取得するボタン
		getUserButton = (Button) findViewById(R.id.user_get);
		getUserButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				contentsLayout.removeAllViews();
				getUserInfo();
			}
		});

		// デバイストークンを登録するボタン
		registDeviceTokenButton = (Button) findViewById(R.id.regist_device_token);
		registDeviceTokenButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				contentsLayout.removeAllViews();
				registDeviceToken();
			}
		});

		// 顧客情報を編集するためのwebviewを表示させるボタン
		editUserButton = (Button) findViewById(R.id.edit_user_web_view);
		editUserButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No client call is made here. UserWebView never initializes the client itself, so
				// it depends on the initialization started in this activity.
				Intent intent = new Intent(getApplicationContext(), UserWebView.class);
				startActivity(intent);
			}
		});

		// Runs after the listeners are set, so a button pressed early can reach the client before
		// initialization has reported back.
		initializeRKZClient();
	}

	/**
	 * RKZ_CLIENTオブジェクトの初期化を行います
	 */
	private void initializeRKZClient() {

		// 初期化されていない場合
		if (!RKZClient.isInitialized()) {
			RKZ_CLIENT.initialize(getApplicationContext(), Define.TEST_TENANT_KEY, new OnInitializeListener() {

				@Override
				public void onInitialize(boolean isSuccess, RKZResponseStatus rKZResponseStatus) {
					// 初期化が成功した場合
					if (isSuccess) {
						Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に成功", Toast.LENGTH_LONG).show();
					}
					// 初期化が失敗した場合
					else {
						Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に失敗", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * Builds a User filled with fixed sample values and registers it. Dates are parsed by
	 * CalendarUtil from strings in the form "yyyy-MM-dd HH:mm:ss".
	 */
	private void registUser() {

		final User user = new User();
		user.setBirthDay(CalendarUtil.getCalendar("2015-06-11 10:00:00"));
		user.setBusinessClassCd("0001");
		user.setJoinDte(CalendarUtil.getCalendar("2014-06-11 10:00:00"));
		user.setPoint(12);
		user.setSexCd("0001");
		user.setStateCd("0001");
		user.setUserFirstFurigana("ファーストフリガナ");
		user.setUserFirstName("userFirstName");
		user.setUserFurigana("フリガナ");
		user.setUserId("userId");
		user.setUserLastFurigana("ラストフリガナ");
		user.setUserLastName("userLastName");
		user.setUserName("userName");
		user.setUserNo("userNo");

		RKZ_CLIENT.registUser(user, new OnGetUserListener() {

			@Override
			public void onGetUser(User user, RKZResponseStatus rKZResponseStatus) {

				if(rKZResponseStatus.isSuccess()){

					TextView text = new TextView(getApplicationContext());
					text.setTextColor(Color.BLACK);
					// This user is the callback parameter, which shadows the local built above.
					// The number shown is the one handed back to the listener, not the "userNo"
					// set before the call.
					text.setText("顧客登録しました。\n顧客Noは"+ user.getUserNo() + "です。");
					contentsLayout.addView(text);
				}
				else{
					// Unlike the other two callbacks, a failure here shows only the message,
					// without the status code.
					TextView text = new TextView(getApplicationContext());
					text.setTextColor(Color.BLACK);
					text.setText(rKZResponseStatus.getMessage());
					contentsLayout.addView(text);
				}
			}
		});
	}

	/**
	 * Reads the customer with id Define.TEST_USER_ID and shows its number, first name and last
	 * name. A failure is shown as status code, a colon, then the message.
	 */
	private void getUserInfo(){

		RKZ_CLIENT.getUser(Define.TEST_USER_ID, new OnGetUserListener(){

			@Override
			public void onGetUser(User user, RKZResponseStatus rKZResponseStatus) {

				//顧客情報の取得に成功した場合
				if(rKZResponseStatus.isSuccess()){

					TextView text = new TextView(getApplicationContext());
					text.setTextColor(Color.BLACK);
					text.setText("顧客ID" + Define.TEST_USER_ID + "の顧客情報を取得しました。\n顧客No : " + user.getUserNo() + "\n顧客の名前:" + user.getUserFirstName() + "\n顧客の苗字:" + user.getUserLastName());
					contentsLayout.addView(text);
				}
				//顧客情報の取得に失敗した場合
				else{
					TextView text = new TextView(getApplicationContext());
					text.setTextColor(Color.BLACK);
					text.setText(rKZResponseStatus.getStatusCode() + ":" + rKZResponseStatus.getMessage());
					contentsLayout.addView(text);
				}
			}
		});
	}

	/**
	 * Registers the given token string for Define.TEST_USER_ID. Success or failure is judged from
	 * rKZResponseStatus alone, and a failure is shown as status code, a colon, then the message.
	 */
	private void registDeviceToken() {

		RKZ_CLIENT.registPushDeviceToken(Define.TEST_USER_ID, "YOUR_PUSH_DEVICE_TOKEN", new OnRegistPushDeviceTokenListener() {

			@Override
			public void onRegistPushDeviceToken(String statusCode, RKZResponseStatus rKZResponseStatus) {

				if(rKZResponseStatus.isSuccess()){

					TextView text = new TextView(getApplicationContext());
					text.setTextColor(Color.BLACK);
					text.setText("デバイストークンの登録に成功しました。");
					contentsLayout.addView(text);

				}
				else{
					TextView text = new TextView(getApplicationContext());
					text.setTextColor(Color.BLACK);
					text.setText(rKZResponseStatus.getStatusCode() + ":" + rKZResponseStatus.getMessage());
					contentsLayout.addView(text);
				}
			}
		});
	}
}
