/*
 * Declares no members of its own and only inherits from BaseModel.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

public class PurchaseProjectQuoteListModel extends BaseModel{
}
