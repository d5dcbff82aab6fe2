/*
 * Generic callback that receives a PagingData of a BaseData subtype and the status.
 * RKZGetPagingDataConnection passes an empty page, never null, when the call fails.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;

public interface OnGetPagingDataListener<T extends BaseData> {
    void onGetPagingData(PagingData<T> newsMessageList, RKZResponseStatus status);
}
