/*
 * Test screen with six buttons, each calling one coupon operation on the RKZClient singleton with
 * fixed arguments and printing the result. Every callback first empties the contents layout
 * through clear, then appends one TextView per line through setText, so only the latest response
 * is on screen. A successful status prints fields of the returned coupon or coupons; a failed
 * status prints only the status message. onCreate starts client initialization asynchronously and
 * wires the buttons without waiting for it to finish.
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
import jp.co.quarenia.android.baasatrakuza.listener.OnExchangeCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCouponListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetMyCouponListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetMyCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnUseMyCouponListener;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

public class CouponActivity extends Activity {

    /**
     * All screens take the client from getInstance, so whether it is already initialized decides
     * if initializeRKZClient does anything.
     */
    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();
    /**
     * The result area; clear and setText are the only code that changes it.
     */
    private LinearLayout contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        contents = (LinearLayout) findViewById(R.id.contents);

        // RKZClientオブジェクトを初期化
        initializeRKZClient();

        // クーポン取得APIを呼び出すボタン設定
        findViewById(R.id.get_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getCoupon(getApplicationContext());
            }
        });

        // クーポンリスト取得APIを呼び出すボタン設定
        findViewById(R.id.get_coupon_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getCouponList(getApplicationContext());
            }
        });

        // クーポン発行APIを呼び出すボタン設定
        findViewById(R.id.exchange_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                exchangeCoupon(getApplicationContext());
            }
        });

        // ユーザクーポン消込APIを呼び出すボタン設定
        findViewById(R.id.use_my_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                useMyCoupon(getApplicationContext());
            }
        });

        // ユーザクーポン取得APIを呼び出すボタン設定
        findViewById(R.id.get_my_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getMyCoupon(getApplicationContext());
            }
        });

        // ユーザクーポンリスト取得APIを呼び出すボタン設定
        findViewById(R.id.get_mycoupon_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getMyCouponList(getApplicationContext());
            }
        });

    }

    /**
     * RKZClientオブジェクト初期化.
     */
    private void initializeRKZClient() {
        // RKZClientオブジェクトが初期化されていない場合は、初期化を行う
        if (!RKZClient.isInitialized()) {
            // RKZClientオブジェクト初期化
            RKZ_CLIENT.initialize(getApplicationContext(), Define.TEST_TENANT_KEY, new OnInitializeListener() {
                // Only reports the outcome by toast; nothing else runs on success, and the buttons
                // stay usable while initialization is still pending.
                @Override
                public void onInitialize(boolean isSuccess, RKZResponseStatus status) {
                    // 初期化に成功した場合
                    if (isSuccess) {
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に成功", Toast.LENGTH_LONG).show();
                    }
                    // 初期化に失敗
                    else {
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に失敗", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * クーポン取得API
     *
     * @param context Context
     */
    private void getCoupon(Context context) {
        // Looks up one coupon by Define.TEST_CODE; on success three rows show its code, its name
        // and its expiry date formatted by CalendarUtil.getDateText.
        RKZ_CLIENT.getCoupon(Define.TEST_CODE, new OnGetCouponListener() {
            @Override
            public void onGetCoupon(Coupon coupon, RKZResponseStatus responseStatus) {

                //一旦、すべての結果を削除
                clear();

                // coupon is read only when the status is a success; on failure the only row is the
                // status message.
                if (responseStatus.isSuccess()) {
                    setText("クーポンコード : " + coupon.getCode());
                    setText("クーポン名 : " + coupon.getName());
                    setText("使用期限 : " + CalendarUtil.getDateText(coupon.getPossibleToDte()));
                } else {
                    setText(responseStatus.getMessage());
                }
            }
        });
    }

    /**
     * クーポンリスト取得API
     *
     * @param context Context
     */
    private void getCouponList(Context context) {
        // クーポンリスト条件作成
        List<RKZSearchCondition> rKZApiSearchCondition = new ArrayList<RKZSearchCondition>();
        // Both condition lists are empty rather than null, so the request has no filter and no
        // ordering; getMyCouponList passes null for both instead.
        List<RKZSortCondition> rKZApiSortCondition = new ArrayList<RKZSortCondition>();
        // クーポン取得条件
        RKZ_CLIENT.getCouponList(rKZApiSearchCondition, rKZApiSortCondition, new OnGetCouponListListener() {
            @Override
            public void onGetCouponList(List<Coupon> couponList, RKZResponseStatus responseStatus) {

                //一旦、すべての結果を削除
                clear();

                // A success with an empty couponList leaves the area blank, because clear has
                // already run.
                if (responseStatus.isSuccess()) {
                    // クーポンリスト取得
                    for (Coupon coupon : couponList) {
                        // クーポン一覧記述
                        setText("クーポンコード : " + coupon.getCode());
                        setText("クーポン名 : " + coupon.getName());
                        // The trailing newline adds a blank line after each coupon; two coupons
                        // give six rows, and the third and sixth end in a blank line.
                        setText("使用期限 : " + CalendarUtil.getDateText(coupon.getPossibleToDte()) + "\n");
                    }

                } else {
                    setText(responseStatus.getMessage());
                }
            }
        });

    }

    /**
     * クーポン発行
     *
     * @param context Context
     */
    private void exchangeCoupon(Context context) {
        // クーポン発行API
        RKZ_CLIENT.exchangeCoupon(Define.TEST_USER_ID, "0002", Integer.valueOf("1"), new OnExchangeCouponListener() {
            // Issues one coupon (Integer.valueOf("1") is 1) with code "0002" to
            // Define.TEST_USER_ID; on success a fixed message is printed, and the returned code is
            // not shown.
            @Override
            public void onExchangeCoupon(String code, RKZResponseStatus responseStatus) {

                //一旦、すべての結果を削除
                clear();

                if (responseStatus.isSuccess()) {
                    setText("クーポンを1枚発行しました");
                } else {
                    setText(responseStatus.getMessage());
                }
            }
        });
    }

    /**
     * ユーザクーポン消込 API
     *
     * @param context Context
     */
    private void useMyCoupon(Context context) {
        // 引数にクーポン情報を渡す(クーポンコード＋利用クーポンＩＤを設定する)
        MyCoupon myCoupon = new MyCoupon();
        // Both identifiers are fixed, so each press asks to mark the same user coupon as used:
        // code "14" with coupon code "0001".
        myCoupon.setCode("14");
        myCoupon.setCouponCd("0001");
        RKZ_CLIENT.useMyCoupon(Define.TEST_USER_ID, myCoupon, new OnUseMyCouponListener() {
            @Override
            public void onUseMyCoupon(String messageCode, RKZResponseStatus responseStatus) {

                //一旦、すべての結果を削除
                clear();

                if (responseStatus.isSuccess()) {
                    // The messageCode returned by the call is appended after the fixed label.
                    setText("コーヒー無料券を使用:" + messageCode);
                } else {
                    setText(responseStatus.getMessage());
                }
            }
        });
    }

    /**
     * ユーザクーポン取得
     *
     * @param context Context
     */
    private void getMyCoupon(Context context) {
        // ユーザクーポン取得
        RKZ_CLIENT.getMyCoupon(Define.TEST_USER_ID, "11", new OnGetMyCouponListener() {
            // Asks for the user's coupon with the fixed key "11"; on success three rows are added,
            // and the second and third are indented by three spaces.
            @Override
            public void onGetMyCoupon(MyCoupon myCoupon, RKZResponseStatus responseStatus) {

                //一旦、すべての結果を削除
                clear();

                if (responseStatus.isSuccess()) {
                    setText(myCoupon.getCouponName());
                    setText("   " + myCoupon.getCode());
                    setText("   " + myCoupon.getCouponCd());
                } else {
                    setText(responseStatus.getMessage());
                }
            }
        });
    }

    /**
     * ユーザクーポンリスト取得
     *
     * @param context Context
     */
    private void getMyCouponList(Context context) {
        // ユーザクーポンリスト取得
        List<RKZSearchCondition> rKZApiSearchCondition = null;
        // Null for both conditions, unlike getCouponList, which sends empty lists.
        List<RKZSortCondition> rKZApiSortCondition = null;

        RKZ_CLIENT.getMyCouponList(Define.TEST_USER_ID, rKZApiSearchCondition, rKZApiSortCondition, new OnGetMyCouponListListener() {
            @Override
            public void onGetMyCouponList(List<MyCoupon> myCouponList, RKZResponseStatus responseStatus) {

                //一旦、すべての結果を削除
                clear();

                if (responseStatus.isSuccess()) {
                    // ユーザクーポンリスト表示
                    for (MyCoupon myCoupon : myCouponList) {
                        // ユーザクーポン表示
                        setText(myCoupon.getCouponName());
                        // Concatenating "" turns the value into a String, so a null code appears
                        // as the text null.
                        setText(myCoupon.getCode() + "");
                        setText(myCoupon.getCouponCd() + "");

                    }
                } else {
                    setText(responseStatus.getMessage());
                }
            }
        });
    }

    /**
     * Removing every row here makes each callback replace the previous output rather than add to
     * it.
     */
    private void clear() {
        contents.removeAllViews();
    }

    private void setText(String text) {
        // Each call adds one black TextView, built from the application context, at the bottom of
        // contents.
        TextView result = new TextView(getApplicationContext());
        result.setTextColor(Color.BLACK);

        result.setText(text);
        contents.addView(result);
    }
}
