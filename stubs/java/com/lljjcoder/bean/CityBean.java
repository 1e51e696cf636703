/*
 * Stand-in for the lljjcoder city picker fork (not served in the form the code calls): a city,
 * parsed by fastjson from the server's place tree:
 * {"area_id": "...", "area": "...", "districtList": [DistrictBean...]}.
 */
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CityBean {
    private String area_id;
    private String area;
    private List<DistrictBean> districtList = new ArrayList<>();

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

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictBean> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String toString() {
        return area;
    }
}
