/*
 * Holds one user record as a flat set of String, int and boolean properties, filled by Gson from
 * JSON keys that match the field names, except noX, which is read from the key "no". Each setter
 * stores its argument as given, null included, and no field is checked against or derived from
 * another. Apart from accessors, the class has three behaviours: toogleFollow flips the is_follow
 * flag between "1" and "0", toString prints most fields with some of them masked, and getItemType
 * gives list adapters a view type. Instances are Serializable, and UserPersonal wraps one of them.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing MultiItemEntity lets multi-type list adapters hold these records, but getItemType
 * returns 0 for every instance, so all of them share one view type. Serializable works field by
 * field, and every field here is a String, an int or a boolean, so none of them stops
 * serialization.
 */
public class UserBean implements Serializable,MultiItemEntity{

    /**
     * sub_id and sub_token are not read by any other method in this class, so they reach other
     * code only through these accessors.
     */
    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getSub_token() {
        return sub_token;
    }

    public void setSub_token(String sub_token) {
        this.sub_token = sub_token;
    }

    private String sub_id;
    private String sub_token;

    /**
     * shop_name, shop_img, shop_im, shop_token and shop_id are independent fields. Setting one of
     * them never changes another.
     */
    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    private String shop_name;

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    private String shop_img;

    /**
     * log_num and lootlog_num are held as Strings, not ints, so a caller that wants arithmetic
     * must convert them itself. A null or non-numeric value is stored and returned unchanged.
     */
    public String getLog_num() {
        return log_num;
    }

    public void setLog_num(String log_num) {
        this.log_num = log_num;
    }

    /**
     * This setter and getLootlog_num further down both use the lootlog_num field declared just
     * below.
     */
    public void setLootlog_num(String lootlog_num) {
        this.lootlog_num = lootlog_num;
    }

    private String log_num;
    private String lootlog_num;

    public int getNoX() {
        return noX;
    }

    public void setNoX(int noX) {
        this.noX = noX;
    }

    @SerializedName("no")
    private int noX;

    public String getJoinis_follow() {
        return joinis_follow;
    }

    public void setJoinis_follow(String joinis_follow) {
        this.joinis_follow = joinis_follow;
    }

    /**
     * joinis_follow is a separate field from is_follow. toogleFollow changes only is_follow, so
     * this value is not kept in step with it.
     */
    private String joinis_follow;

    public String getLootlog_num(){
        return lootlog_num;
    }

    /**
     * Strings are printed inside single quotes and ints bare. A bean with user_name null and
     * shop_id 0 yields ", user_name='null'" and ", shop_id=0". The masked fields use the same
     * quoting and show 'null' or '***'.
     */
    @Override
    public String toString() {
        // This output masks user_paw, user_pay_paw and ID card data, showing only whether each is
        // set. The value labelled follow_id is actually is_follow, not a separate field.
        // sub_id, shop_name, shop_token, user_token, isMe, join_id, noX and several other fields
        // are left out.
        return "UserBean{" +
                "user_wx_name='" + user_wx_name + '\'' +
                ", user_qq_name='" + user_qq_name + '\'' +
                ", user_wb_name='" + user_wb_name + '\'' +
                ", user_zfb_id='" + user_zfb_id + '\'' +
                ", user_zfb_name='" + user_zfb_name + '\'' +
                ", up_user_id='" + up_user_id + '\'' +
                ", up_user_id_str='" + up_user_id_str + '\'' +
                ", user_commission='" + user_commission + '\'' +
                ", user_name='" + user_name + '\'' +
                ", shop_id=" + shop_id +
                ", distribution_id=" + distribution_id +
                ", user_id='" + user_id + '\'' +
                ", user_code='" + user_code + '\'' +
                ", user_openid='" + user_openid + '\'' +
                ", user_union_id='" + user_union_id + '\'' +
                ", user_qq_id='" + user_qq_id + '\'' +
                ", user_wb_id='" + user_wb_id + '\'' +
                ", user_push_id='" + user_push_id + '\'' +
                ", user_appleid='" + user_appleid + '\'' +
                ", user_phone='" + user_phone + '\'' +
                ", isbind='" + isbind + '\'' +
                ", user_pay_paw='" + (user_pay_paw == null ? "null" : "***") + '\'' +
                ", user_paw='" + (user_paw == null ? "null" : "***") + '\'' +
                ", user_img='" + user_img + '\'' +
                ", user_nickname='" + user_nickname + '\'' +
                ", user_sex='" + user_sex + '\'' +
                ", user_autograph='" + user_autograph + '\'' +
                ", user_money='" + user_money + '\'' +
                ", user_integral=" + user_integral +
                ", user_growup=" + user_growup +
                ", user_experience=" + user_experience +
                ", user_msg_tips=" + user_msg_tips +
                ", user_msg_pushs=" + user_msg_pushs +
                ", user_share_money=" + user_share_money +
                ", user_is_shop=" + user_is_shop +
                ", user_realname_attestation=" + user_realname_attestation +
                ", user_audit_reasons=" + user_audit_reasons +
                ", user_attestation_phone='" + user_attestation_phone + '\'' +
                ", user_attestation_idcard='" + (user_attestation_idcard == null ? "null" : "***") + '\'' +
                ", user_attestation_idimg='" + (user_attestation_idimg == null ? "null" : "***") + '\'' +
                ", user_attestation_idimg2='" + (user_attestation_idimg2 == null ? "null" : "***") + '\'' +
                ", community_level_id=" + community_level_id +
                ", community_level_name='" + community_level_name + '\'' +
                ", community_level_img='" + community_level_img + '\'' +
                ", shopping_level_id=" + shopping_level_id +
                ", shopping_level_name='" + shopping_level_name + '\'' +
                ", shopping_level_img='" + shopping_level_img + '\'' +
                ", lrsj='" + lrsj + '\'' +
                ", lrzh='" + lrzh + '\'' +
                ", zt='" + zt + '\'' +
                ", bz='" + bz + '\'' +
                ", gxsj='" + gxsj + '\'' +
                ", follow_id='" + is_follow + '\'' +
                ", post_num=" + post_num +
                ", follow_type_id='" + follow_type_id + '\'' +
                ", is_admin='" + is_admin + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", is_helps=" + is_helps +
                ", rank_num=" + rank_num +
                '}';
    }

    public String getShop_im() {
        return shop_im;
    }

    public void setShop_im(String shop_im) {
        this.shop_im = shop_im;
    }

    private String shop_im;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getDistribution_id() {
        return distribution_id;
    }

    public void setDistribution_id(int distribution_id) {
        this.distribution_id = distribution_id;
    }

    /**
     * shop_id and distribution_id are ints, so a missing JSON key or a freshly built bean leaves
     * them at 0, the same as a value of 0 sent by the source.
     */
    private int shop_id;

    private int distribution_id;

    public String getShop_token() {
        return shop_token;
    }

    public void setShop_token(String shop_token) {
        this.shop_token = shop_token;
    }

    /**
     * shop_token and user_token are stored exactly as given. This class checks neither their
     * format nor whether they are null.
     */
    private String shop_token;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    private String user_token;

    /**
     * The isMe accessors follow the isX/setX pattern: the getter is isMe() and the setter is
     * setMe(). Gson still binds the field by its own name, isMe, and the field defaults to false.
     */
    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    private boolean isMe;

    public String getJoin_id() {
        return join_id;
    }

    public void setJoin_id(String join_id) {
        this.join_id = join_id;
    }

    private String join_id;

    public String getIsbind() {
        return isbind;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    /**
     * isbind is a String, not a boolean, so callers compare its text. It stays null when the key
     * is absent or was never set.
     */
    private String isbind;

    /**
     * The getter returns the stored value unmasked. The masking applies only inside toString.
     */
    public String getUser_pay_paw() {
        return user_pay_paw;
    }

    public void setUser_pay_paw(String user_pay_paw) {
        this.user_pay_paw = user_pay_paw;
    }

    private String user_pay_paw;

    /**
     * Leaves every field at its type default (null, 0 or false) except user_is_shop, which its
     * initializer sets to -1. Gson uses this constructor when one exists, so that -1 remains after
     * parsing JSON that has no user_is_shop key.
     */
    public UserBean(){
    }

    /**
     * Sets only user_id, so the instance carries an identity and nothing else. Field initializers
     * still run, which leaves user_is_shop at -1.
     */
    public UserBean(String userId) {
        this.user_id = userId;
    }



    public int getNextexperience() {
        return nextexperience;
    }

    public void setNextexperience(int nextexperience) {
        this.nextexperience = nextexperience;
    }

    public int getDifferexperience() {
        return differexperience;
    }

    public void setDifferexperience(int differexperience) {
        this.differexperience = differexperience;
    }

    /**
     * nextexperience and differexperience are stored as received and never computed from
     * user_experience in this class. Changing user_experience does not update them.
     */
    private int nextexperience;
    private int differexperience;
    /**
     * isBlack is a String rather than a boolean, so whatever text arrives is kept as is, and it is
     * null when absent.
     */
    private String isBlack;

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }
    /**
     * Flips is_follow, treating "1" as the only "on" value: "1" becomes "0", and "0", null, an
     * empty string or any other text becomes "1". Calling "1".equals avoids a NullPointerException
     * when is_follow is unset. Starting from null, two calls give "1" and then "0", never null
     * again.
     */
    public void toogleFollow() {
        if ("1".equals(this.is_follow)) {
            this.is_follow = "0";
        } else {
            this.is_follow = "1";
        }
    }

    public String getRecords_user_id() {
        return records_user_id;
    }

    public void setRecords_user_id(String records_user_id) {
        this.records_user_id = records_user_id;
    }

    private String records_user_id;

    public String getUser_reputation() {
        return user_reputation;
    }

    public void setUser_reputation(String user_reputation) {
        this.user_reputation = user_reputation;
    }

    private String user_reputation;

    public int getRank_num() {
        return rank_num;
    }

    public void setRank_num(int rank_num) {
        this.rank_num = rank_num;
    }

    /**
     * rank_num, is_follow, post_num, follow_type_id, is_admin, qrCode and is_helps have
     * package-private access. Classes in this package can read or write them directly, bypassing
     * the accessors.
     */
    int rank_num;


    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * toogleFollow only ever writes "1" or "0" here, but setIs_follow and direct package access
     * accept any String, so other values can appear.
     */
    String is_follow;

    public int getPost_num() {
        return post_num;
    }

    public void setPost_num(int post_num) {
        this.post_num = post_num;
    }

    int post_num;

    public String getFollow_type_id() {
        return follow_type_id;
    }

    public void setFollow_type_id(String follow_type_id) {
        this.follow_type_id = follow_type_id;
    }

    String follow_type_id;
    String is_admin;

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    /**
     * qrCode is camel-case unlike the fields around it, so Gson binds it only to a JSON key
     * spelled exactly qrCode.
     */
    String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    int is_helps;

    public int getIs_helps() {
        return is_helps;
    }

    public void setIs_helps(int is_helps) {
        this.is_helps = is_helps;
    }

    /**
     * Each String from here to user_share_money defaults to null and each int to 0 until it is set
     * or filled from JSON.
     */
    private  String user_id;
    private  String user_code;
    private  String user_openid;
    private  String user_union_id;
    private  String user_qq_id;
    private  String user_wb_id;
    private  String user_push_id;
    private  String user_appleid;
    private  String user_phone;
    private  String user_paw;
    private  String user_img;
    private  String user_nickname;
    private  String user_sex;
    private  String user_autograph;
    /**
     * user_money is kept as text, while user_share_money below is an int. Neither is converted or
     * checked in this class.
     */
    private  String user_money;
    private  int user_integral;
    private  int user_growup;
    private  int user_experience;
    private  int user_msg_tips;
    private  int user_msg_pushs;
    private  int user_share_money;

    public int getUser_is_shop() {
        return user_is_shop;
    }

    public void setUser_is_shop(int user_is_shop) {
        this.user_is_shop = user_is_shop;
    }

    /**
     * An instance whose user_is_shop was never set or sent reads -1. Any value present in the
     * JSON, including 0, replaces it.
     */
    private  int user_is_shop=-1;
    private  int user_realname_attestation;
    private  String user_audit_reasons;
    private  String user_attestation_phone;
    private  String user_attestation_idcard;
    private  String user_attestation_idimg;
    private  String user_attestation_idimg2;
    private  int community_level_id;
    private  String community_level_name;
    private  String community_level_img;
    private  int shopping_level_id;
    private  String shopping_level_name;
    private  String shopping_level_img;
    /**
     * lrsj, lrzh, zt, bz and gxsj are plain Strings with no logic in their accessors. As with the
     * other fields, Gson matches them by exact name.
     */
    private  String lrsj;
    private  String lrzh;
    private  String zt;
    private  String bz;
    private  String gxsj;
    private String user_wx_name;
    private String user_qq_name;
    private String user_wb_name;
    private String user_zfb_id;
    private String user_zfb_name;
    private String up_user_id;
    private String up_user_id_str;
    private String user_commission;
    private String user_name;

    /**
     * UserBean does not override equals or hashCode, so two beans with the same user_id are still
     * unequal under equals. Compare the user_id Strings with equals, not ==.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_openid() {
        return user_openid;
    }

    public void setUser_openid(String user_openid) {
        this.user_openid = user_openid;
    }

    public String getUser_union_id() {
        return user_union_id;
    }

    public void setUser_union_id(String user_union_id) {
        this.user_union_id = user_union_id;
    }

    public String getUser_qq_id() {
        return user_qq_id;
    }

    public void setUser_qq_id(String user_qq_id) {
        this.user_qq_id = user_qq_id;
    }

    public String getUser_wb_id() {
        return user_wb_id;
    }

    public void setUser_wb_id(String user_wb_id) {
        this.user_wb_id = user_wb_id;
    }

    public String getUser_push_id() {
        return user_push_id;
    }

    public void setUser_push_id(String user_push_id) {
        this.user_push_id = user_push_id;
    }

    public String getUser_appleid() {
        return user_appleid;
    }

    public void setUser_appleid(String user_appleid) {
        this.user_appleid = user_appleid;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_paw() {
        return user_paw;
    }

    public void setUser_paw(String user_paw) {
        this.user_paw = user_paw;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_autograph() {
        return user_autograph;
    }

    public void setUser_autograph(String user_autograph) {
        this.user_autograph = user_autograph;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public int getUser_integral() {
        return user_integral;
    }

    public void setUser_integral(int user_integral) {
        this.user_integral = user_integral;
    }

    public int getUser_growup() {
        return user_growup;
    }

    public void setUser_growup(int user_growup) {
        this.user_growup = user_growup;
    }

    public int getUser_experience() {
        return user_experience;
    }

    public void setUser_experience(int user_experience) {
        this.user_experience = user_experience;
    }

    public int getUser_msg_tips() {
        return user_msg_tips;
    }

    public void setUser_msg_tips(int user_msg_tips) {
        this.user_msg_tips = user_msg_tips;
    }

    public int getUser_msg_pushs() {
        return user_msg_pushs;
    }

    public void setUser_msg_pushs(int user_msg_pushs) {
        this.user_msg_pushs = user_msg_pushs;
    }

    public int getUser_share_money() {
        return user_share_money;
    }

    public void setUser_share_money(int user_share_money) {
        this.user_share_money = user_share_money;
    }

    public int getUser_realname_attestation() {
        return user_realname_attestation;
    }

    public void setUser_realname_attestation(int user_realname_attestation) {
        this.user_realname_attestation = user_realname_attestation;
    }

    public String getUser_audit_reasons() {
        return user_audit_reasons;
    }

    public void setUser_audit_reasons(String user_audit_reasons) {
        this.user_audit_reasons = user_audit_reasons;
    }

    public String getUser_attestation_phone() {
        return user_attestation_phone;
    }

    public void setUser_attestation_phone(String user_attestation_phone) {
        this.user_attestation_phone = user_attestation_phone;
    }

    public String getUser_attestation_idcard() {
        return user_attestation_idcard;
    }

    public void setUser_attestation_idcard(String user_attestation_idcard) {
        this.user_attestation_idcard = user_attestation_idcard;
    }

    public String getUser_attestation_idimg() {
        return user_attestation_idimg;
    }

    public void setUser_attestation_idimg(String user_attestation_idimg) {
        this.user_attestation_idimg = user_attestation_idimg;
    }

    public String getUser_attestation_idimg2() {
        return user_attestation_idimg2;
    }

    public void setUser_attestation_idimg2(String user_attestation_idimg2) {
        this.user_attestation_idimg2 = user_attestation_idimg2;
    }

    /**
     * Community and shopping levels are each an id, a name and an image held side by side. No
     * method ties them together, so setting an id leaves the name and image unchanged.
     */
    public int getCommunity_level_id() {
        return community_level_id;
    }

    public void setCommunity_level_id(int community_level_id) {
        this.community_level_id = community_level_id;
    }

    public String getCommunity_level_name() {
        return community_level_name;
    }

    public void setCommunity_level_name(String community_level_name) {
        this.community_level_name = community_level_name;
    }

    public String getCommunity_level_img() {
        return community_level_img;
    }

    public void setCommunity_level_img(String community_level_img) {
        this.community_level_img = community_level_img;
    }

    public int getShopping_level_id() {
        return shopping_level_id;
    }

    public void setShopping_level_id(int shopping_level_id) {
        this.shopping_level_id = shopping_level_id;
    }

    public String getShopping_level_name() {
        return shopping_level_name;
    }

    public void setShopping_level_name(String shopping_level_name) {
        this.shopping_level_name = shopping_level_name;
    }

    public String getShopping_level_img() {
        return shopping_level_img;
    }

    public void setShopping_level_img(String shopping_level_img) {
        this.shopping_level_img = shopping_level_img;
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

    public String getUser_wx_name() {
        return user_wx_name;
    }

    public void setUser_wx_name(String user_wx_name) {
        this.user_wx_name = user_wx_name;
    }

    public String getUser_qq_name() {
        return user_qq_name;
    }

    public void setUser_qq_name(String user_qq_name) {
        this.user_qq_name = user_qq_name;
    }

    public String getUser_wb_name() {
        return user_wb_name;
    }

    public void setUser_wb_name(String user_wb_name) {
        this.user_wb_name = user_wb_name;
    }

    public String getUser_zfb_id() {
        return user_zfb_id;
    }

    public void setUser_zfb_id(String user_zfb_id) {
        this.user_zfb_id = user_zfb_id;
    }

    public String getUser_zfb_name() {
        return user_zfb_name;
    }

    public void setUser_zfb_name(String user_zfb_name) {
        this.user_zfb_name = user_zfb_name;
    }

    /**
     * up_user_id and up_user_id_str are separate Strings, and setting one leaves the other as it
     * was.
     */
    public String getUp_user_id() {
        return up_user_id;
    }

    public void setUp_user_id(String up_user_id) {
        this.up_user_id = up_user_id;
    }

    public String getUp_user_id_str() {
        return up_user_id_str;
    }

    public void setUp_user_id_str(String up_user_id_str) {
        this.up_user_id_str = up_user_id_str;
    }

    public String getUser_commission() {
        return user_commission;
    }

    public void setUser_commission(String user_commission) {
        this.user_commission = user_commission;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns the literal 0 whatever the fields hold, so a multi-type adapter puts every UserBean
     * under the view type registered for 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
