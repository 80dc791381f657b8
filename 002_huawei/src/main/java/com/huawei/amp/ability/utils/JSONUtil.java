/*
 * Turns a JSON object string into a map from each top-level key to its string value. Null or empty
 * input gives a new empty map, and so does any JSONException, so callers never receive null.
 */
package com.huawei.amp.ability.utils;

import com.huawei.ambp.ability.log.Logger;
import com.sdk.payment.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
   private static final String TAG = "JSONUtil";

   public static Map<String, String> jsonStr2Map(String jsonStr) {
      Map<String, String> map;
      if (StringUtil.isEmpty(jsonStr)) {
         map = new HashMap<>();
      } else {
         map = new HashMap<>();
         try {
            JSONObject jobj = new JSONObject(jsonStr);
            Iterator<String> it = jobj.keys();
            while (it.hasNext()) {
               String key = it.next();
               map.put(key, jobj.getString(key));
            }
         } catch (JSONException e) {
            Logger.e(TAG, "JSONException : ", e);
            // The map filled so far is discarded, so a failure partway through gives an empty map,
            // not a partial one.
            map = new HashMap<>();
         }
      }
      return map;
   }
}
