/*
 * Holds one shop record as plain mutable state: identity, location, money, counters, score
 * figures, licence strings, fee and bond flags, plus artist-synopsis and list fields, each behind
 * a getter and setter. A nested ScoreMapBean carries its own score set as strings, alongside the
 * numeric score fields on the outer object. The object also serves as a row for a multi-type list
 * adapter through itemType and the ITEM_TYPE constants. Only isFollow derives anything; every
 * other accessor reads or writes one field directly, with no validation or copying.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing MultiItemEntity lets a multi-item adapter of the BaseRecyclerViewAdapterHelper
 * library ask getItemType for the row kind, and Serializable lets the whole object travel through
 * Java serialization. No serialVersionUID is declared, so the default one is computed from the
 * class shape; adding, removing or retyping a field makes earlier serialized copies fail to read
 * back. Serializing also needs every non-null object it reaches, including list elements and
 * scoreMap, to be serializable.
 */
public class ShopBean implements MultiItemEntity, Serializable {


    /**
     * Row kinds returned through getItemType. A fresh instance has itemType 0, so it reads as
     * ITEM_TYPE_COMMON until setItemType says otherwise.
     */
    public static final int ITEM_TYPE_COMMON = 0;
    public static final int ITEM_TYPE_BANNER = 1;
    public static final int ITEM_TYPE_TITLE = 2;

    /**
     * Primitive fields default to 0 and String fields to null until a setter runs, so a reader
     * cannot tell an unset int from a real zero.
     */
    private int shop_id;
    private String user_id;
    private int shop_type;
    private int shop_type_id;
    private String shop_img;
    private String shop_name;
    private String shop_management;
    private String shop_autograph;
    /**
     * Amounts are held as double, so sums of them can carry binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double shop_total_money;
    private double shop_money;
    private String shop_province_id;
    private String shop_city_id;
    private String shop_area_id;
    private String shop_region;
    private String shop_level;
    private String shop_date;
    private int shop_examine;
    private int shop_fans;
    private int shop_jingpin;
    private int shop_yishu;
    private int shop_xindian;
    private int shop_xinren;
    private int shop_youdian;
    private int shop_fenxiang;
    private int shop_dinzhi;
    private int shop_zhibo;
    /**
     * These five top-level fields are separate from the same-named fields inside ScoreMapBean;
     * setting one leaves the other unchanged.
     */
    private String lrsj;
    private String lrzh;
    private int zt;
    private String bz;
    private String gxsj;
    private int shop_level_id;
    private String shop_level_name;
    private String shop_level_img;
    /**
     * Null unless setScoreMap is called; the outer score fields below are never filled from it.
     */
    private ScoreMapBean scoreMap;
    private String shop_synopsis_video;
    private String shop_synopsis_cover;
    private int shop_zhibo_zt;
    private int shop_zhibo_num;
    private double shop_bond;
    private double shop_promotion_fee;
    private double return_goods_rate;

    /**
     * The outer score set is numeric (int and double) while ScoreMapBean holds the same names as
     * String; nothing in this class converts between the two, so each must be set on its own.
     */
    private int score_credit;
    private int score_default_rate;
    private int score_refund_rate;
    private double score_description;
    private double score_service;
    private double score_logistics;


    /**
     * Kept as float rather than double, so assigning one of the double fields here needs an
     * explicit cast, and precision stops at about seven significant digits.
     */
    private float score_rating;
    private float shop_praiserate;
    private float dispute_rate;
    private float other_rate;
    private float lose_rate;

    /**
     * The -license and -licence spellings are two independent fields with their own accessors; a
     * value stored under one spelling is not visible through the other.
     */
    private String individual_license;
    private String individual_licence;
    private String enterprise_license;
    private String enterprise_licence;
    private String artist_certificates;
    private String is_settledbond;

    /**
     * Kept as String, unlike the double money fields, so any arithmetic on it needs parsing by the
     * caller first.
     */
    private String shop_money_bond_withdrawable;
    private String shop_annualfeedate;
    /**
     * Nested score record that must be Serializable itself, since the outer class holds it in
     * scoreMap and Java serialization walks that reference. Its own shop_id, lrsj, lrzh, zt, bz
     * and gxsj are not linked to the outer fields of the same names.
     */
    public static class ScoreMapBean implements Serializable {

        private int score_id;
        private int shop_id;
        /**
         * Score values here are Strings, so a missing value is null rather than 0, and numeric use
         * needs parsing.
         */
        private String score_credit;
        private String score_default_rate;
        private String score_refund_rate;
        private String score_rating;
        private String score_description;
        private String score_service;
        private String score_logistics;
        private String lrsj;
        private String lrzh;
        private int zt;
        private String bz;
        private String gxsj;


        public int getScore_id() {
            return score_id;
        }

        public void setScore_id(int score_id) {
            this.score_id = score_id;
        }

        /**
         * Returns the nested shop_id, which may differ from the enclosing ShopBean's own shop_id;
         * no code here keeps them equal.
         */
        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getScore_credit() {
            return score_credit;
        }

        public void setScore_credit(String score_credit) {
            this.score_credit = score_credit;
        }

        public String getScore_default_rate() {
            return score_default_rate;
        }

        public void setScore_default_rate(String score_default_rate) {
            this.score_default_rate = score_default_rate;
        }

        public String getScore_refund_rate() {
            return score_refund_rate;
        }

        public void setScore_refund_rate(String score_refund_rate) {
            this.score_refund_rate = score_refund_rate;
        }

        public String getScore_rating() {
            return score_rating;
        }

        public void setScore_rating(String score_rating) {
            this.score_rating = score_rating;
        }

        public String getScore_description() {
            return score_description;
        }

        public void setScore_description(String score_description) {
            this.score_description = score_description;
        }

        public String getScore_service() {
            return score_service;
        }

        public void setScore_service(String score_service) {
            this.score_service = score_service;
        }

        public String getScore_logistics() {
            return score_logistics;
        }

        public void setScore_logistics(String score_logistics) {
            this.score_logistics = score_logistics;
        }

        public String getLrsj() {
            return lrsj;
        }

        public void setLrsj(String lrsj) {
            this.lrsj = lrsj;
        }

        public String getLrzh() {
            return lrzh;
        }

        public void setLrzh(String lrzh) {
            this.lrzh = lrzh;
        }

        public int getZt() {
            return zt;
        }

        public void setZt(int zt) {
            this.zt = zt;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }

        public String getGxsj() {
            return gxsj;
        }

        public void setGxsj(String gxsj) {
            this.gxsj = gxsj;
        }
    }
    /**
     * Row kind for the adapter, matched against the ITEM_TYPE constants; any int is accepted.
     */
    private int itemType;
    /**
     * List references are stored and returned as given, so a caller that mutates a returned list
     * changes this object's contents too.
     */
    private List<BeanCarousel> carouselsList;
    private List<String> rankList;//艺术家详情等级列表
    /**
     * Declared as ArrayList, not List, so setProList only accepts an ArrayList; serializing this
     * field also depends on its GoodsBean elements being serializable.
     */
    private ArrayList<GoodsBean> proList;
    /**
     * Synopsis fields are all Strings, including the id, unlike the int shop_id.
     */
    private String synopsis_id;
    private String synopsis_img;
    private String synopsis_name;
    private String synopsis_native_place;
    private String synopsis_video;
    private String synopsis_video_cover;
    private String synopsis_occupation;
    private String synopsis_certificate;

    private String ranks_name;// 会员等级名字
    /**
     * settledbond, is_settledbond and is_shop_settledbond are three separate String fields; each
     * has its own getter and setter and none is derived from another.
     */
    private String settledbond;

    private String annuity;//年费价格
    private String lastPaytime;//上次缴纳时间

    /**
     * Flag-like values here are raw Strings with no boolean helper, unlike is_follow, so callers
     * compare the text themselves.
     */
    private String shop_tenant;
    private String is_shop_settledbond;
    private String is_annualfee;
    private String explain;//商户状态说明

    private String class_id;
    private String class_name;
    private String shop_im;


    private int join_id;


    public int getJoin_id() {
        return join_id;
    }

    public void setJoin_id(int join_id) {
        this.join_id = join_id;
    }

    public String getShop_im() {
        return shop_im;
    }

    public void setShop_im(String shop_im) {
        this.shop_im = shop_im;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }


    /**
     * Returns the stored ArrayList itself, or null if none was set.
     */
    public ArrayList<GoodsBean> getProList() {
        return proList;
    }

    public void setProList(ArrayList<GoodsBean> proList) {
        this.proList = proList;
    }

    public String getShop_synopsis_video() {
        return shop_synopsis_video;
    }

    public void setShop_synopsis_video(String shop_synopsis_video) {
        this.shop_synopsis_video = shop_synopsis_video;
    }

    public String getShop_synopsis_cover() {
        return shop_synopsis_cover;
    }

    public void setShop_synopsis_cover(String shop_synopsis_cover) {
        this.shop_synopsis_cover = shop_synopsis_cover;
    }

    /**
     * Raw follow state text; read it through isFollow for a yes or no answer.
     */
    private String is_follow;

    public String getSynopsis_video() {
        return synopsis_video;
    }

    public void setSynopsis_video(String synopsis_video) {
        this.synopsis_video = synopsis_video;
    }

    public String getSynopsis_video_cover() {
        return synopsis_video_cover;
    }

    public void setSynopsis_video_cover(String synopsis_video_cover) {
        this.synopsis_video_cover = synopsis_video_cover;
    }

    /**
     * Returns the text unchanged, including values such as "0" or "null" that isFollow treats as
     * not following.
     */
    public String getIs_follow() {
        return is_follow;
    }

    /**
     * True for any text that is non-empty and neither "0" nor the literal word "null". Traced:
     * null or "" gives false through TextUtils.isEmpty, "0" and "null" give false, while "1", "2"
     * or "true" all give true; " 0" with a leading space also gives true because no trimming is
     * done.
     */
    public boolean isFollow() {
        return !TextUtils.isEmpty(is_follow) && !"0".equals(is_follow) && !"null".equals(is_follow);
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Returns the stored list or null; this class never creates one itself.
     */
    public List<String> getRankList() {
        return rankList;
    }

    public void setRankList(List<String> rankList) {
        this.rankList = rankList;
    }

    public String getSynopsis_certificate() {
        return synopsis_certificate;
    }

    public void setSynopsis_certificate(String synopsis_certificate) {
        this.synopsis_certificate = synopsis_certificate;
    }

    public String getSynopsis_id() {
        return synopsis_id;
    }

    public void setSynopsis_id(String synopsis_id) {
        this.synopsis_id = synopsis_id;
    }

    public String getSynopsis_img() {
        return synopsis_img;
    }

    public void setSynopsis_img(String synopsis_img) {
        this.synopsis_img = synopsis_img;
    }

    public String getSynopsis_name() {
        return synopsis_name;
    }

    public void setSynopsis_name(String synopsis_name) {
        this.synopsis_name = synopsis_name;
    }

    public String getSynopsis_native_place() {
        return synopsis_native_place;
    }

    public void setSynopsis_native_place(String synopsis_native_place) {
        this.synopsis_native_place = synopsis_native_place;
    }

    public String getSynopsis_occupation() {
        return synopsis_occupation;
    }

    public void setSynopsis_occupation(String synopsis_occupation) {
        this.synopsis_occupation = synopsis_occupation;
    }

    public String getRanks_name() {
        return ranks_name;
    }

    public void setRanks_name(String ranks_name) {
        this.ranks_name = ranks_name;
    }

    public String getShop_money_bond_withdrawable() {

        return shop_money_bond_withdrawable;
    }

    public void setShop_money_bond_withdrawable(String shop_money_bond_withdrawable) {
        this.shop_money_bond_withdrawable = shop_money_bond_withdrawable;
    }

    /**
     * Returns null until setCarouselsList runs, since the field has no initializer.
     */
    public List<BeanCarousel> getCarouselsList() {
        return carouselsList;
    }

    public void setCarouselsList(List<BeanCarousel> carouselsList) {
        this.carouselsList = carouselsList;
    }

    /**
     * Read by the multi-item adapter to pick the row layout; returns whatever setItemType stored,
     * or 0 for a fresh instance.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * No check against the ITEM_TYPE constants; a value outside 0 to 2 is stored as given.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Reads the -license field only; getIndividual_licence reads the other spelling.
     */
    public String getIndividual_license() {
        return individual_license;
    }

    public void setIndividual_license(String individual_license) {
        this.individual_license = individual_license;
    }

    public String getIndividual_licence() {
        return individual_licence;
    }

    public void setIndividual_licence(String individual_licence) {
        this.individual_licence = individual_licence;
    }

    public String getEnterprise_license() {
        return enterprise_license;
    }

    public void setEnterprise_license(String enterprise_license) {
        this.enterprise_license = enterprise_license;
    }

    /**
     * Independent of enterprise_license; the two may hold different values.
     */
    public String getEnterprise_licence() {
        return enterprise_licence;
    }

    public void setEnterprise_licence(String enterprise_licence) {
        this.enterprise_licence = enterprise_licence;
    }

    public String getArtist_certificates() {
        return artist_certificates;
    }

    public void setArtist_certificates(String artist_certificates) {
        this.artist_certificates = artist_certificates;
    }

    public void setShop_bond(double shop_bond) {
        this.shop_bond = shop_bond;
    }

    public double getShop_bond() {
        return shop_bond;
    }

    public double getShop_promotion_fee() {
        return shop_promotion_fee;
    }

    public void setShop_promotion_fee(double shop_promotion_fee) {
        this.shop_promotion_fee = shop_promotion_fee;
    }

    public double getReturn_goods_rate() {
        return return_goods_rate;
    }

    public void setReturn_goods_rate(double return_goods_rate) {
        this.return_goods_rate = return_goods_rate;
    }

    /**
     * Outer float rating; ScoreMapBean.getScore_rating returns a separate String.
     */
    public float getScore_rating() {
        return score_rating;
    }

    public void setScore_rating(float score_rating) {
        this.score_rating = score_rating;
    }

    public float getShop_praiserate() {
        return shop_praiserate;
    }

    public void setShop_praiserate(float shop_praiserate) {
        this.shop_praiserate = shop_praiserate;
    }

    public float getDispute_rate() {
        return dispute_rate;
    }

    public void setDispute_rate(float dispute_rate) {
        this.dispute_rate = dispute_rate;
    }

    public float getOther_rate() {
        return other_rate;
    }

    public void setOther_rate(float other_rate) {
        this.other_rate = other_rate;
    }

    public float getLose_rate() {
        return lose_rate;
    }

    public void setLose_rate(float lose_rate) {
        this.lose_rate = lose_rate;
    }

    /**
     * Outer shop id; a result of 0 means either the setter never ran or the value really was zero.
     */
    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {

        this.shop_id = shop_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getShop_type() {
        return shop_type;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    public int getShop_type_id() {
        return shop_type_id;
    }

    public void setShop_type_id(int shop_type_id) {
        this.shop_type_id = shop_type_id;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_management() {
        return shop_management;
    }

    public void setShop_management(String shop_management) {
        this.shop_management = shop_management;
    }

    public String getShop_autograph() {
        return shop_autograph;
    }

    public void setShop_autograph(String shop_autograph) {
        this.shop_autograph = shop_autograph;
    }

    /**
     * shop_total_money and shop_money are independent doubles; nothing here enforces any relation
     * between them.
     */
    public double getShop_total_money() {
        return shop_total_money;
    }

    public void setShop_total_money(double shop_total_money) {
        this.shop_total_money = shop_total_money;
    }

    public double getShop_money() {
        return shop_money;
    }

    public void setShop_money(double shop_money) {
        this.shop_money = shop_money;
    }

    public String getShop_province_id() {
        return shop_province_id;
    }

    public void setShop_province_id(String shop_province_id) {
        this.shop_province_id = shop_province_id;
    }

    public String getShop_city_id() {
        return shop_city_id;
    }

    public void setShop_city_id(String shop_city_id) {
        this.shop_city_id = shop_city_id;
    }

    public String getShop_area_id() {
        return shop_area_id;
    }

    public void setShop_area_id(String shop_area_id) {
        this.shop_area_id = shop_area_id;
    }

    public String getShop_region() {
        return shop_region;
    }

    public void setShop_region(String shop_region) {
        this.shop_region = shop_region;
    }

    public String getShop_level() {
        return shop_level;
    }

    public void setShop_level(String shop_level) {
        this.shop_level = shop_level;
    }

    public String getShop_date() {
        return shop_date;
    }

    public void setShop_date(String shop_date) {
        this.shop_date = shop_date;
    }

    public int getShop_examine() {
        return shop_examine;
    }

    public void setShop_examine(int shop_examine) {
        this.shop_examine = shop_examine;
    }

    /**
     * Counters are ints, so values above 2,147,483,647 cannot be held.
     */
    public int getShop_fans() {
        return shop_fans;
    }

    public void setShop_fans(int shop_fans) {
        this.shop_fans = shop_fans;
    }

    public int getShop_jingpin() {
        return shop_jingpin;
    }

    public void setShop_jingpin(int shop_jingpin) {
        this.shop_jingpin = shop_jingpin;
    }

    public int getShop_yishu() {
        return shop_yishu;
    }

    public void setShop_yishu(int shop_yishu) {
        this.shop_yishu = shop_yishu;
    }

    public int getShop_xindian() {
        return shop_xindian;
    }

    public void setShop_xindian(int shop_xindian) {
        this.shop_xindian = shop_xindian;
    }

    public int getShop_xinren() {
        return shop_xinren;
    }

    public void setShop_xinren(int shop_xinren) {
        this.shop_xinren = shop_xinren;
    }

    public int getShop_youdian() {
        return shop_youdian;
    }

    public void setShop_youdian(int shop_youdian) {
        this.shop_youdian = shop_youdian;
    }

    public int getShop_fenxiang() {
        return shop_fenxiang;
    }

    public void setShop_fenxiang(int shop_fenxiang) {
        this.shop_fenxiang = shop_fenxiang;
    }

    public int getShop_dinzhi() {
        return shop_dinzhi;
    }

    public void setShop_dinzhi(int shop_dinzhi) {
        this.shop_dinzhi = shop_dinzhi;
    }

    public int getShop_zhibo() {
        return shop_zhibo;
    }

    public void setShop_zhibo(int shop_zhibo) {
        this.shop_zhibo = shop_zhibo;
    }

    /**
     * Returns the outer lrsj, not the one inside scoreMap.
     */
    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public String getLrzh() {
        return lrzh;
    }

    public void setLrzh(String lrzh) {
        this.lrzh = lrzh;
    }

    public int getZt() {
        return zt;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    public int getShop_level_id() {
        return shop_level_id;
    }

    public void setShop_level_id(int shop_level_id) {
        this.shop_level_id = shop_level_id;
    }

    public String getShop_level_name() {
        return shop_level_name;
    }

    public void setShop_level_name(String shop_level_name) {
        this.shop_level_name = shop_level_name;
    }

    public String getShop_level_img() {
        return shop_level_img;
    }

    public void setShop_level_img(String shop_level_img) {
        this.shop_level_img = shop_level_img;
    }

    /**
     * May return null; callers must check before reading nested scores.
     */
    public ScoreMapBean getScoreMap() {
        return scoreMap;
    }

    public void setScoreMap(ScoreMapBean scoreMap) {
        this.scoreMap = scoreMap;
    }




    /**
     * shop_zhibo_zt and shop_zhibo_num are separate ints; neither is derived from shop_zhibo.
     */
    public int getShop_zhibo_zt() {
        return shop_zhibo_zt;
    }

    public void setShop_zhibo_zt(int shop_zhibo_zt) {
        this.shop_zhibo_zt = shop_zhibo_zt;
    }

    public int getShop_zhibo_num() {
        return shop_zhibo_num;
    }

    public void setShop_zhibo_num(int shop_zhibo_num) {
        this.shop_zhibo_num = shop_zhibo_num;
    }

    /**
     * int here, while the nested score_credit is a String, so the two getters are not
     * interchangeable.
     */
    public int getScore_credit() {
        return score_credit;
    }

    public void setScore_credit(int score_credit) {
        this.score_credit = score_credit;
    }

    public int getScore_default_rate() {
        return score_default_rate;
    }

    public void setScore_default_rate(int score_default_rate) {
        this.score_default_rate = score_default_rate;
    }

    public int getScore_refund_rate() {
        return score_refund_rate;
    }

    public void setScore_refund_rate(int score_refund_rate) {
        this.score_refund_rate = score_refund_rate;
    }

    /**
     * double, so fractional scores survive here, unlike the int score fields above.
     */
    public double getScore_description() {
        return score_description;
    }

    public void setScore_description(double score_description) {
        this.score_description = score_description;
    }

    public double getScore_service() {
        return score_service;
    }

    public void setScore_service(double score_service) {
        this.score_service = score_service;
    }

    public double getScore_logistics() {
        return score_logistics;
    }

    public void setScore_logistics(double score_logistics) {
        this.score_logistics = score_logistics;
    }

    public String getSettledbond() {
        return settledbond;
    }

    public void setSettledbond(String settledbond) {
        this.settledbond = settledbond;
    }

    /**
     * Held as text, so the price is not parsed or checked here.
     */
    public String getAnnuity() {
        return annuity;
    }

    public void setAnnuity(String annuity) {
        this.annuity = annuity;
    }

    public String getLastPaytime() {
        return lastPaytime;
    }

    public void setLastPaytime(String lastPaytime) {
        this.lastPaytime = lastPaytime;
    }

    public String getShop_tenant() {
        return shop_tenant;
    }

    public void setShop_tenant(String shop_tenant) {
        this.shop_tenant = shop_tenant;
    }

    public String getIs_shop_settledbond() {
        return is_shop_settledbond;
    }

    public void setIs_shop_settledbond(String is_shop_settledbond) {
        this.is_shop_settledbond = is_shop_settledbond;
    }

    public String getIs_annualfee() {
        return is_annualfee;
    }

    public void setIs_annualfee(String is_annualfee) {
        this.is_annualfee = is_annualfee;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Date kept as plain text; no parsing or format check happens in this class.
     */
    public String getShop_annualfeedate() {
        return shop_annualfeedate;
    }

    public void setShop_annualfeedate(String shop_annualfeedate) {
        this.shop_annualfeedate = shop_annualfeedate;
    }

    public String getIs_settledbond() {
        return is_settledbond;
    }

    public void setIs_settledbond(String is_settledbond) {
        this.is_settledbond = is_settledbond;
    }

}
