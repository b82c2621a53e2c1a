/*
 * Holds one shop's record as a flat set of private fields, each with a getter and a setter, plus a
 * nested ScoreMapDTO holding its own set of score values. Nothing is computed or checked: each
 * setter stores its argument as given and each getter returns the stored value. A fresh instance,
 * built by the implicit no-argument constructor, has 0 in int fields, 0.0 in double fields and
 * null in String, list and object fields. Unlike the other beans in this package, it does not
 * implement Serializable.
 */
package com.tencent.qcloud.tim.uikit.bean;

import java.util.List;

/**
 * Score values are kept twice in different types: the score_* doubles and ints on this class and
 * the score_* Strings inside scoreMap. Nothing links the two copies, so code that updates one must
 * update the other itself if both are read.
 */
public class ShopBean {
       /**
        * bz, gxsj, lrsj and lrzh are plain Strings with no format enforced; any value, including
        * null or an empty string, is accepted.
        */
       private String bz;
       /**
        * The rate fields declared as int hold whole numbers only; a fractional value such as 2.5
        * cannot be stored without a cast, and the cast truncates it to 2.
        */
       private int dispute_rate;
       private String gxsj;
       /**
        * individual_licence and individual_license are two separate fields with separate
        * accessors; writing one never changes the other.
        */
       private String individual_licence;
       private String individual_license;
       /**
        * itemType defaults to 0 and has no range enforced, so any int a caller passes is kept.
        */
       private int itemType;
       private int join_id;
       private int lose_rate;
       private String lrsj;
       private String lrzh;
       private int other_rate;
       private int return_goods_rate;
       /**
        * scoreMap stays null until setScoreMap is called, so dereferencing getScoreMap() on a
        * fresh instance throws NullPointerException.
        */
       private ScoreMapDTO scoreMap;
       private int score_credit;
       private int score_default_rate;
       /**
        * score_description, score_logistics, score_rating and score_service are doubles, while
        * score_credit, score_default_rate and score_refund_rate are ints, so only the first four
        * can hold fractions such as 4.8.
        */
       private double score_description;
       private double score_logistics;
       private double score_rating;
       private int score_refund_rate;
       private double score_service;
       /**
        * The area, city and province ids are Strings, whereas shop_id, shop_level_id and
        * shop_type_id are ints, so comparing an id of one kind with one of the other kind needs a
        * conversion.
        */
       private String shop_area_id;
       private String shop_autograph;
       /**
        * Counts and totals held as int, such as shop_fans, shop_money and shop_total_money, cannot
        * exceed 2,147,483,647; a sum computed in int arithmetic above that wraps to a negative
        * number before it reaches the setter.
        */
       private int shop_bond;
       private String shop_city_id;
       private String shop_date;
       private int shop_dinzhi;
       private int shop_examine;
       private int shop_fans;
       private int shop_fenxiang;
       /**
        * This shop_id is independent of the shop_id inside ScoreMapDTO, and nothing keeps the two
        * equal.
        */
       private int shop_id;
       private String shop_img;
       private int shop_jingpin;
       private int shop_level;
       private int shop_level_id;
       private String shop_level_img;
       private String shop_level_name;
       private String shop_management;
       private int shop_money;
       private String shop_name;
       /**
        * shop_praiserate is a double, so stored values carry binary rounding; for example, passing
        * 0.1 + 0.2 stores 0.30000000000000004.
        */
       private double shop_praiserate;
       private int shop_promotion_fee;
       private String shop_province_id;
       private String shop_region;
       private String shop_synopsis_cover;
       private String shop_synopsis_video;
       private int shop_total_money;
       private int shop_type;
       private int shop_type_id;
       private int shop_xindian;
       private int shop_xinren;
       private int shop_yishu;
       private int shop_youdian;
       /**
        * shop_zhibo, shop_zhibo_num and shop_zhibo_zt are three independent ints; setting one has
        * no effect on the others.
        */
       private int shop_zhibo;
       private int shop_zhibo_num;
       private int shop_zhibo_zt;
       /**
        * user_id is a String, unlike the int shop_id, so an id with leading zeros such as 007
        * keeps them here.
        */
       private String user_id;
       /**
        * This zt and the zt in ScoreMapDTO are separate fields with separate accessors.
        */
       private int zt;

       public String getBz() {
              return bz;
       }

       /**
        * Like every setter in this class, it stores the argument without validation or trimming,
        * so null and empty Strings are kept as given.
        */
       public void setBz(String bz) {
              this.bz = bz;
       }

       public int getDispute_rate() {
              return dispute_rate;
       }

       public void setDispute_rate(int dispute_rate) {
              this.dispute_rate = dispute_rate;
       }

       public String getGxsj() {
              return gxsj;
       }

       public void setGxsj(String gxsj) {
              this.gxsj = gxsj;
       }

       public String getIndividual_licence() {
              return individual_licence;
       }

       public void setIndividual_licence(String individual_licence) {
              this.individual_licence = individual_licence;
       }

       public String getIndividual_license() {
              return individual_license;
       }

       public void setIndividual_license(String individual_license) {
              this.individual_license = individual_license;
       }

       public int getItemType() {
              return itemType;
       }

       public void setItemType(int itemType) {
              this.itemType = itemType;
       }

       public int getJoin_id() {
              return join_id;
       }

       public void setJoin_id(int join_id) {
              this.join_id = join_id;
       }

       public int getLose_rate() {
              return lose_rate;
       }

       public void setLose_rate(int lose_rate) {
              this.lose_rate = lose_rate;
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

       public int getOther_rate() {
              return other_rate;
       }

       public void setOther_rate(int other_rate) {
              this.other_rate = other_rate;
       }

       /**
        * rankList is declared beside its accessors rather than with the other fields. Its element
        * type is a wildcard, so readers get elements as Object and can add nothing but null
        * through the returned list.
        */
       private List<?> rankList;
       public List<?> getRankList() {
              return rankList;
       }

       /**
        * Keeps the caller's list reference rather than a copy, so later changes the caller makes
        * to that list are visible through getRankList.
        */
       public void setRankList(List<?> rankList) {
              this.rankList = rankList;
       }

       public int getReturn_goods_rate() {
              return return_goods_rate;
       }

       public void setReturn_goods_rate(int return_goods_rate) {
              this.return_goods_rate = return_goods_rate;
       }

       /**
        * Returns the stored ScoreMapDTO reference itself, so changes made through it alter this
        * shop's scoreMap.
        */
       public ScoreMapDTO getScoreMap() {
              return scoreMap;
       }

       /**
        * Replaces the whole nested object; the score_* fields on this class are not updated from
        * it.
        */
       public void setScoreMap(ScoreMapDTO scoreMap) {
              this.scoreMap = scoreMap;
       }

       /**
        * Returns the outer int copy. A value of 0 can mean either never set or set to zero, and
        * the two cases cannot be told apart.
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

       public double getScore_description() {
              return score_description;
       }

       public void setScore_description(double score_description) {
              this.score_description = score_description;
       }

       public double getScore_logistics() {
              return score_logistics;
       }

       public void setScore_logistics(double score_logistics) {
              this.score_logistics = score_logistics;
       }

       public double getScore_rating() {
              return score_rating;
       }

       public void setScore_rating(double score_rating) {
              this.score_rating = score_rating;
       }

       public int getScore_refund_rate() {
              return score_refund_rate;
       }

       public void setScore_refund_rate(int score_refund_rate) {
              this.score_refund_rate = score_refund_rate;
       }

       public double getScore_service() {
              return score_service;
       }

       public void setScore_service(double score_service) {
              this.score_service = score_service;
       }

       public String getShop_area_id() {
              return shop_area_id;
       }

       public void setShop_area_id(String shop_area_id) {
              this.shop_area_id = shop_area_id;
       }

       public String getShop_autograph() {
              return shop_autograph;
       }

       public void setShop_autograph(String shop_autograph) {
              this.shop_autograph = shop_autograph;
       }

       public int getShop_bond() {
              return shop_bond;
       }

       public void setShop_bond(int shop_bond) {
              this.shop_bond = shop_bond;
       }

       public String getShop_city_id() {
              return shop_city_id;
       }

       public void setShop_city_id(String shop_city_id) {
              this.shop_city_id = shop_city_id;
       }

       public String getShop_date() {
              return shop_date;
       }

       public void setShop_date(String shop_date) {
              this.shop_date = shop_date;
       }

       public int getShop_dinzhi() {
              return shop_dinzhi;
       }

       public void setShop_dinzhi(int shop_dinzhi) {
              this.shop_dinzhi = shop_dinzhi;
       }

       public int getShop_examine() {
              return shop_examine;
       }

       public void setShop_examine(int shop_examine) {
              this.shop_examine = shop_examine;
       }

       public int getShop_fans() {
              return shop_fans;
       }

       public void setShop_fans(int shop_fans) {
              this.shop_fans = shop_fans;
       }

       public int getShop_fenxiang() {
              return shop_fenxiang;
       }

       public void setShop_fenxiang(int shop_fenxiang) {
              this.shop_fenxiang = shop_fenxiang;
       }

       public int getShop_id() {
              return shop_id;
       }

       public void setShop_id(int shop_id) {
              this.shop_id = shop_id;
       }

       public String getShop_img() {
              return shop_img;
       }

       public void setShop_img(String shop_img) {
              this.shop_img = shop_img;
       }

       public int getShop_jingpin() {
              return shop_jingpin;
       }

       public void setShop_jingpin(int shop_jingpin) {
              this.shop_jingpin = shop_jingpin;
       }

       /**
        * shop_level and shop_level_id are separate ints, and shop_level_name and shop_level_img
        * are separate Strings. No code here derives one from another, so changing the level means
        * setting each field explicitly.
        */
       public int getShop_level() {
              return shop_level;
       }

       public void setShop_level(int shop_level) {
              this.shop_level = shop_level;
       }

       public int getShop_level_id() {
              return shop_level_id;
       }

       public void setShop_level_id(int shop_level_id) {
              this.shop_level_id = shop_level_id;
       }

       public String getShop_level_img() {
              return shop_level_img;
       }

       public void setShop_level_img(String shop_level_img) {
              this.shop_level_img = shop_level_img;
       }

       public String getShop_level_name() {
              return shop_level_name;
       }

       public void setShop_level_name(String shop_level_name) {
              this.shop_level_name = shop_level_name;
       }

       public String getShop_management() {
              return shop_management;
       }

       public void setShop_management(String shop_management) {
              this.shop_management = shop_management;
       }

       public int getShop_money() {
              return shop_money;
       }

       public void setShop_money(int shop_money) {
              this.shop_money = shop_money;
       }

       public String getShop_name() {
              return shop_name;
       }

       public void setShop_name(String shop_name) {
              this.shop_name = shop_name;
       }

       public double getShop_praiserate() {
              return shop_praiserate;
       }

       public void setShop_praiserate(double shop_praiserate) {
              this.shop_praiserate = shop_praiserate;
       }

       public int getShop_promotion_fee() {
              return shop_promotion_fee;
       }

       public void setShop_promotion_fee(int shop_promotion_fee) {
              this.shop_promotion_fee = shop_promotion_fee;
       }

       public String getShop_province_id() {
              return shop_province_id;
       }

       public void setShop_province_id(String shop_province_id) {
              this.shop_province_id = shop_province_id;
       }

       public String getShop_region() {
              return shop_region;
       }

       public void setShop_region(String shop_region) {
              this.shop_region = shop_region;
       }

       public String getShop_synopsis_cover() {
              return shop_synopsis_cover;
       }

       public void setShop_synopsis_cover(String shop_synopsis_cover) {
              this.shop_synopsis_cover = shop_synopsis_cover;
       }

       public String getShop_synopsis_video() {
              return shop_synopsis_video;
       }

       public void setShop_synopsis_video(String shop_synopsis_video) {
              this.shop_synopsis_video = shop_synopsis_video;
       }

       /**
        * shop_total_money is stored on its own and is not computed from shop_money or any other
        * field.
        */
       public int getShop_total_money() {
              return shop_total_money;
       }

       public void setShop_total_money(int shop_total_money) {
              this.shop_total_money = shop_total_money;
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

       public int getShop_yishu() {
              return shop_yishu;
       }

       public void setShop_yishu(int shop_yishu) {
              this.shop_yishu = shop_yishu;
       }

       public int getShop_youdian() {
              return shop_youdian;
       }

       public void setShop_youdian(int shop_youdian) {
              this.shop_youdian = shop_youdian;
       }

       public int getShop_zhibo() {
              return shop_zhibo;
       }

       public void setShop_zhibo(int shop_zhibo) {
              this.shop_zhibo = shop_zhibo;
       }

       public int getShop_zhibo_num() {
              return shop_zhibo_num;
       }

       public void setShop_zhibo_num(int shop_zhibo_num) {
              this.shop_zhibo_num = shop_zhibo_num;
       }

       public int getShop_zhibo_zt() {
              return shop_zhibo_zt;
       }

       public void setShop_zhibo_zt(int shop_zhibo_zt) {
              this.shop_zhibo_zt = shop_zhibo_zt;
       }

       public String getUser_id() {
              return user_id;
       }

       public void setUser_id(String user_id) {
              this.user_id = user_id;
       }

       public int getZt() {
              return zt;
       }

       public void setZt(int zt) {
              this.zt = zt;
       }

    /**
     * Static nested, so it can be created on its own without a ShopBean. Its score values are all
     * Strings, even those held as numbers on the outer class, so a caller needing 4.8 from "4.8"
     * must parse it. A null string makes Double.parseDouble throw NullPointerException, and a
     * non-numeric one makes it throw NumberFormatException.
     */
    public static class ScoreMapDTO {
           private String score_credit;
           private String score_default_rate;
           private String score_description;
           /**
            * score_id, shop_id and zt are the only int fields here; as in the outer class, they
            * default to 0 when never set.
            */
           private int score_id;
           private String score_logistics;
           private String score_rating;
           private String score_refund_rate;
           private String score_service;
           private int shop_id;
           private int zt;

           /**
            * Getters and setters here, as in the outer class, pass values straight through, with
            * no conversion between this String form and the outer numeric form.
            */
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

           /**
            * This score_description is a String, while the outer one is a double, so copying a
            * value across needs Double.parseDouble in one direction and String.valueOf in the
            * other.
            */
           public String getScore_description() {
                  return score_description;
           }

           public void setScore_description(String score_description) {
                  this.score_description = score_description;
           }

           public int getScore_id() {
                  return score_id;
           }

           public void setScore_id(int score_id) {
                  this.score_id = score_id;
           }

           public String getScore_logistics() {
                  return score_logistics;
           }

           public void setScore_logistics(String score_logistics) {
                  this.score_logistics = score_logistics;
           }

           public String getScore_rating() {
                  return score_rating;
           }

           public void setScore_rating(String score_rating) {
                  this.score_rating = score_rating;
           }

           public String getScore_refund_rate() {
                  return score_refund_rate;
           }

           public void setScore_refund_rate(String score_refund_rate) {
                  this.score_refund_rate = score_refund_rate;
           }

           public String getScore_service() {
                  return score_service;
           }

           public void setScore_service(String score_service) {
                  this.score_service = score_service;
           }

           /**
            * Reads this nested object's own shop_id, which may differ from the enclosing record's
            * shop_id because no code copies one into the other.
            */
           public int getShop_id() {
                  return shop_id;
           }

           public void setShop_id(int shop_id) {
                  this.shop_id = shop_id;
           }

           public int getZt() {
                  return zt;
           }

           public void setZt(int zt) {
                  this.zt = zt;
           }
       }
}
