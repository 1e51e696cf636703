/*
 * Holds one process-wide map from integer id to city name, which every accessor here reads or
 * changes.
 */
package com.lanbenex.yueliao.common;

import java.util.HashMap;

public class CityManager {
    public static HashMap<Integer, String> citys = new HashMap<>();

    public HashMap<Integer, String> getMap(){
        return citys;
    }
    
    public static HashMap<Integer, String> getCitys(){
        return citys;
    }

    public static String putCity(int id, String city) {
        // Returns the name previously stored under this id, or null.
        return citys.put(id, city);
    }
    public static String getCity(int id) {
        return citys.get(id);
    }
}
