package com.zenvirix.miaolaimiaowang.adapter;

/**
 * 筛选文字列表的适配器。目前只作为OnItemChooseCilckListener回调的参数类型出现，没有调用者使用它的成员。
 */
public class FilterTextViewAdapter {
}
