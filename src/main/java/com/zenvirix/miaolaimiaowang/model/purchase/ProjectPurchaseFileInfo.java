/*
 * Holds one uploaded file's URL and type and turns them into name/value pairs through
 * getNameValueList, so the file can be sent as one item of an array parameter.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;
import com.albetia.hhbaseutils.model.HHBasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程采购（报价）中已上传的一个文件，作为数组参数的一项提交：file_url、file_type（0图片 1 Word 2 Excel）
 */
public class ProjectPurchaseFileInfo extends HHAbsNameValueModel {
    private String fileUrl;
    private String fileType;

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public List<HHBasicNameValuePair> getNameValueList() {
        // A new list is built on each call, always in the order file_url then file_type; a field
        // that was never set goes in as a null value.
        List<HHBasicNameValuePair> params = new ArrayList<>();
        params.add(new HHBasicNameValuePair("file_url", fileUrl));
        params.add(new HHBasicNameValuePair("file_type", fileType));
        return params;
    }
}
