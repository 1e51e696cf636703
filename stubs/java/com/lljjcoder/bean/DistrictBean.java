/*
 * Stand-in for the lljjcoder city picker fork (not served in the form the code calls): a district,
 * parsed by fastjson from the server's place tree: {"area_id": "...", "area": "..."}.
 */
package com.lljjcoder.bean;

public class DistrictBean {
    private String area_id;
    private String area;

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

    @Override
    public String toString() {
        return area;
    }
}
