/*
 * Builds a test screen with five buttons. Each button asks the shared RKZClient for stamp rallies
 * or their spots and writes the outcome into one LinearLayout. onCreate starts client
 * initialization and then wires the buttons. Each click clears the layout and fires a request
 * whose listener adds a count line on success. The five request methods share one pattern: a null
 * search-condition list, one descending sort on sort_no, and a callback that, on failure, reacts
 * only to the uninitialized status code. The three spot lookups all pass the same
 * Define.TEST_CODE, so they differ only in which client method receives it.
 */
package jp.co.quarenia.android.baasatrakuza;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallyListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallySpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.StampRally;
import jp.co.quarenia.android.baasatrakuza.model.StampRallySpot;

public class StampRallyActivity extends Activity {

	/**
	 * Client obtained from RKZClient.getInstance(); every request method below goes through this
	 * field. Each callback checks for the uninitialized status code, which covers requests made
	 * before initialization on it has succeeded.
	 */
	private final RKZClient RKZ_CLIENT = RKZClient.getInstance();

	/**
	 * Shared output area. Each button clears it before its request and each success callback
	 * appends one TextView, so normally only the latest result is on screen.
	 */
	private LinearLayout contents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stamp_rally);

		contents = (LinearLayout) findViewById(R.id.contents);

		// Initialization starts before the buttons are wired. Unlike UserActivity, it runs on
		// every onCreate without checking RKZClient.isInitialized(), so recreating the activity
		// initializes again with the same tenant key.
		initializeRKZClient();

		//スタンプを取得するぼたん
		findViewById(R.id.show_stamp_rally).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The area is cleared here, before the request, not in the callback. It therefore
				// stays empty if the call fails with any code other than the uninitialized one,
				// since no failure text is added for those.
				contents.removeAllViews();
				getStampRallyList(getApplicationContext());
			}
		});

		//スタンプを取得するぼたん
		findViewById(R.id.show_stamp_rally_all).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contents.removeAllViews();
				getStampRallyAllList(getApplicationContext());
			}
		});

		//スタンプラリーIDでスポットを取得するぼたん
		findViewById(R.id.show_stamp_rally_spot).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contents.removeAllViews();
				getStampRallySpotListByStampRallyId(getApplicationContext());
			}
		});

		//スポットIDでスポットを取得するぼたん
		findViewById(R.id.show_stamp_rally_spot_byspot).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contents.removeAllViews();
				getStampRallySpotListBySpot(getApplicationContext());
			}
		});

		//ビーコンIDでスポットを取得するぼたん
		findViewById(R.id.show_stamp_rally_spot_bybeacon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contents.removeAllViews();
				getStampRallySpotListByBeaconId(getApplicationContext());
			}
		});
	}

	/**
	 * RKZ_CLIENTオブジェクトの初期化を行います
	 */
	private void initializeRKZClient() {

		// The result is reported only through the listener, as a long toast. Nothing else in the
		// activity waits on it or disables the buttons.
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

	/**
	 * Fetches the stamp rallies open now. Only the count is put on screen.
	 */
	private void getStampRallyList(final Context context) {

		// A null list is passed as the search filter, so no condition is given; the only ordering
		// comes from the sort list below.
		List<RKZSearchCondition> rKZApiSearchCondition = null;

		List<RKZSortCondition> rKZApiSortCondition = new ArrayList<RKZSortCondition>();
		// One descending sort on sort_no: items with sort_no 3, 1 and 2 are requested in the order
		// 3, 2, 1.
		rKZApiSortCondition.add(new RKZSortCondition(RKZSortCondition.DESC, "sort_no"));

		RKZ_CLIENT.getStampRallyList(rKZApiSearchCondition, rKZApiSortCondition, new OnGetStampRallyListListener() {

			@Override
			public void onGetStampRallyList(List<StampRally> stamprallyDataList, RKZResponseStatus rKZResponseStatus) {

				// On success one line with the list size is added; a list of 4 items gives the
				// count text with 4 followed by a newline. The size call expects a non-null list
				// whenever isSuccess() is true.
				if(rKZResponseStatus.isSuccess()){

					TextView text = new TextView(context);
					text.setTextColor(Color.BLACK);
					text.setText("スタンプの数" + stamprallyDataList.size() + "個\n");
					contents.addView(text);

					for(StampRally stampRally:stamprallyDataList){
						TextView name = new TextView(context);
						name.setTextColor(Color.BLACK);
					}
				}
				else{
					// 9012: RKZClientが未初期化
					if(rKZResponseStatus.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_UNINITIALIZED)){
						Toast.makeText(getApplicationContext(), "RKZClientオブジェクトが初期化されていません。", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Lists every stamp rally, ended ones included, with a null filter and the sort_no order.
	 */
	private void getStampRallyAllList(final Context context) {

		List<RKZSearchCondition> rKZApiSearchCondition = null;

		List<RKZSortCondition> rKZApiSortCondition = new ArrayList<RKZSortCondition>();
		rKZApiSortCondition.add(new RKZSortCondition(RKZSortCondition.DESC, "sort_no"));

		// Same null filter and sort_no order as getStampRallyList; only the client method differs,
		// getAllStampRallyList instead of getStampRallyList.
		RKZ_CLIENT.getAllStampRallyList(rKZApiSearchCondition, rKZApiSortCondition, new OnGetStampRallyListListener() {

			@Override
			public void onGetStampRallyList(List<StampRally> stamprallyDataList, RKZResponseStatus rKZResponseStatus) {

				if(rKZResponseStatus.isSuccess()){

					TextView text = new TextView(context);
					text.setTextColor(Color.BLACK);
					text.setText("スタンプの数" + stamprallyDataList.size() + "個\n");
					contents.addView(text);

					for(StampRally stampRally:stamprallyDataList){
						TextView name = new TextView(context);
						name.setTextColor(Color.BLACK);
					}
				}
				else{
					// Only the uninitialized code produces feedback; any other failure status
					// leaves the cleared layout empty.
					if(rKZResponseStatus.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_UNINITIALIZED)){
						Toast.makeText(getApplicationContext(), "RKZClientオブジェクトが初期化されていません。", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Fetches the spots for the stamp rally whose id is Define.TEST_CODE, with no search filter
	 * and sorted by sort_no descending. On success it adds one line with the spot count.
	 */
	private void getStampRallySpotListByStampRallyId(final Context context) {

		List<RKZSearchCondition> rKZApiSearchCondition = null;

		List<RKZSortCondition> rKZApiSortCondition = new ArrayList<RKZSortCondition>();
		rKZApiSortCondition.add(new RKZSortCondition(RKZSortCondition.DESC, "sort_no"));

		RKZ_CLIENT.getStampRallySpotListByStampRallyId(Define.TEST_CODE, rKZApiSearchCondition, rKZApiSortCondition, new OnGetStampRallySpotListListener() {

			@Override
			public void onGetStampRallySpotList(List<StampRallySpot> stamprallyspotDataList, RKZResponseStatus rKZResponseStatus) {

				if(rKZResponseStatus.isSuccess()){

					TextView text = new TextView(context);
					text.setTextColor(Color.BLACK);
					text.setText("スポットの数" + stamprallyspotDataList.size() + "個\n");
					contents.addView(text);

					for(StampRallySpot stampRallySpot:stamprallyspotDataList){
						TextView name = new TextView(context);
						name.setTextColor(Color.BLACK);
					}
				}
				else{
					if(rKZResponseStatus.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_UNINITIALIZED)){
						Toast.makeText(getApplicationContext(), "RKZClientオブジェクトが初期化されていません。", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Same flow as the lookup by stamp rally id, but Define.TEST_CODE goes to
	 * getStampRallySpotListBySpotId, so it is used as a spot id. The success line uses a shorter
	 * label than the other two spot lookups.
	 */
	private void getStampRallySpotListBySpot(final Context context) {

		List<RKZSearchCondition> rKZApiSearchCondition = null;

		List<RKZSortCondition> rKZApiSortCondition = new ArrayList<RKZSortCondition>();
		rKZApiSortCondition.add(new RKZSortCondition(RKZSortCondition.DESC, "sort_no"));

		RKZ_CLIENT.getStampRallySpotListBySpotId(Define.TEST_CODE, rKZApiSearchCondition, rKZApiSortCondition, new OnGetStampRallySpotListListener() {

			@Override
			public void onGetStampRallySpotList(List<StampRallySpot> stamprallyspotDataList, RKZResponseStatus rKZResponseStatus) {

				if(rKZResponseStatus.isSuccess()){

					TextView text = new TextView(context);
					text.setTextColor(Color.BLACK);
					text.setText("スポット" + stamprallyspotDataList.size() + "個\n");
					contents.addView(text);

					for(StampRallySpot stampRallySpot:stamprallyspotDataList){
						TextView name = new TextView(context);
						name.setTextColor(Color.BLACK);
					}
				}
				else{
					if(rKZResponseStatus.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_UNINITIALIZED)){
						Toast.makeText(getApplicationContext(), "RKZClientオブジェクトが初期化されていません。", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Same flow again, with Define.TEST_CODE passed to getStampRallySpotListByBeaconId as the
	 * beacon id. The one constant serves as rally, spot and beacon id across the three lookups.
	 */
	private void getStampRallySpotListByBeaconId(final Context context) {

		List<RKZSearchCondition> rKZApiSearchCondition = null;

		List<RKZSortCondition> rKZApiSortCondition = new ArrayList<RKZSortCondition>();
		rKZApiSortCondition.add(new RKZSortCondition(RKZSortCondition.DESC, "sort_no"));

		RKZ_CLIENT.getStampRallySpotListByBeaconId(Define.TEST_CODE, rKZApiSearchCondition, rKZApiSortCondition, new OnGetStampRallySpotListListener() {

			@Override
			public void onGetStampRallySpotList(List<StampRallySpot> stamprallyspotDataList, RKZResponseStatus rKZResponseStatus) {

				if(rKZResponseStatus.isSuccess()){

					TextView text = new TextView(context);
					text.setTextColor(Color.BLACK);
					text.setText("スポットの数" + stamprallyspotDataList.size() + "個\n");
					contents.addView(text);

					for(StampRallySpot stampRallySpot:stamprallyspotDataList){
						TextView name = new TextView(context);
						name.setTextColor(Color.BLACK);
					}
				}
				else{
					if(rKZResponseStatus.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_UNINITIALIZED)){
						Toast.makeText(getApplicationContext(), "RKZClientオブジェクトが初期化されていません。", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
}
