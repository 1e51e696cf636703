/*
 * Holds one user record as flat fields, almost all strings, covering account, profile,
 * review-state, time and location values. Every setter stores its argument as given and every
 * getter returns it, with no parsing, trimming or null checks, so numeric-looking values such as
 * age, height, score and coordinates arrive as text that callers must parse. Only hasWx is an int,
 * so it reads 0 when unset while every other field reads null. The class does not implement
 * Serializable, unlike most beans beside it.
 */
package com.lanbenex.yueliao.bean;

/**
 * 实体类
 */
public class UserInfo {

    //id
    private String id;
    //电话 phone
    private String phone;
    //密码 pwd
    private String pwd;
    //fid 父id
    private String fid;
    //性别 sex
    private String sex;
    //昵称 nickname
    private String nickname;
    //用户组  ugroup
    private String ugroup;
    //过期时间  expires
    private String expires;
    //是否认证  isauth
    private String isauth;
    //认证通过时间  auth_time
    private String auth_time;
    //用户创建时间  ctime
    private String ctime;
    //最后登录时间  login_time
    private String login_time;
    //最后打卡时间  daka_time
    private String daka_time;
    //用户状态  state
    private String state;
    //订单号  oid
    private String oid;
    //shadow
    private String shadow;
    //用户id  uid
    private String uid;
    //头像地址   headimg
    private String headimg;
    //hcode
    private String hcode;
    //临时头像地址   tmpimg
    private String tmpimg;
    //头像审核状态  hstate
    private String hstate;
    //认证图片   vimg
    private String vimg;
    //视频地址  vurl
    private String vurl;
    //图片地址  save_pics
    private String save_pics;
    //视频审核状态  video
    private String video;
    //访问记录
    private String visit;
    //穿衣风格
    private String dressStyle;
    //外语水平 lang
    private String lang;
    //feeling
    private String feeling;
    //yh_job
    private String yh_job;
    //yh_conditions
    private String yh_conditions;
    //yh_range
    private String yh_range;
    //积分 score
    private String score;
    //职业 job
    private String job;
    //省  province
    private String province;
    //城市  city
    private String city;
    //年龄  age
    private String age;
    //身高
    private String height;
    //体重
    private String weight;
    //罩杯 bust
    private String bust;
    //个性签名    note
    private String note;
    //经度 longitude
    private String longitude;
    //纬度 latitude
    private  String latitude;
    //生活照  pics
    private String pics;
    //认证  iss
    private String iss;
    //是否有车  car
    private String car;
    //星座  star
    private String star;
    //hasWx
    private int hasWx;
    //见面   meet
    private String meet;

    /**
     * id and uid are separate fields; setting one never updates the other.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The value is stored exactly as passed, with no transformation.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFid() {
        return fid;
    }

    /**
     * sex is free text; nothing here maps it to fixed values, so comparisons must match whatever
     * strings were set exactly.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setUgroup(String ugroup) {
        this.ugroup = ugroup;
    }

    public String getUgroup() {
        return ugroup;
    }

    /**
     * expires and the other time fields (auth_time, ctime, login_time, daka_time) are strings, so
     * sorting them as text follows time order only if every value shares one fixed-width format;
     * for example "10" sorts before "9".
     */
    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getExpires() {
        return expires;
    }

    /**
     * isauth is a string, not a boolean; compare with the literal on the left, as in
     * "x".equals(getIsauth()), to avoid a NullPointerException when it is unset.
     */
    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setAuth_time(String auth_time) {
        this.auth_time = auth_time;
    }

    public String getAuth_time() {
        return auth_time;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setDaka_time(String daka_time) {
        this.daka_time = daka_time;
    }

    public String getDaka_time() {
        return daka_time;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOid() {
        return oid;
    }

    /**
     * shadow is carried as an opaque string; nothing here reads or derives it.
     */
    public void setShadow(String shadow) {
        this.shadow = shadow;
    }

    public String getShadow() {
        return shadow;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * headimg and tmpimg are separate, so setting a temporary image leaves headimg unchanged until
     * setHeadimg is called.
     */
    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHcode(String hcode) {
        this.hcode = hcode;
    }

    public String getHcode() {
        return hcode;
    }

    public void setTmpimg(String tmpimg) {
        this.tmpimg = tmpimg;
    }

    public String getTmpimg() {
        return tmpimg;
    }

    /**
     * hstate and video are status strings with no accepted set enforced here.
     */
    public void setHstate(String hstate) {
        this.hstate = hstate;
    }

    public String getHstate() {
        return hstate;
    }

    public void setVimg(String vimg) {
        this.vimg = vimg;
    }

    public String getVimg() {
        return vimg;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getVurl() {
        return vurl;
    }

    /**
     * save_pics and pics are single strings, not lists; if they hold several entries, splitting
     * them is left to callers.
     */
    public void setSave_pics(String save_pics) {
        this.save_pics = save_pics;
    }

    public String getSave_pics() {
        return save_pics;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public String getVisit() {
        return visit;
    }

    /**
     * dressStyle, lang and feeling each hold one string, while PersonInfo keeps the matching
     * choices as lists of strings.
     */
    public void setDressStyle(String dressStyle) {
        this.dressStyle = dressStyle;
    }

    public String getDressStyle() {
        return dressStyle;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public String getFeeling() {
        return feeling;
    }

    /**
     * yh_job, yh_conditions and yh_range are stored as given, with no parsing.
     */
    public void setYh_job(String yh_job) {
        this.yh_job = yh_job;
    }

    public String getYh_job() {
        return yh_job;
    }

    public void setYh_conditions(String yh_conditions) {
        this.yh_conditions = yh_conditions;
    }

    public String getYh_conditions() {
        return yh_conditions;
    }

    public void setYh_range(String yh_range) {
        this.yh_range = yh_range;
    }

    public String getYh_range() {
        return yh_range;
    }

    /**
     * score is text; Integer.parseInt on it throws NumberFormatException for empty or non-numeric
     * input, so guard before converting.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob() {
        return job;
    }

    /**
     * province and city are independent; setting city does not check that it belongs to province.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    /**
     * age, height and weight need parsing like score; for example "170" parses to 170 but "170cm"
     * throws.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight() {
        return weight;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getBust() {
        return bust;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    /**
     * longitude and latitude stay strings, keeping whatever precision was given;
     * Double.parseDouble turns "116.40" into 116.4 but throws NullPointerException on null.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getPics() {
        return pics;
    }

    /**
     * iss is a separate string from isauth and vimg; updating one leaves the others as they were.
     */
    public void setIss(String iss) {
        this.iss = iss;
    }

    public String getIss() {
        return iss;
    }


    /**
     * car, star and meet are plain strings with no checking.
     */
    public void setCar(String car) {
        this.car = car;
    }

    public String getCar() {
        return car;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStar() {
        return star;
    }

    public void setMeet(String meet) {
        this.meet = meet;
    }

    public String getMeet() {
        return meet;
    }


    /**
     * hasWx is the one int field, so an unset value reads 0 and cannot be told apart from an
     * explicit 0.
     */
    public void setHasWx(int hasWx) {
        this.hasWx = hasWx;
    }

    public int getHasWx() {
        return hasWx;
    }
}
