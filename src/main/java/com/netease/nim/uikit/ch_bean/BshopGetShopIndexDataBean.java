/*
 * Holds a nested, mutable data model made only of fields, getters and setters, with no other
 * logic. The outer type carries a code string, an info string and one DataDTO. DataDTO holds three
 * int counters, one ShopMapDTO and two lists whose item types, ManageListDTO and ExtensionListDTO,
 * declare the same twelve fields. ShopMapDTO holds one ScoreMapDTO, which repeats seven of its
 * score fields by name and type. No setter checks, converts or copies its argument, and no getter
 * derives a value, so each object reports what was last set on it or the Java default, and callers
 * walking down from getData() meet null at any level that was never filled.
 */
package com.netease.nim.uikit.ch_bean;

import java.util.List;

/**
 * Top-level holder; a fresh instance has all three fields null, since no constructor or
 * initializer sets them.
 */
public class BshopGetShopIndexDataBean {

    /**
     * Kept as text, not a number, so any test against it is a string comparison, and a call such
     * as getCode().equals(...) throws NullPointerException while the field is still null.
     */
    private String code;
    /**
     * The only path to the payload; it stays null until setData runs.
     */
    private DataDTO data;
    /**
     * Free text with no checks; it may stay null.
     */
    private String info;



    public String getCode() {
        return code;
    }

    /**
     * Accepts null or any text; nothing here checks it against a set of known codes.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * On an instance that was never filled, this returns null, so a chained call such as
     * getData().getShopMap() throws NullPointerException.
     */
    public DataDTO getData() {
        return data;
    }

    /**
     * Stores the given reference as is, so the same DataDTO can be shared, and later changes made
     * through another reference show up here too.
     */
    public void setData(DataDTO data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Payload type grouping one shop record, two icon lists and three int counters; the counters
     * default to 0, so a counter that was never set reads the same as a real zero.
     */
    public static class DataDTO {

        private ShopMapDTO shopMap;
        /**
         * Holds the list reference given to setManageList without copying or wrapping it, so
         * adding to or clearing the caller's list changes what getManageList returns; null and an
         * empty list are distinct states.
         */
        private List<ManageListDTO> manageList;
        /**
         * A Java int, so the range is -2147483648 to 2147483647; adding 1 to the maximum wraps to
         * the minimum with no error raised.
         */
        private int moneyNum;
        /**
         * Same reference handling as manageList but typed to ExtensionListDTO, so a
         * List<ManageListDTO> cannot be passed here even though both item types declare the same
         * fields.
         */
        private List<ExtensionListDTO> extensionList;
        /**
         * Int counter that reads 0 until set.
         */
        private int dealNum;
        /**
         * Like dealNum, an int that defaults to 0 and is stored with no range check.
         */
        private int lookNum;



        /**
         * Returns null until setShopMap runs; every ShopMapDTO read starts here.
         */
        public ShopMapDTO getShopMap() {
            return shopMap;
        }

        public void setShopMap(ShopMapDTO shopMap) {
            this.shopMap = shopMap;
        }

        /**
         * Returns the stored list itself, so a caller iterating it while another caller changes it
         * can hit ConcurrentModificationException with the standard list types.
         */
        public List<ManageListDTO> getManageList() {
            return manageList;
        }

        public void setManageList(List<ManageListDTO> manageList) {
            this.manageList = manageList;
        }

        public int getMoneyNum() {
            return moneyNum;
        }

        public void setMoneyNum(int moneyNum) {
            this.moneyNum = moneyNum;
        }

        /**
         * Like getManageList, hands back the stored reference, which may be null.
         */
        public List<ExtensionListDTO> getExtensionList() {
            return extensionList;
        }

        public void setExtensionList(List<ExtensionListDTO> extensionList) {
            this.extensionList = extensionList;
        }

        public int getDealNum() {
            return dealNum;
        }

        public void setDealNum(int dealNum) {
            this.dealNum = dealNum;
        }

        public int getLookNum() {
            return lookNum;
        }

        public void setLookNum(int lookNum) {
            this.lookNum = lookNum;
        }

        /**
         * Flat shop record with sixty-four fields of mixed int, double, String, Object and list
         * types; nothing ties fields to one another, so for example shop_level, shop_level_id and
         * shop_level_name can disagree and no code here notices.
         */
        public static class ShopMapDTO {

            /**
             * The int identifiers in this type (shop_id, user_id, the type, province, city, area
             * and level ids) default to 0 when unset, so 0 cannot be told apart from an absent
             * value.
             */
            private int shop_id;
            /**
             * shop_number is a String while shop_id is an int; the two are stored independently
             * and no code keeps them in step.
             */
            private String shop_number;
            private int user_id;
            private int shop_type;
            private int shop_type_id;
            private String shop_img;
            private String shop_name;
            private String shop_user_name;
            private String shop_user_phone;
            private String shop_mailbox;
            private String shop_autograph;
            private String shop_token;
            private String shop_management;
            /**
             * shop_total_money is an int but shop_money below is a double, so mixing them in
             * arithmetic promotes the int to double; for example 5 + 2.5 yields 7.5.
             */
            private int shop_total_money;
            /**
             * As a double it follows binary rounding: 0.1 + 0.2 evaluates to 0.30000000000000004,
             * so exact equality tests on sums of this value can fail.
             */
            private double shop_money;
            private int shop_province_id;
            private int shop_city_id;
            private int shop_area_id;
            private String shop_region;
            /**
             * shop_class_bond and shop_bond are separate ints; neither is derived from the other.
             */
            private int shop_class_bond;
            private int shop_bond;
            /**
             * A double like shop_money, with the same rounding behavior.
             */
            private double shop_promotion_fee;
            private String shop_level;
            private int shop_level_id;
            private String shop_level_name;
            private String shop_level_img;
            private String shop_date;
            private int shop_examine;
            private int shop_fans;
            /**
             * These seven score fields share names and types with the fields of scoreMap, but they
             * are separate storage: setting one copy leaves the other untouched, so the two can
             * differ.
             */
            private int score_credit;
            private int score_default_rate;
            private int score_refund_rate;
            private double score_rating;
            private double score_description;
            private double score_service;
            private double score_logistics;
            /**
             * The rate fields from here down are ints, so unlike the double score_rating group
             * they cannot hold a value such as 4.5.
             */
            private int shop_praiserate;
            private int dispute_rate;
            private int other_rate;
            private int lose_rate;
            private int return_goods_rate;
            private int shop_jingpin;
            private int shop_yishu;
            private int shop_xindian;
            private int shop_xinren;
            private int shop_youdian;
            private int shop_fenxiang;
            private int shop_dinzhi;
            private int shop_zhibo;
            /**
             * Video and cover are plain strings with no link between them; either may be null
             * while the other is set.
             */
            private String shop_synopsis_video;
            private String shop_synopsis_cover;
            private int shop_zhibo_zt;
            private int shop_zhibo_num;
            private String lrsj;
            private String lrzh;
            /**
             * zt is an int in this type but a String in ManageListDTO and ExtensionListDTO, so
             * Integer.valueOf(1).equals("1") style comparisons across them return false without
             * converting one side.
             */
            private int zt;
            private String bz;
            private String gxsj;
            /**
             * The four license and licence fields are typed Object, so readers must test with
             * instanceof and cast before use; both spellings exist as distinct fields and setting
             * one does not set the other.
             */
            private Object individual_license;
            private Object individual_licence;
            private Object enterprise_license;
            private Object enterprise_licence;
            /**
             * Nested copy of the score fields; null until setScoreMap runs and independent of the
             * flat score fields above.
             */
            private ScoreMapDTO scoreMap;
            /**
             * Wildcard list: elements come back as Object, and no element other than null can be
             * added through this reference.
             */
            private List<?> rankList;



            public int getShop_id() {
                return shop_id;
            }

            public void setShop_id(int shop_id) {
                this.shop_id = shop_id;
            }

            public String getShop_number() {
                return shop_number;
            }

            public void setShop_number(String shop_number) {
                this.shop_number = shop_number;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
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

            public String getShop_user_name() {
                return shop_user_name;
            }

            public void setShop_user_name(String shop_user_name) {
                this.shop_user_name = shop_user_name;
            }

            public String getShop_user_phone() {
                return shop_user_phone;
            }

            public void setShop_user_phone(String shop_user_phone) {
                this.shop_user_phone = shop_user_phone;
            }

            public String getShop_mailbox() {
                return shop_mailbox;
            }

            public void setShop_mailbox(String shop_mailbox) {
                this.shop_mailbox = shop_mailbox;
            }

            public String getShop_autograph() {
                return shop_autograph;
            }

            public void setShop_autograph(String shop_autograph) {
                this.shop_autograph = shop_autograph;
            }

            public String getShop_token() {
                return shop_token;
            }

            public void setShop_token(String shop_token) {
                this.shop_token = shop_token;
            }

            public String getShop_management() {
                return shop_management;
            }

            public void setShop_management(String shop_management) {
                this.shop_management = shop_management;
            }

            public int getShop_total_money() {
                return shop_total_money;
            }

            public void setShop_total_money(int shop_total_money) {
                this.shop_total_money = shop_total_money;
            }

            public double getShop_money() {
                return shop_money;
            }

            public void setShop_money(double shop_money) {
                this.shop_money = shop_money;
            }

            public int getShop_province_id() {
                return shop_province_id;
            }

            public void setShop_province_id(int shop_province_id) {
                this.shop_province_id = shop_province_id;
            }

            public int getShop_city_id() {
                return shop_city_id;
            }

            public void setShop_city_id(int shop_city_id) {
                this.shop_city_id = shop_city_id;
            }

            public int getShop_area_id() {
                return shop_area_id;
            }

            public void setShop_area_id(int shop_area_id) {
                this.shop_area_id = shop_area_id;
            }

            public String getShop_region() {
                return shop_region;
            }

            public void setShop_region(String shop_region) {
                this.shop_region = shop_region;
            }

            public int getShop_class_bond() {
                return shop_class_bond;
            }

            public void setShop_class_bond(int shop_class_bond) {
                this.shop_class_bond = shop_class_bond;
            }

            public int getShop_bond() {
                return shop_bond;
            }

            public void setShop_bond(int shop_bond) {
                this.shop_bond = shop_bond;
            }

            public double getShop_promotion_fee() {
                return shop_promotion_fee;
            }

            public void setShop_promotion_fee(double shop_promotion_fee) {
                this.shop_promotion_fee = shop_promotion_fee;
            }

            public String getShop_level() {
                return shop_level;
            }

            public void setShop_level(String shop_level) {
                this.shop_level = shop_level;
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

            public int getShop_fans() {
                return shop_fans;
            }

            public void setShop_fans(int shop_fans) {
                this.shop_fans = shop_fans;
            }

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

            public double getScore_rating() {
                return score_rating;
            }

            public void setScore_rating(double score_rating) {
                this.score_rating = score_rating;
            }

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

            public int getShop_praiserate() {
                return shop_praiserate;
            }

            public void setShop_praiserate(int shop_praiserate) {
                this.shop_praiserate = shop_praiserate;
            }

            public int getDispute_rate() {
                return dispute_rate;
            }

            public void setDispute_rate(int dispute_rate) {
                this.dispute_rate = dispute_rate;
            }

            public int getOther_rate() {
                return other_rate;
            }

            public void setOther_rate(int other_rate) {
                this.other_rate = other_rate;
            }

            public int getLose_rate() {
                return lose_rate;
            }

            public void setLose_rate(int lose_rate) {
                this.lose_rate = lose_rate;
            }

            public int getReturn_goods_rate() {
                return return_goods_rate;
            }

            public void setReturn_goods_rate(int return_goods_rate) {
                this.return_goods_rate = return_goods_rate;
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

            /**
             * Returns whatever object was stored, with no cast; the caller decides its type.
             */
            public Object getIndividual_license() {
                return individual_license;
            }

            public void setIndividual_license(Object individual_license) {
                this.individual_license = individual_license;
            }

            public Object getIndividual_licence() {
                return individual_licence;
            }

            public void setIndividual_licence(Object individual_licence) {
                this.individual_licence = individual_licence;
            }

            public Object getEnterprise_license() {
                return enterprise_license;
            }

            public void setEnterprise_license(Object enterprise_license) {
                this.enterprise_license = enterprise_license;
            }

            public Object getEnterprise_licence() {
                return enterprise_licence;
            }

            public void setEnterprise_licence(Object enterprise_licence) {
                this.enterprise_licence = enterprise_licence;
            }

            /**
             * Returns null until setScoreMap runs, so a chained getScoreMap().getScore_rating()
             * fails on a record without the nested object.
             */
            public ScoreMapDTO getScoreMap() {
                return scoreMap;
            }

            public void setScoreMap(ScoreMapDTO scoreMap) {
                this.scoreMap = scoreMap;
            }

            /**
             * Returns the stored wildcard list unchanged; callers reading items get Object and
             * must cast.
             */
            public List<?> getRankList() {
                return rankList;
            }

            /**
             * Accepts a list of any element type, so no element type is checked here; a wrong
             * guess shows up as ClassCastException only where a caller casts an item.
             */
            public void setRankList(List<?> rankList) {
                this.rankList = rankList;
            }

            /**
             * Seven score values, four doubles and three ints, with accessors but no computation.
             */
            public static class ScoreMapDTO {

                private int score_credit;
                private int score_default_rate;
                private int score_refund_rate;
                private double score_rating;
                private double score_description;
                private double score_service;
                private double score_logistics;



                /**
                 * Accessors appear in a different order from the fields; the order has no effect
                 * on behavior.
                 */
                public int getScore_default_rate() {
                    return score_default_rate;
                }

                public void setScore_default_rate(int score_default_rate) {
                    this.score_default_rate = score_default_rate;
                }

                public double getScore_logistics() {
                    return score_logistics;
                }

                public void setScore_logistics(double score_logistics) {
                    this.score_logistics = score_logistics;
                }

                /**
                 * score_rating is stored, not computed: with description 4.8, service 4.9 and
                 * logistics 5.0 set, it still holds whatever was last set, not their mean.
                 */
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

                public int getScore_credit() {
                    return score_credit;
                }

                public void setScore_credit(int score_credit) {
                    this.score_credit = score_credit;
                }

                public double getScore_description() {
                    return score_description;
                }

                public void setScore_description(double score_description) {
                    this.score_description = score_description;
                }
            }
        }

        /**
         * One entry of manageList; a plain record whose is_show and is_outer_chain flags are
         * Strings, not booleans.
         */
        public static class ManageListDTO {

            private int icon_id;
            private String icon_name;
            private String icon_img;
            /**
             * String rather than boolean, so a test of this flag is a text comparison, and a null
             * value equals no literal.
             */
            private String is_show;
            /**
             * Also text; nothing here reads it together with icon_link.
             */
            private String is_outer_chain;
            private String icon_link;
            /**
             * Sort key as an int; no code here orders the list by it, so manageList keeps the
             * order it was given.
             */
            private int icon_sort;
            private String lrsj;
            private String lrzh;
            /**
             * String here, unlike the int zt in ShopMapDTO.
             */
            private String zt;
            private String bz;
            private String gxsj;

            public int getIcon_id() {
                return icon_id;
            }

            public void setIcon_id(int icon_id) {
                this.icon_id = icon_id;
            }

            public String getIcon_name() {
                return icon_name;
            }

            public void setIcon_name(String icon_name) {
                this.icon_name = icon_name;
            }

            public String getIcon_img() {
                return icon_img;
            }

            public void setIcon_img(String icon_img) {
                this.icon_img = icon_img;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getIs_outer_chain() {
                return is_outer_chain;
            }

            public void setIs_outer_chain(String is_outer_chain) {
                this.is_outer_chain = is_outer_chain;
            }

            public String getIcon_link() {
                return icon_link;
            }

            /**
             * Stored with no validation; any string, including empty or null, is accepted.
             */
            public void setIcon_link(String icon_link) {
                this.icon_link = icon_link;
            }

            public int getIcon_sort() {
                return icon_sort;
            }

            public void setIcon_sort(int icon_sort) {
                this.icon_sort = icon_sort;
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

            public String getZt() {
                return zt;
            }

            public void setZt(String zt) {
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
         * Item type of extensionList, with the same twelve fields and types as ManageListDTO but
         * no shared supertype besides Object, so code handling both needs two paths or a
         * conversion step.
         */
        public static class ExtensionListDTO {

            private int icon_id;
            private String icon_name;
            private String icon_img;
            private String is_show;
            private String is_outer_chain;
            private String icon_link;
            /**
             * As in ManageListDTO, the int sort key is only stored; list order is the order the
             * items were set in.
             */
            private int icon_sort;
            private String lrsj;
            private String lrzh;
            private String zt;
            private String bz;
            private String gxsj;

            public int getIcon_id() {
                return icon_id;
            }

            public void setIcon_id(int icon_id) {
                this.icon_id = icon_id;
            }

            public String getIcon_name() {
                return icon_name;
            }

            public void setIcon_name(String icon_name) {
                this.icon_name = icon_name;
            }

            public String getIcon_img() {
                return icon_img;
            }

            public void setIcon_img(String icon_img) {
                this.icon_img = icon_img;
            }

            /**
             * Returns the raw text, which may be null, so calling a method on the result without a
             * check can throw NullPointerException.
             */
            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getIs_outer_chain() {
                return is_outer_chain;
            }

            public void setIs_outer_chain(String is_outer_chain) {
                this.is_outer_chain = is_outer_chain;
            }

            public String getIcon_link() {
                return icon_link;
            }

            public void setIcon_link(String icon_link) {
                this.icon_link = icon_link;
            }

            public int getIcon_sort() {
                return icon_sort;
            }

            public void setIcon_sort(int icon_sort) {
                this.icon_sort = icon_sort;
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

            /**
             * Returns a String, not the int form that ShopMapDTO uses for its own zt.
             */
            public String getZt() {
                return zt;
            }

            public void setZt(String zt) {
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

            /**
             * Like every setter here, assigns without trimming or parsing, so a value with
             * surrounding spaces is kept exactly as given.
             */
            public void setGxsj(String gxsj) {
                this.gxsj = gxsj;
            }
        }
    }
}
