/*
 * Holds one user's record as a plain mutable object. Getters return each stored field and setters
 * overwrite it, with no checks, conversion or link between fields. Only the implicit no-argument
 * constructor exists, so unset fields read as 0, false or null. Calls may come in any order, since
 * no method reads a field other than its own.
 */
package com.netease.nim.uikit.ch_bean;

public class UserBean {
    private String bz;
    private int community_level_id;
    private String community_level_img;
    private String community_level_name;
    /**
     * differexperience, nextexperience and user_experience are stored independently; nothing here
     * computes one from the others. For example, setting user_experience to 30 and nextexperience
     * to 100 leaves differexperience at whatever was set last rather than 70, so the writer must
     * keep them consistent.
     */
    private int differexperience;
    private int distribution_id;
    private String gxsj;
    /**
     * isMe defaults to false. Its accessors are isIsMe and setIsMe, so tools that derive property
     * names from JavaBeans accessors see a property named isMe, matching the field.
     */
    private boolean isMe;
    private int is_helps;
    private String lrsj;
    private int nextexperience;

    /**
     * no, post_num and rank_num read 0 until set, so a real value of 0 looks the same as one never
     * filled.
     */
    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    /**
     * Declared after its accessors, which Java allows because instance field order does not matter
     * to methods.
     */
    private int no;

    public int getPost_num() {
        return post_num;
    }

    public void setPost_num(int post_num) {
        this.post_num = post_num;
    }

    private int post_num;

    public int getRank_num() {
        return rank_num;
    }

    public void setRank_num(int rank_num) {
        this.rank_num = rank_num;
    }

    private int rank_num;
    private int shop_id;
    private int shopping_level_id;
    private String shopping_level_img;
    private String shopping_level_name;
    private String user_audit_reasons;
    private String user_autograph;
    private String user_code;
    /**
     * user_commission, user_money and user_reputation are Strings, while user_integral and
     * user_share_money are ints. The String values must be parsed before arithmetic, and a null
     * one fails that parse.
     */
    private String user_commission;
    private int user_experience;
    private int user_growup;
    private String user_id;
    private String user_img;
    private int user_integral;
    /**
     * user_is_shop and shop_id are set separately, so a nonzero shop_id does not imply any
     * particular user_is_shop value.
     */
    private int user_is_shop;
    private String user_money;
    /**
     * user_msg_pushs, user_msg_tips and user_realname_attestation are ints, not booleans. They
     * accept any value such as 2 or -1, and the class does not restrict them to 0 and 1.
     */
    private int user_msg_pushs;
    private int user_msg_tips;
    private String user_nickname;
    private String user_openid;
    private String user_paw;
    private String user_pay_paw;
    private String user_phone;
    private String user_push_id;
    private String user_qq_id;
    private String user_qq_name;
    private int user_realname_attestation;
    private String user_reputation;
    /**
     * user_sex is free text stored as given. Comparing it needs equals and a check for null first.
     */
    private String user_sex;
    private int user_share_money;
    private String user_token;
    private String user_union_id;
    private String user_wx_name;
    /**
     * zt is a String here but an int in ShopBean, so comparing the two needs conversion.
     * Integer.parseInt throws NumberFormatException if this value is not numeric.
     */
    private String zt;

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public int getCommunity_level_id() {
        return community_level_id;
    }

    public void setCommunity_level_id(int community_level_id) {
        this.community_level_id = community_level_id;
    }

    public String getCommunity_level_img() {
        return community_level_img;
    }

    public void setCommunity_level_img(String community_level_img) {
        this.community_level_img = community_level_img;
    }

    public String getCommunity_level_name() {
        return community_level_name;
    }

    public void setCommunity_level_name(String community_level_name) {
        this.community_level_name = community_level_name;
    }

    public int getDifferexperience() {
        return differexperience;
    }

    public void setDifferexperience(int differexperience) {
        this.differexperience = differexperience;
    }

    public int getDistribution_id() {
        return distribution_id;
    }

    public void setDistribution_id(int distribution_id) {
        this.distribution_id = distribution_id;
    }

    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    public boolean isIsMe() {
        return isMe;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    public int getIs_helps() {
        return is_helps;
    }

    public void setIs_helps(int is_helps) {
        this.is_helps = is_helps;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public int getNextexperience() {
        return nextexperience;
    }

    public void setNextexperience(int nextexperience) {
        this.nextexperience = nextexperience;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getShopping_level_id() {
        return shopping_level_id;
    }

    public void setShopping_level_id(int shopping_level_id) {
        this.shopping_level_id = shopping_level_id;
    }

    public String getShopping_level_img() {
        return shopping_level_img;
    }

    public void setShopping_level_img(String shopping_level_img) {
        this.shopping_level_img = shopping_level_img;
    }

    public String getShopping_level_name() {
        return shopping_level_name;
    }

    public void setShopping_level_name(String shopping_level_name) {
        this.shopping_level_name = shopping_level_name;
    }

    public String getUser_audit_reasons() {
        return user_audit_reasons;
    }

    public void setUser_audit_reasons(String user_audit_reasons) {
        this.user_audit_reasons = user_audit_reasons;
    }

    public String getUser_autograph() {
        return user_autograph;
    }

    public void setUser_autograph(String user_autograph) {
        this.user_autograph = user_autograph;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_commission() {
        return user_commission;
    }

    public void setUser_commission(String user_commission) {
        this.user_commission = user_commission;
    }

    public int getUser_experience() {
        return user_experience;
    }

    public void setUser_experience(int user_experience) {
        this.user_experience = user_experience;
    }

    public int getUser_growup() {
        return user_growup;
    }

    public void setUser_growup(int user_growup) {
        this.user_growup = user_growup;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public int getUser_integral() {
        return user_integral;
    }

    public void setUser_integral(int user_integral) {
        this.user_integral = user_integral;
    }

    public int getUser_is_shop() {
        return user_is_shop;
    }

    public void setUser_is_shop(int user_is_shop) {
        this.user_is_shop = user_is_shop;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public int getUser_msg_pushs() {
        return user_msg_pushs;
    }

    public void setUser_msg_pushs(int user_msg_pushs) {
        this.user_msg_pushs = user_msg_pushs;
    }

    public int getUser_msg_tips() {
        return user_msg_tips;
    }

    public void setUser_msg_tips(int user_msg_tips) {
        this.user_msg_tips = user_msg_tips;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_openid() {
        return user_openid;
    }

    public void setUser_openid(String user_openid) {
        this.user_openid = user_openid;
    }

    public String getUser_paw() {
        return user_paw;
    }

    public void setUser_paw(String user_paw) {
        this.user_paw = user_paw;
    }

    public String getUser_pay_paw() {
        return user_pay_paw;
    }

    public void setUser_pay_paw(String user_pay_paw) {
        this.user_pay_paw = user_pay_paw;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_push_id() {
        return user_push_id;
    }

    public void setUser_push_id(String user_push_id) {
        this.user_push_id = user_push_id;
    }

    public String getUser_qq_id() {
        return user_qq_id;
    }

    public void setUser_qq_id(String user_qq_id) {
        this.user_qq_id = user_qq_id;
    }

    public String getUser_qq_name() {
        return user_qq_name;
    }

    public void setUser_qq_name(String user_qq_name) {
        this.user_qq_name = user_qq_name;
    }

    public int getUser_realname_attestation() {
        return user_realname_attestation;
    }

    public void setUser_realname_attestation(int user_realname_attestation) {
        this.user_realname_attestation = user_realname_attestation;
    }

    public String getUser_reputation() {
        return user_reputation;
    }

    public void setUser_reputation(String user_reputation) {
        this.user_reputation = user_reputation;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public int getUser_share_money() {
        return user_share_money;
    }

    public void setUser_share_money(int user_share_money) {
        this.user_share_money = user_share_money;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getUser_union_id() {
        return user_union_id;
    }

    public void setUser_union_id(String user_union_id) {
        this.user_union_id = user_union_id;
    }

    public String getUser_wx_name() {
        return user_wx_name;
    }

    public void setUser_wx_name(String user_wx_name) {
        this.user_wx_name = user_wx_name;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }





}
