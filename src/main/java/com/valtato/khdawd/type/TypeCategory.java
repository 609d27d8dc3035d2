/*
 * Maps top-level category ids to relative asset paths of their icons, looked up by getIconPathById
 * with a linear scan that returns an empty string for an unknown id.
 */
package com.valtato.khdawd.type;

public enum  TypeCategory {

    STYPE_Nvzhuang(0, "女装", "Resource/drawable-hdpi/ic_b_nvz.png"),
    STYPE_Meizhuang(19, "美妆个护", "Resource/drawable-hdpi/ic_b_mei.png"),
    STYPE_Neiyi(7, "内衣", "Resource/drawable-hdpi/ic_b_nei.png"),
    STYPE_Shuma(20, "数码家电", "Resource/drawable-hdpi/ic_b_shu.png"),
    STYPE_Shipin(12, "食品", "Resource/drawable-hdpi/ic_b_shi.png"),
    STYPE_Muying(6, "母婴", "Resource/drawable-hdpi/ic_b_muy.png"),
    STYPE_Nanzhuang(1, "男装", "Resource/drawable-hdpi/ic_b_man.png"),
    STYPE_Jiazhuang(17, "家居家装", "Resource/drawable-hdpi/ic_b_jia.png"),
    STYPE_Tushu(13, "图书音像", "Resource/drawable-hdpi/ic_b_tus.png"),
    STYPE_Xiebao(16, "鞋包配饰", "Resource/drawable-hdpi/ic_b_xie.png"),
    STYPE_Huwai(4, "运动户外", "Resource/drawable-hdpi/ic_b_yun.png"),
    STYPE_Chengren(21, "成人用品", "Resource/drawable-hdpi/ic_b_ren.png"),
    STYPE_ChePin(18, "车品养护", "Resource/drawable-hdpi/ic_b_che.png");
    private int typeId;
    private String iconPath;
    /**
     * The display name argument is accepted but not stored, so only typeId and iconPath outlive
     * construction.
     */
    TypeCategory(int typeId, String name, String iconPath) {
        this.typeId =typeId;
        this.iconPath = iconPath;
    }

    /**
     * For example, id 7 returns Resource/drawable-hdpi/ic_b_nei.png, and id 2 matches no constant
     * and returns an empty string.
     */
    public static String getIconPathById(int typeId){
        for(TypeCategory typeCategory :TypeCategory.values()){
            if(typeCategory.typeId == typeId){
                return typeCategory.iconPath;
            }
        }
        return "";
    }
}
