/*
 * Delivers one page of results to an OnGetPagingDataListener. The constructors forward params and
 * a BaseData prototype to RKZBaseConnection. callBack later reads the paging values back out of
 * that same params map and gives the raw JSON and the prototype to the PagingData constructor,
 * which does the parsing. The listener call runs in a Runnable posted to HANDLER.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPagingDataListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;

class RKZGetPagingDataConnection extends RKZBaseConnection {

    private OnGetPagingDataListener listener;

    RKZGetPagingDataConnection(Context context, Map<String, Object> params, BaseData baseData,
                                      OnGetPagingDataListener listener) {
        super(context, params, baseData, false);
        this.listener = listener;
    }

    RKZGetPagingDataConnection(Context context, String url, Map<String, Object> params, BaseData baseData,
                                      OnGetPagingDataListener listener) {
        super(context, url, params, baseData, false);
        this.listener = listener;
    }

    RKZGetPagingDataConnection(Context context, String url, Map<String, Object> params, BaseData baseData,
                                      OnGetPagingDataListener listener, int timeout) {
        super(context, url, params, baseData, false, timeout);
        this.listener = listener;
    }

    @Override
    protected void callBack(final String responseJSON, final RKZResponseStatus status) {

        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (status.isSuccess()) {

                    try {

                        // These casts expect the caller to have stored Integer values under these
                        // exact keys. A key that is absent yields null, which PagingData keeps as
                        // it is.
                        Integer limit = (Integer)params.get("contents[limit]");
                        Integer offset = (Integer)params.get("contents[offset]");

                        listener.onGetPagingData(new PagingData(limit,offset,responseJSON,baseData), status);

                    } catch (RKZResponseStatus e) {
                        // PagingData throws RKZResponseStatus when the reply has no contents or is
                        // malformed. The listener then gets an empty page (zero limit, offset and
                        // count, and an empty list) with that error status.
                        listener.onGetPagingData(new PagingData (), e);
                    }

                } else {

                    // Failures also get an empty page rather than null, so listeners can always
                    // call the page's getters.
                    listener.onGetPagingData(new PagingData (), status);

                }
            }
        });
    }

}
