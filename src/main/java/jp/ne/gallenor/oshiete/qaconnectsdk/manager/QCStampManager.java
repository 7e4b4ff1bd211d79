/*
 * Loads the stamp catalogue from the app's bundled "Resources/stamp.json" asset, parses each array
 * element into a QCStampModel with Gson, keeps only stamps matching the requested status and type,
 * and prefixes every image path with the API host before handing the list to action.success. Any
 * read or parse error is reported through action.failure and stops the method, so only one of the
 * two callbacks fires per call.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.manager;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCStampStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCStampType;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCStampListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCStampModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import org.json.JSONArray;
import org.json.JSONException;

public class QCStampManager {
    public static void getStampList(final QCStampStatus status, final QCStampType type, final QCStampListAction action) {
        final ArrayList<QCStampModel> stampList = new ArrayList<QCStampModel>();
        String json = null;
        try {
            InputStream is = QCCommonManager.context.getAssets().open("Resources/stamp.json");
            // The buffer is sized from available() and filled by one read() call, so the whole
            // asset is taken as one UTF-8 string.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            action.failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, ex.getMessage(), ex));
            return;
        }

        QCStampModel model;
        Gson gson = new Gson();

        try {
            JSONArray array = new JSONArray(json);
            for(int i = 0; i < array.length(); i++) {
                String strObj = array.get(i).toString();
                try {
                    // Each element is turned back into JSON text and parsed on its own; a single
                    // element Gson rejects aborts the whole list rather than being skipped.
                    model = gson.fromJson(strObj, QCStampModel.class);
                    stampList.add(model);
                } catch (Exception ex) {
                    action.failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, ex.getMessage(), ex));
                    return;
                }
            }
        } catch (JSONException ex) {
            action.failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, ex.getMessage(), ex));
            return;
        }
        // フィルター
        if (status.getValue() != QCConst.QC_NOTHING) {
            ArrayList<QCStampModel> invalidList = new ArrayList<QCStampModel>();
            for (QCStampModel stampModel : stampList) {
                if (stampModel.stamp_status != status.getValue()) {
                    invalidList.add(stampModel);
                }
            }
            // Mismatches are gathered first and removed afterwards, because removing from
            // stampList inside the for-each loop would throw ConcurrentModificationException.
            stampList.removeAll(invalidList);
        }
        if (type.getValue() != QCConst.QC_NOTHING) {
            ArrayList<QCStampModel> invalidList = new ArrayList<QCStampModel>();
            for (QCStampModel stampModel : stampList) {
                if (stampModel.stamp_type != type.getValue()) {
                    invalidList.add(stampModel);
                }
            }
            stampList.removeAll(invalidList);
        }

        // URL追加 (the system property qaconnect.api.origin, when set, replaces the host, as in QCCreateBaseURL)
        String urlPrefix = System.getProperty("qaconnect.api.origin", QCCommonManager.isProduct ? "https://qa.example" : "https://stg.qa.example");
        for (QCStampModel model1 : stampList) {
            // Plain concatenation, so a stored path "/s/1.png" becomes the host followed by
            // "/s/1.png"; the JSON paths must carry their own leading slash.
            model1.stamp_image_url =  urlPrefix + model1.stamp_image_url;
        }
        // The list may be empty when no stamp passes the filters; success is still called.
        action.success(stampList);
    }
}
