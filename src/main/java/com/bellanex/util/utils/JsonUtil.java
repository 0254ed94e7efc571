/*
 * Converts between objects, maps and JSON: it turns an object's getter-readable fields into a map
 * or a JSON string, flattens a JSON object's top-level entries into strings, and reads an asset
 * file as text.
 */
package com.bellanex.util.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description:Json数据转换工具类
 */
public class JsonUtil {

    /**
     * 一个数据对象 转换为 json字符串
     *
     * @param modelBean
     * @return
     */
    public static String getJsonBean(Object modelBean) {
        return new JSONObject(setConditionMap(modelBean)).toString();
    }

    /**
     * JavaBean对象中获取其中键和值放到Map<String,Object>中
     *
     * @param parasBean
     * @return
     */
    public static Map<String, Object> setConditionMap(Object parasBean) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (parasBean == null) {
            return null;
        }
        // getDeclaredFields covers only fields declared by the object's own class, not inherited
        // ones; a field is kept only if a matching public getter exists and returns non-null.
        Field[] fields = parasBean.getClass().getDeclaredFields();

        for (Field field : fields) {
            String key = field.getName();
            if (getValueByFieldName(key, parasBean) != null) {
                map.put(key, getValueByFieldName(key, parasBean));
            }
        }
        return map;
    }

    /**
     * 根据属性名获取属性值
     *
     * @param fieldName
     * @param object
     * @return
     */
    private static Object getValueByFieldName(String fieldName, Object object) {
        String firstLetter = fieldName.substring(0, 1).toUpperCase();
        // Builds the getter name by capitalising the first letter, so field "price" gives
        // getPrice; a missing or failing getter yields null.
        String getter = "get" + firstLetter + fieldName.substring(1);
        try {
            Method method = object.getClass().getMethod(getter);
            return method.invoke(object);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 一个json 格式的字符串 转化为Map对象
     *
     * @param json
     * @return
     */
    public static Map<String, String> getMapForJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            Iterator<String> it = jsonObject.keys();

            Map<String, String> valueMap = new HashMap<String, String>();

            while (it.hasNext()) {
                String key = it.next();

                // getString turns non-string values into text, so 12 becomes "12" and a nested
                // object becomes its JSON text.
                valueMap.put(key, jsonObject.getString(key));

            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the catch, so null means the text could not be read as a JSON object.
        return null;
    }

    /**
     * 读取assets里面的json文件字符串
     *
     * @param fileName 字符串
     * @return 字符串
     */
    public static String getAssetJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    am.open(fileName)))) {
            String next;
            while (null != (next = br.readLine())) {
                // readLine strips line breaks, so lines are joined with nothing between them; on
                // an IOException the text read so far is returned.
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
