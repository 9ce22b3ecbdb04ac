/*
 * Holds one region entry (id, name and child count) plus a chosen flag, and exposes it through
 * CommonChooseImp so shared choose code can read it. The interface methods return the same fields
 * as the bean-style accessors, so both views always agree.
 */
package com.zenvirix.miaolaimiaowang.model.tender;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseImp;

import java.io.Serializable;

/**
 * 工程招标  所有选择地址的model
 */
public class GcChooseAddressModel implements CommonChooseImp, Serializable {

    private String region_id;
    private String region_name;
    private String child_count;
    /**
     * Kept as a string, not a boolean; whatever value callers store is handed back unchanged by
     * both getIs_choose and getIsChoosed.
     */
    @Ignore
    private String is_choose;

    public String getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(String is_choose) {
        this.is_choose = is_choose;
    }

    public String getChild_count() {
        return child_count;
    }

    public void setChild_count(String child_count) {
        this.child_count = child_count;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    /**
     * Maps region_name onto the generic choose name, so the list shows the region name.
     */
    @Override
    public String getChooseName() {
        return region_name;
    }

    @Override
    public String getChooseId() {
        return region_id;
    }

    @Override
    public String getIsChoosed() {
        return is_choose;
    }

    /**
     * Writes the same is_choose field as setIs_choose, so a choice made through either setter
     * shows through both getters.
     */
    @Override
    public void setIsChoosed(String isChooes) {
        this.is_choose = isChooes;
    }

    /**
     * Returns the raw child_count string; no parsing or defaulting happens here.
     */
    @Override
    public String getChildCount() {
        return child_count;
    }
}
