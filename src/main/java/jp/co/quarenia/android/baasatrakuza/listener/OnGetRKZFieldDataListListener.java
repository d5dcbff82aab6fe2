/*
 * Callback that receives a List of RKZFieldData entries together with the RKZResponseStatus of the
 * call.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.RKZFieldData;

public interface OnGetRKZFieldDataListListener {
    void onGetRKZFieldDataList(List<RKZFieldData> fieldDataList, RKZResponseStatus status);
}
