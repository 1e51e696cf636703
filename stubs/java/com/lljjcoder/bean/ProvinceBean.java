/*
 * Stand-in for the lljjcoder city picker fork (not served in the form the code calls): a province,
 * the top of the place tree the server sends as data.places and fastjson parses:
 * {"area_id": "...", "area": "...", "cityList": [CityBean...]}.
 */
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceBean {
    private String area_id;
    private String area;
    private List<CityBean> cityList = new ArrayList<>();

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        return area;
    }
}
