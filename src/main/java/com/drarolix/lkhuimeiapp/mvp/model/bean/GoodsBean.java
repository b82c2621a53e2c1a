/*
 * Holds one goods record shared by several sale modes (fixed price, auction, custom-made,
 * invitation), along with shop, live-room, review and dynamic-feed fields. It reports its list row
 * type through getItemType so a multi-type list adapter can pick a layout for it. Nearly every
 * member is a getter/setter pair over a private field, and setters assign and getters return
 * references without copying, so lists stored here are shared with the caller. The few derived
 * methods read the String field type against the TYPE_ constants: getGoodsTypeName maps it to a
 * label, getGoodsId picks the id field for that mode, and getGoodsSum picks a price string through
 * a chain of fallbacks.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarolix.lkhuimeiapp.utils.Logger;
import com.drarolix.lkhuimeiapp.view.MultiImageView;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing MultiItemEntity makes getItemType the value the adapter reads for each row.
 * Implementing Serializable means Java serialization writes every non-transient field, including
 * the three lists, so when those lists hold elements, AuctionUserBean, GoodsParameterBean and
 * MultiImageView.PhotoInfo must be serializable too or writing fails with
 * NotSerializableException. No serialVersionUID is declared, so the default one computed from the
 * class shape applies, and adding or removing a field changes it.
 */
public class GoodsBean implements MultiItemEntity, Serializable{

    /**
     * Concatenates the fields of the main declaration block: Strings are wrapped in single quotes,
     * numbers and lists are not, null prints as null, and lists use their elements' own toString.
     * Fields declared further down among the accessors, such as goodPrice, isReceive, proshare_id,
     * pro_img_list and the live-room fields, are not included, so a new field must be appended
     * here by hand to appear in the output.
     */
    @Override
    public String toString() {
        return "GoodsBean{" +
                "dynamict_imgList=" + dynamict_imgList +
                ", itemType=" + itemType +
                ", isSelect=" + isSelect +
                ", proprice_id=" + proprice_id +
                ", proauction_id=" + proauction_id +
                ", prolive_id=" + prolive_id +
                ", room_id=" + room_id +
                ", vulgartycoon_id=" + vulgartycoon_id +
                ", is_pay='" + is_pay + '\'' +
                ", is_cuishou='" + is_cuishou + '\'' +
                ", up_class_id='" + up_class_id + '\'' +
                ", up_class_name='" + up_class_name + '\'' +
                ", proprice_type=" + proprice_type +
                ", protype_id=" + protype_id +
                ", shop_id=" + shop_id +
                ", id=" + id +
                ", procustomized_id=" + procustomized_id +
                ", pro_user_nums=" + pro_user_nums +
                ", pro_low_nums=" + pro_low_nums +
                ", pro_high_nums=" + pro_high_nums +
                ", score_rating='" + score_rating + '\'' +
                ", shop_praiserate='" + shop_praiserate + '\'' +
                ", shop_level_img='" + shop_level_img + '\'' +
                ", types_pro='" + types_pro + '\'' +
                ", pro_name='" + pro_name + '\'' +
                ", pro_describe='" + pro_describe + '\'' +
                ", loot_id=" + loot_id +
                ", loot_minute=" + loot_minute +
                ", loot_num=" + loot_num +
                ", num='" + num + '\'' +
                ", pro_id='" + pro_id + '\'' +
                ", pro_details='" + pro_details + '\'' +
                ", pro_logo='" + pro_logo + '\'' +
                ", pro_video='" + pro_video + '\'' +
                ", order_id='" + order_id + '\'' +
                ", isEnd='" + isEnd + '\'' +
                ", shop_img='" + shop_img + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", extension_num=" + extension_num +
                ", extension_num_max=" + extension_num_max +
                ", collection_id='" + collection_id + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", rankList=" + rankList +
                ", isStart='" + isStart + '\'' +
                ", auctionList=" + auctionList +
                ", pro_video_cover='" + pro_video_cover + '\'' +
                ", class_id='" + class_id + '\'' +
                ", class_name='" + class_name + '\'' +
                ", pro_collection_img='" + pro_collection_img + '\'' +
                ", pro_appraisal_img='" + pro_appraisal_img + '\'' +
                ", pro_time_type=" + pro_time_type +
                ", pro_time_time=" + pro_time_time +
                ", pro_postage='" + pro_postage + '\'' +
                ", pro_price='" + pro_price + '\'' +
                ", private_user_id='" + private_user_id + '\'' +
                ", pro_market_price='" + pro_market_price + '\'' +
                ", isdeposit='" + isdeposit + '\'' +
                ", pro_chu_money='" + pro_chu_money + '\'' +
                ", updateSuccess=" + updateSuccess +
                ", pro_img='" + pro_img + '\'' +
                ", pro_stock=" + pro_stock +
                ", pro_production_cycle='" + pro_production_cycle + '\'' +
                ", pro_sistribution_ratio='" + pro_sistribution_ratio + '\'' +
                ", parametersList=" + parametersList +
                ", pro_sort=" + pro_sort +
                ", pro_user_num=" + pro_user_num +
                ", pro_pya_num=" + pro_pya_num +
                ", money=" + money +
                ", pro_bond='" + pro_bond + '\'' +
                ", pro_starting_amount='" + pro_starting_amount + '\'' +
                ", selectTimePosition=" + selectTimePosition +
                ", pro_purchasing='" + pro_purchasing + '\'' +
                ", pro_range='" + pro_range + '\'' +
                ", pro_number='" + pro_number + '\'' +
                ", pro_return='" + pro_return + '\'' +
                ", pro_free_shipping='" + pro_free_shipping + '\'' +
                ", pro_guaranteed_refund='" + pro_guaranteed_refund + '\'' +
                ", pro_uptime='" + pro_uptime + '\'' +
                ", class_id3='" + class_id3 + '\'' +
                ", class_name3='" + class_name3 + '\'' +
                ", pro_time_end='" + pro_time_end + '\'' +
                ", pro_users_name='" + pro_users_name + '\'' +
                ", pro_users_ages='" + pro_users_ages + '\'' +
                ", pro_users_synopsis='" + pro_users_synopsis + '\'' +
                ", pro_industry_certificate='" + pro_industry_certificate + '\'' +
                ", countdownTime=" + countdownTime +
                ", pro_time_start='" + pro_time_start + '\'' +
                ", pro_chu_num='" + pro_chu_num + '\'' +
                ", pro_sales_num=" + pro_sales_num +
                ", lrsj='" + lrsj + '\'' +
                ", lrzh='" + lrzh + '\'' +
                ", zt='" + zt + '\'' +
                ", bz='" + bz + '\'' +
                ", gxsj='" + gxsj + '\'' +
                ", type='" + type + '\'' +
                ", log_pro_type='" + log_pro_type + '\'' +
                ", log_pro_id='" + log_pro_id + '\'' +
                ", goodsTypeRecordText='" + goodsTypeRecordText + '\'' +
                ", prolive_type=" + prolive_type +
                '}';
    }

    //0全部,1一口价,2竟拍,3原创定制,4邀请有礼
    public static final Integer TYPE_ALL=0;//全部
    /**
     * The five mode codes are boxed Integers. Every check below turns one into text with
     * toString() and compares it with the String field type, so type must hold the bare digits:
     * "2" matches TYPE_AUCTION while " 2" or "02" matches nothing.
     */
    public static final Integer TYPE_ONE=1;//一口价
    public static final Integer TYPE_AUCTION=2;//竟拍
    public static final Integer TYPE_CUSTOMIZED=3;//原创定制
    public static final Integer TYPE_SHARE=4;//邀请有礼

    //type为1是一口价2是竟拍3是原创定制4是邀请有礼

    private int itemType;//item类型
    /**
     * UI selection flag. As a primitive it starts false, and it is read through isSelect() rather
     * than a get-prefixed accessor.
     */
    private boolean isSelect;//是否选中

    /**
     * The mode ids here and procustomized_id are primitive ints, so an id that was never set reads
     * as 0. getGoodsId relies on that 0 to decide when the auction id is missing.
     */
    private int proprice_id;//一口价id
    private int proauction_id;//竞拍id
    private int prolive_id;//直播id
    private int room_id;//直播id
    private int vulgartycoon_id;
    private String is_pay;
    private String is_cuishou;
    private String up_class_id;//父级id
    private String up_class_name;//父级名字

    /**
     * Stored as a plain int with no range check; the setter accepts any value, including ones
     * outside the four listed codes.
     */
    private int proprice_type;//1:未出售 2:热卖 3:出售 4:停止出售
    private int protype_id;//商品分类id
    private int shop_id;//商家id
    /**
     * Explicitly initialised to 0, the same value the int default would give. It is separate from
     * the mode ids that getGoodsId chooses between and is never returned by it.
     */
    private int id = 0;//自定义对象，模板使用的唯一编号


    private int procustomized_id;//原创定制id
    private int pro_user_nums;//几人定制
    private int pro_low_nums;//最低起订量 定制
    private int pro_high_nums;//最高定购量 定制
    private String score_rating;//总评
    private String shop_praiserate;//好评率
    private String shop_level_img;//店铺等级图标
    private String types_pro;//商品状态

    private String pro_name;//商品名称
    private String pro_describe;//商品描述
    private int loot_id;//商品ID抽奖用
    private int loot_minute;//试用时间
    private int loot_num;//申请试用人数
    /**
     * Kept as a String alongside the int loot_num, so the two counts are independent fields and
     * nothing here converts one into the other.
     */
    private String num;//申请试用人数


    private String pro_id;//商品id

    private String pro_details;//商品详情
    private String pro_logo;//缩略图
    private String pro_video;//视频
    private String order_id;
    private String isEnd;//邀请有礼,是否已经结束
    private String shop_img;//商家图片
    private String shop_name;//商家名称
    /**
     * extension_num and extension_num_max are independent ints. Nothing in this class compares
     * them or stops the first from exceeding the second.
     */
    private int extension_num;//拍卖延长
    private int extension_num_max;//拍卖最大延长次数
    private String collection_id;
    private String isCollection;//拍卖是否收藏
    /**
     * rankList and auctionList start null and are only replaced wholesale by their setters, so
     * callers that iterate them need their own null check.
     */
    private List<String> rankList;//拍卖排行榜
    private String isStart;//拍卖缓冲时间
    private List<AuctionUserBean> auctionList;//拍卖排行榜
    private String pro_video_cover;
    private String class_id;//商品类型
    private String class_name;//商品类型
    private String pro_collection_img;//是否收藏
    private String pro_appraisal_img;//是否打分
    private int pro_time_type;//时长
    private int pro_time_time;//时间尾数，1，2
    private String pro_postage;//邮费
    /**
     * pro_price is the main price source in getGoodsSum. For fixed-price goods it is returned as
     * is, and for the other modes it wins whenever it is non-empty.
     */
    private String pro_price;//总售价
    private String private_user_id;//是否私密
    private String pro_market_price;//市场价格
    private String isdeposit;//是否参加预付金
    /**
     * pro_chu_money is parsed with Double.valueOf in getGoodsSum and used only when pro_price is
     * empty and the mode is not fixed price; a value that fails to parse counts as 0.
     */
    private String pro_chu_money;//原价
    private boolean updateSuccess;//是否上传成功
    private String pro_img;
    private int pro_stock;//库存
    private String pro_production_cycle;//生产周期
    private String pro_sistribution_ratio;//分销比例

    private List<GoodsParameterBean> parametersList;//商品规格
    private int pro_sort;//商品分类

    private int pro_user_num;//申请试用人数
    private int pro_pya_num;//参加竞拍人数
    /**
     * money is a double, unlike the other price fields, which stay Strings and are only parsed
     * inside getGoodsSum; getGoodsSum never reads money.
     */
    private double money;

    /**
     * pro_bond is only written to the debug log by getGoodsSum and never takes part in the price
     * it returns.
     */
    private String pro_bond;//保证金
    /**
     * pro_starting_amount is the last parsed fallback in getGoodsSum, handled the same way as
     * pro_chu_money: null skips the parse and bad text counts as 0.
     */
    private String pro_starting_amount;//起始金额

    /**
     * Plain int position defaulting to 0, so an unset choice cannot be told apart from a real
     * choice of the first entry.
     */
    private int selectTimePosition;//选了的直播时长位置

    private String pro_purchasing;//采购额度

    private String pro_range;//价格区间


    private String pro_number;//货号

    private String pro_return;//退换货设置

    private String pro_free_shipping;//包邮设置
    private String pro_guaranteed_refund;//保价退款设置
    private String pro_uptime;//商品排序时间


    private String class_id3;//商品类型
    private String class_name3;//商品类型


    private String pro_time_end;//结束时间

    private String pro_users_name;//独一无二定制服务体验 参数用户名
    private String pro_users_ages;
    private String pro_users_synopsis;
    private String pro_industry_certificate;
    /**
     * countdownTime is a boxed Long, so it stays null until set, unlike the primitive fields that
     * default to 0. Unboxing a null result of getCountdownTime into a long throws
     * NullPointerException.
     */
    private Long countdownTime;

    private String pro_time_start;//开始时间



    /**
     * pro_chu_num is a String while pro_sales_num next to it is an int, so only the latter reads
     * as 0 when unset.
     */
    private String pro_chu_num;
    private int pro_sales_num;

    //审核员字段
    private String lrsj;//添加日期
    private String lrzh;//添加账号
    private String zt;//审核状态 1:审核中 2:不通过 3:通过
    private String bz;//备注
    private String gxsj;//更新时间

    //抽奖详情时使用的字段
    private String type;//抽奖详情用，跳转到竞拍，邀请有礼，定制使用 2竟拍，3原创定制，4邀请有礼

    //动态列表商品使用的字段
    private String log_pro_type;
    private String log_pro_id;
    private String goodsTypeRecordText;//拍卖的保证金或出价记录的结果提示文字
    private int prolive_type;//商品直播状态 1未直播 2直播中 3停播



    /**
     * Stored and returned by reference; nothing in this class fills, copies or clears the list.
     */
    private List<MultiImageView.PhotoInfo> dynamict_imgList;//动态对象图片列表对象

    /**
     * goodPrice overrides every other price: getGoodsSum returns it first whenever it is neither
     * null nor empty. It is not part of toString.
     */
    private String goodPrice;

    public String getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    /**
     * Returns the display label for the mode in type, testing the four codes in order. For
     * example, type "2" gives the auction label and "4" the invitation label, while null, "0" or
     * any other text gives the empty string, so callers never get null back.
     */
    public String getGoodsTypeName(){
        if(TYPE_ONE.toString().equals(type)){
            return "一口价";
        }else if(TYPE_AUCTION.toString().equals(type)){
            return "竞拍";
        }else if(TYPE_CUSTOMIZED.toString().equals(type)){
            return "原创定制";
        }else if(TYPE_SHARE.toString().equals(type)){
            return "邀请有礼";
        }
        return "";
    }

    /**
     * Chooses a price string in this order: goodPrice if non-empty; pro_price as is for
     * fixed-price goods; pro_price if non-empty for any other mode; then pro_chu_money, then
     * pro_starting_amount, each parsed to double and used only when non-zero; finally the literal
     * "0". Example: with goodPrice and pro_price empty, type "2" and pro_chu_money "120", the
     * parse gives 120.0 and the method returns "120.0", not "120".
     */
    public String getGoodsSum(){
        if(!TextUtils.isEmpty(goodPrice)){
            return goodPrice;
        }
        // For fixed-price goods pro_price is returned without an emptiness check. This branch can
        // therefore give null or "", while the other modes would fall through to the parsed
        // fallbacks.
        if(TYPE_ONE.toString().equals(type)){
            return pro_price;
        }
        // Logging pro_bond here is only a side effect; the value returned is still pro_price,
        // unchanged and unparsed.
        if(!TextUtils.isEmpty(pro_price)){
            Logger.d(pro_bond);
            return pro_price;
        }
        // The fallbacks do not use TextUtils.isEmpty. A null value skips the parse, while "" or
        // non-numeric text makes Double.valueOf throw NumberFormatException, which is caught and
        // logged; moneyHight then stays 0 and control moves on to pro_starting_amount.
        double moneyHight = 0d;
        try{
            if(pro_chu_money!=null){
                moneyHight = Double.valueOf(pro_chu_money);
            }
        }catch (Exception e){
            Logger.e(e);
        }
        Logger.d(pro_name+":moneyHight="+moneyHight);
        // The comparison with 0 is exact: "0", "0.00" and unparsable text all land in the else
        // branch, while a negative value such as "-5" is returned as "-5.0".
        if(moneyHight != 0){
            // String.valueOf(double) always adds a fractional part and switches to exponent form
            // from 10^7 up, so "12000000" comes back as "1.2E7". The text "NaN" also parses, is
            // not equal to 0, and is returned as "NaN".
            return String.valueOf(moneyHight);
        }else{
            Logger.d(pro_name+":pro_starting_amount="+pro_starting_amount);
            double startingAmount = 0d;
            try{
                if(pro_starting_amount!=null){
                    startingAmount = Double.valueOf(pro_starting_amount);
                }
            }catch (Exception e){
                Logger.e(e);
            }
            Logger.d(pro_name+":startingAmount="+startingAmount);
            if(startingAmount != 0){
                return String.valueOf(startingAmount);
            }else{
                // Returns "0" rather than "0.0", so the case where every source failed is
                // formatted differently from a parsed price.
                return "0";
            }
        }
    }

    /**
     * Picks the numeric id matching the mode in type, starting from proprice_id. Fixed price gives
     * proprice_id; auction gives proauction_id, or proprice_id when proauction_id is 0;
     * custom-made gives procustomized_id even when that is 0; invitation, null or any other value
     * keeps proprice_id. Example: type "2", proauction_id 0 and proprice_id 57 returns 57.
     */
    public int getGoodsId(){
        int goodsId = proprice_id;
        if(TYPE_ONE.toString().equals(type)){
            goodsId = proprice_id;
        }else if(TYPE_AUCTION.toString().equals(type)){
            goodsId = proauction_id;
            // 0 is the int default, so here it stands for an auction id that was never set. Only
            // the auction branch has this fallback.
            if(goodsId == 0){
                goodsId = proprice_id;
            }
        }else if(TYPE_CUSTOMIZED.toString().equals(type)){
            goodsId = procustomized_id;
        }
        return goodsId;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPro_stream_beat_up() {
        return pro_stream_beat_up;
    }

    public void setPro_stream_beat_up(String pro_stream_beat_up) {
        this.pro_stream_beat_up = pro_stream_beat_up;
    }

    /**
     * pro_stream_beat_up, isReceive and proshare_id are declared after their accessors, which Java
     * allows anywhere in the class body. None of the three appears in toString.
     */
    private String pro_stream_beat_up;//缓冲时间

    public String getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    private String isReceive;//是否领取测试

    public String getProshare_id() {
        return proshare_id;
    }

    public void setProshare_id(String proshare_id) {
        this.proshare_id = proshare_id;
    }

    /**
     * proshare_id is a String while the other mode ids are ints, and getGoodsId never returns it,
     * so invitation goods yield proprice_id from that method.
     */
    private String proshare_id;//邀请有礼ID

    public int getVulgartycoon_id() {
        return vulgartycoon_id;
    }

    public void setVulgartycoon_id(int vulgartycoon_id) {
        this.vulgartycoon_id = vulgartycoon_id;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getIs_cuishou() {
        return is_cuishou;
    }

    public void setIs_cuishou(String is_cuishou) {
        this.is_cuishou = is_cuishou;
    }

    public int getProauction_id() {
        return proauction_id;
    }

    public void setProauction_id(int proauction_id) {
        this.proauction_id = proauction_id;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getUp_class_id() {
        return up_class_id;
    }

    public void setUp_class_id(String up_class_id) {
        this.up_class_id = up_class_id;
    }

    public String getUp_class_name() {
        return up_class_name;
    }

    public void setUp_class_name(String up_class_name) {
        this.up_class_name = up_class_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getLoot_id() {
        return loot_id;
    }

    public void setLoot_id(int loot_id) {
        this.loot_id = loot_id;
    }

    public int getLoot_minute() {
        return loot_minute;
    }

    public void setLoot_minute(int loot_minute) {
        this.loot_minute = loot_minute;
    }

    public int getLoot_num() {
        return loot_num;
    }

    public void setLoot_num(int loot_num) {
        this.loot_num = loot_num;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getPro_details() {
        return pro_details;
    }

    public int getProlive_id() {
        return prolive_id;
    }

    public void setProlive_id(int prolive_id) {
        this.prolive_id = prolive_id;
    }

    public void setPro_details(String pro_details) {
        this.pro_details = pro_details;
    }

    public String getIsCollectionImg() {
        return isCollectionImg;
    }

    public void setIsCollectionImg(String isCollectionImg) {
        this.isCollectionImg = isCollectionImg;
    }

    /**
     * isCollectionImg and isAppraisalImg are separate from pro_collection_img and
     * pro_appraisal_img declared above. Each pair has its own accessors, and nothing here keeps
     * the pairs in step.
     */
    private String isCollectionImg;//收藏图标
    private String isAppraisalImg;//评分图标

    public String getIsAppraisalImg() {
        return isAppraisalImg;
    }

    public void setIsAppraisalImg(String isAppraisalImg) {
        this.isAppraisalImg = isAppraisalImg;
    }

    public int getExtension_num_max() {
        return extension_num_max;
    }

    public void setExtension_num_max(int extension_num_max) {
        this.extension_num_max = extension_num_max;
    }

    public int getExtension_num() {
        return extension_num;
    }

    public void setExtension_num(int extension_num) {
        this.extension_num = extension_num;
    }

    public int getProcustomized_id() {
        return procustomized_id;
    }

    public int getPro_user_nums() {
        return pro_user_nums;
    }

    public void setPro_user_nums(int pro_user_nums) {
        this.pro_user_nums = pro_user_nums;
    }

    public int getPro_low_nums() {
        return pro_low_nums;
    }

    public void setPro_low_nums(int pro_low_nums) {
        this.pro_low_nums = pro_low_nums;
    }

    public void setProcustomized_id(int procustomized_id) {
        this.procustomized_id = procustomized_id;
    }

    public String getScore_rating() {
        return score_rating;
    }

    public void setScore_rating(String score_rating) {
        this.score_rating = score_rating;
    }

    public String getShop_praiserate() {
        return shop_praiserate;
    }

    public void setShop_praiserate(String shop_praiserate) {
        this.shop_praiserate = shop_praiserate;
    }

    public String getShop_level_img() {
        return shop_level_img;
    }

    public void setShop_level_img(String shop_level_img) {
        this.shop_level_img = shop_level_img;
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

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public List<String> getRankList() {
        return rankList;
    }

    public void setRankList(List<String> rankList) {
        this.rankList = rankList;
    }

    public String getIsStart() {
        return isStart;
    }

    public void setIsStart(String isStart) {
        this.isStart = isStart;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public List<AuctionUserBean> getAuctionList() {
        return auctionList;
    }

    public void setAuctionList(List<AuctionUserBean> auctionList) {
        this.auctionList = auctionList;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPro_video_cover() {
        return pro_video_cover;
    }

    public void setPro_video_cover(String pro_video_cover) {
        this.pro_video_cover = pro_video_cover;
    }

    public int getPro_time_type() {
        return pro_time_type;
    }

    public void setPro_time_type(int pro_time_type) {
        this.pro_time_type = pro_time_type;
    }

    public int getPro_time_time() {
        return pro_time_time;
    }

    public void setPro_time_time(int pro_time_time) {
        this.pro_time_time = pro_time_time;
    }

    public String getPro_collection_img() {
        return pro_collection_img;
    }

    public void setPro_collection_img(String pro_collection_img) {
        this.pro_collection_img = pro_collection_img;
    }

    public String getPro_appraisal_img() {
        return pro_appraisal_img;
    }

    public void setPro_appraisal_img(String pro_appraisal_img) {
        this.pro_appraisal_img = pro_appraisal_img;
    }
    /*---------------------------------------直播相关---------------------------------------------*/
    private int logo_width;
    private int logo_height;
    private String logo_param;

    public int getLogo_width() {
        return logo_width;
    }

    public void setLogo_width(int logo_width) {
        this.logo_width = logo_width;
    }

    public int getLogo_height() {
        return logo_height;
    }

    public void setLogo_height(int logo_height) {
        this.logo_height = logo_height;
    }

    public String getLogo_param() {
        return logo_param;
    }

    public void setLogo_param(String logo_param) {
        this.logo_param = logo_param;
    }

    public String getPrivate_user_id() {
        return private_user_id;
    }

    public void setPrivate_user_id(String private_user_id) {
        this.private_user_id = private_user_id;
    }

    public String getPro_market_price() {
        return pro_market_price;
    }

    public void setPro_market_price(String pro_market_price) {
        this.pro_market_price = pro_market_price;
    }

    public String getIsdeposit() {
        return isdeposit;
    }

    public void setIsdeposit(String isdeposit) {
        this.isdeposit = isdeposit;
    }

    public boolean isUpdateSuccess() {
        return updateSuccess;
    }

    public void setUpdateSuccess(boolean updateSuccess) {
        this.updateSuccess = updateSuccess;
    }

    public List<String> getPro_img_list() {
        return pro_img_list;
    }

    public void setPro_img_list(List<String> pro_img_list) {
        this.pro_img_list = pro_img_list;
    }

    /**
     * pro_img_list is separate from the single String pro_img, so setting one leaves the other
     * unchanged.
     */
    private List<String> pro_img_list;//图片列表
    public int getPro_high_nums() {
        return pro_high_nums;
    }

    public void setPro_high_nums(int pro_high_nums) {
        this.pro_high_nums = pro_high_nums;
    }

    public String getPro_production_cycle() {
        return pro_production_cycle;
    }

    public void setPro_production_cycle(String pro_production_cycle) {
        this.pro_production_cycle = pro_production_cycle;
    }

    public String getPro_chu_money() {
        return pro_chu_money;
    }

    public void setPro_chu_money(String pro_chu_money) {
        this.pro_chu_money = pro_chu_money;
    }

    public int getPro_pya_num() {
        return pro_pya_num;
    }

    public void setPro_pya_num(int pro_pya_num) {
        this.pro_pya_num = pro_pya_num;
    }

    public int getPro_user_num() {
        return pro_user_num;
    }

    public void setPro_user_num(int pro_user_num) {
        this.pro_user_num = pro_user_num;
    }

    public String getPro_bond() {
        return pro_bond;
    }

    public void setPro_bond(String pro_bond) {
        this.pro_bond = pro_bond;
    }

    public String getPro_starting_amount() {
        return pro_starting_amount;
    }

    public void setPro_starting_amount(String pro_starting_amount) {
        this.pro_starting_amount = pro_starting_amount;
    }

    public String getPro_range() {
        return pro_range;
    }

    public void setPro_range(String pro_range) {
        this.pro_range = pro_range;
    }

    public int getSelectTimePosition() {
        return selectTimePosition;
    }

    public void setSelectTimePosition(int selectTimePosition) {
        this.selectTimePosition = selectTimePosition;
    }

    public String getPro_purchasing() {
        return pro_purchasing;
    }

    public void setPro_purchasing(String pro_purchasing) {
        this.pro_purchasing = pro_purchasing;
    }

    public String getPro_timeday() {
        return pro_timeday;
    }

    public void setPro_timeday(String pro_timeday) {
        this.pro_timeday = pro_timeday;
    }

    /**
     * pro_timeday, shareNum, pro_num and pro_uptime_from are plain String holders declared among
     * the accessors and left out of toString.
     */
    private String pro_timeday;
    private String shareNum;
    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getPro_num() {
        return pro_num;
    }

    public void setPro_num(String pro_num) {
        this.pro_num = pro_num;
    }

    /**
     * pro_num is independent of pro_number and num; each has its own accessor pair, and no method
     * here reads one in place of another.
     */
    private String pro_num;
    public String getPro_uptime_from() {
        return pro_uptime_from;
    }

    public void setPro_uptime_from(String pro_uptime_from) {
        this.pro_uptime_from = pro_uptime_from;
    }

    private String pro_uptime_from;


    public String getClass_id3() {
        return class_id3;
    }

    public void setClass_id3(String class_id3) {
        this.class_id3 = class_id3;
    }

    public String getClass_name3() {
        return class_name3;
    }

    public void setClass_name3(String class_name3) {
        this.class_name3 = class_name3;
    }

    public String getPro_users_name() {
        return pro_users_name;
    }

    public void setPro_users_name(String pro_users_name) {
        this.pro_users_name = pro_users_name;
    }

    public String getPro_users_ages() {
        return pro_users_ages;
    }

    public void setPro_users_ages(String pro_users_ages) {
        this.pro_users_ages = pro_users_ages;
    }

    public String getPro_users_synopsis() {
        return pro_users_synopsis;
    }

    public void setPro_users_synopsis(String pro_users_synopsis) {
        this.pro_users_synopsis = pro_users_synopsis;
    }

    public String getPro_industry_certificate() {
        return pro_industry_certificate;
    }

    public void setPro_industry_certificate(String pro_industry_certificate) {
        this.pro_industry_certificate = pro_industry_certificate;
    }

    public String getRoom_logo() {
        return room_logo;
    }

    public void setRoom_logo(String room_logo) {
        this.room_logo = room_logo;
    }

    /**
     * room_logo, problem_looks and room_name hold text alongside the int room_id. None of them is
     * read or set by the derived methods, and none appears in toString.
     */
    private String room_logo;
    public String getProblem_looks() {
        return problem_looks;
    }

    public void setProblem_looks(String problem_looks) {
        this.problem_looks = problem_looks;
    }

    private String problem_looks;
    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    private String room_name;

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Long getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(Long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public String getPro_time_start() {
        return pro_time_start;
    }

    public void setPro_time_start(String pro_time_start) {
        this.pro_time_start = pro_time_start;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypes_pro() {
        return types_pro;
    }

    public void setTypes_pro(String types_pro) {
        this.types_pro = types_pro;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getGoodsTypeRecordText() {
        return goodsTypeRecordText;
    }

    public void setGoodsTypeRecordText(String goodsTypeRecordText) {
        this.goodsTypeRecordText = goodsTypeRecordText;
    }

    public String getLog_pro_id() {
        return log_pro_id;
    }

    public void setLog_pro_id(String log_pro_id) {
        this.log_pro_id = log_pro_id;
    }

    public String getLog_pro_type() {
        return log_pro_type;
    }

    public void setLog_pro_type(String log_pro_type) {
        this.log_pro_type = log_pro_type;
    }

    public int getProlive_type() {
        return prolive_type;
    }

    public void setProlive_type(int prolive_type) {
        this.prolive_type = prolive_type;
    }

    /**
     * Returns the same list object that was set, so changes made through it are seen by every
     * holder of this bean.
     */
    public List<MultiImageView.PhotoInfo> getDynamict_imgList() {
        return dynamict_imgList;
    }

    public void setDynamict_imgList(List<MultiImageView.PhotoInfo> dynamict_imgList) {
        this.dynamict_imgList = dynamict_imgList;
    }

    /**
     * Sets the value getItemType reports, which stays 0 until this is called. The multi-type
     * adapter chooses the row layout from it, so it should match a type the adapter has
     * registered.
     */
    public void setItemType(int itemType){
        this.itemType = itemType;
    }
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getProprice_id() {
        return proprice_id;
    }

    public void setProprice_id(int proprice_id) {
        this.proprice_id = proprice_id;
    }

    public int getProprice_type() {
        return proprice_type;
    }

    public void setProprice_type(int proprice_type) {
        this.proprice_type = proprice_type;
    }

    public int getProtype_id() {
        return protype_id;
    }

    public void setProtype_id(int protype_id) {
        this.protype_id = protype_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_describe() {
        return pro_describe;
    }

    public void setPro_describe(String pro_describe) {
        this.pro_describe = pro_describe;
    }

    public String getPro_logo() {
        return pro_logo;
    }

    public void setPro_logo(String pro_logo) {
        this.pro_logo = pro_logo;
    }

    public String getPro_video() {
        return pro_video;
    }

    public void setPro_video(String pro_video) {
        this.pro_video = pro_video;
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

    public String getPro_postage() {
        return pro_postage;
    }

    public void setPro_postage(String pro_postage) {
        this.pro_postage = pro_postage;
    }

    public String getPro_price() {
        return pro_price;
    }

    /**
     * The parameter is named price but writes pro_price, which getGoodsSum reads before any of the
     * parsed fallbacks.
     */
    public void setPro_price(String price) {
        this.pro_price = price;
    }

    public int getPro_sort() {
        return pro_sort;
    }

    public void setPro_sort(int pro_sort) {
        this.pro_sort = pro_sort;
    }

    public String getPro_number() {
        return pro_number;
    }

    public void setPro_number(String pro_number) {
        this.pro_number = pro_number;
    }

    public String getPro_return() {
        return pro_return;
    }

    public void setPro_return(String pro_return) {
        this.pro_return = pro_return;
    }

    public String getPro_free_shipping() {
        return pro_free_shipping;
    }

    public void setPro_free_shipping(String pro_free_shipping) {
        this.pro_free_shipping = pro_free_shipping;
    }

    public String getPro_guaranteed_refund() {
        return pro_guaranteed_refund;
    }

    public void setPro_guaranteed_refund(String pro_guaranteed_refund) {
        this.pro_guaranteed_refund = pro_guaranteed_refund;
    }

    public String getPro_uptime() {
        return pro_uptime;
    }

    public void setPro_uptime(String pro_uptime) {
        this.pro_uptime = pro_uptime;
    }

    public String getPro_time_end() {
        return pro_time_end;
    }

    public void setPro_time_end(String pro_time_end) {
        this.pro_time_end = pro_time_end;
    }

    public String getPro_chu_num() {
        return pro_chu_num;
    }

    public void setPro_chu_num(String pro_chu_num) {
        this.pro_chu_num = pro_chu_num;
    }

    public int getPro_sales_num() {
        return pro_sales_num;
    }

    public void setPro_sales_num(int pro_sales_num) {
        this.pro_sales_num = pro_sales_num;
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

    public String getType() {
        return type;
    }

    /**
     * Changing type changes what getGoodsTypeName, getGoodsId and getGoodsSum return on their next
     * call, since none of them caches a result.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getPro_img() {
        return pro_img;
    }

    public void setPro_img(String pro_img) {
        this.pro_img = pro_img;
    }

    public int getPro_stock() {
        return pro_stock;
    }

    public void setPro_stock(int pro_stock) {
        this.pro_stock = pro_stock;
    }

    public String getPro_sistribution_ratio() {
        return pro_sistribution_ratio;
    }

    public void setPro_sistribution_ratio(String pro_sistribution_ratio) {
        this.pro_sistribution_ratio = pro_sistribution_ratio;
    }

    public List<GoodsParameterBean> getParametersList() {
        return parametersList;
    }

    /**
     * Stored by reference with no copy, so a caller that later edits the list it passed in also
     * edits this bean's specification list.
     */
    public void setParametersList(List<GoodsParameterBean> parametersList) {
        this.parametersList = parametersList;
    }
}
