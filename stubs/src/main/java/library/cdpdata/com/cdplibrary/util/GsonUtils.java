// Stand-in for the CDP SDK's GsonUtils: parses an answer with Gson into BaseModel<T>.
package library.cdpdata.com.cdplibrary.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import library.cdpdata.com.cdplibrary.bean.BaseModel;

public class GsonUtils {
    private static final GsonUtils INSTANCE = new GsonUtils();
    private final Gson gson = new Gson();

    public static GsonUtils getInstance() {
        return INSTANCE;
    }

    public <T> BaseModel<T> fromJson(String json, Class<T> dataType) {
        return gson.fromJson(json, TypeToken.getParameterized(BaseModel.class, dataType).getType());
    }
}
