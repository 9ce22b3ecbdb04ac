/*
 * Carries a custom chat message for the RongCloud IM library: an item's id, image, title, prices,
 * type, mark, quantity, deposit and a list of spec entries. The library sends it by calling
 * encode, which flattens every field into a UTF-8 JSON object. On the receiving side it rebuilds
 * the message through the byte-array constructor, which reads the same keys back. It can also
 * travel as a Parcelable, where writeToParcel and the Parcel constructor must handle the values in
 * one identical order.
 */
package com.zenvirix.miaolaimiaowang.ui.chat.rong.provider;

import android.os.Parcel;
import android.os.Parcelable;

import com.albetia.hhbaseutils.HHLog;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息类
 */
@MessageTag(value = "HH:miaolaimiaowang", flag = MessageTag.ISCOUNTED)
public class CustomizeMessage extends MessageContent {
    /**
     * Android looks up this static field by name to rebuild instances from a parcel, and it
     * delegates to the Parcel constructor below.
     */
    public static final Creator<CustomizeMessage> CREATOR = new Creator<CustomizeMessage>() {

        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };
    /**
     * All payload values are kept as text with no parsing or checks here, so prices, quantities
     * and deposits reach the other side exactly as the sender formatted them.
     */
    private String msgId;
    private String msgImage;
    private String msgTitle;
    private String msgPrice;
    private String msgType;
    private String mark;
    private String detailId;
    private String msgModifyPrice;
    private String msgNum;
    /**
     * Each entry is sent as an object with the keys name, num and unit, taken from the spec's
     * name, value and unit.
     */
    private List<SupplySpecInfoModel> specInfos;
    private String msgDeposit;

    /**
     * Fills only the basic item fields. Modify price, quantity, specs and deposit stay null, so
     * encode leaves their keys out and sends an empty specInfos array.
     */
    public CustomizeMessage(String detailId, String msgId, String msgImage, String msgTitle, String msgPrice, String msgType, String mark) {
        this.msgId = msgId;
        this.msgImage = msgImage;
        this.msgTitle = msgTitle;
        this.msgPrice = msgPrice;
        this.msgType = msgType;
        this.mark = mark;
        this.detailId = detailId;
    }

    /**
     * Same as the basic constructor plus the spec list. The list is stored by reference, so later
     * changes by the caller show up in what encode writes.
     */
    public CustomizeMessage(String detailId, String msgId, String msgImage, String msgTitle, String msgPrice, String msgType, String mark, List<SupplySpecInfoModel> specInfos) {
        this.msgId = msgId;
        this.msgImage = msgImage;
        this.msgTitle = msgTitle;
        this.msgPrice = msgPrice;
        this.msgType = msgType;
        this.mark = mark;
        this.detailId = detailId;
        this.specInfos = specInfos;
    }

    /**
     * Fills every payload field; user info is not set here and comes from the base class.
     */
    public CustomizeMessage(String detailId, String msgId, String msgImage, String msgTitle, String msgPrice,
                            String msgType, String mark, String msgModifyPrice, String msgNum,
                            List<SupplySpecInfoModel> specInfos, String msgDeposit) {
        this.detailId = detailId;
        this.msgId = msgId;
        this.msgImage = msgImage;
        this.msgTitle = msgTitle;
        this.msgPrice = msgPrice;
        this.msgType = msgType;
        this.mark = mark;
        this.msgModifyPrice = msgModifyPrice;
        this.msgNum = msgNum;
        this.specInfos = specInfos;
        this.msgDeposit = msgDeposit;
    }

    /**
     * Empty form for building a message one field at a time through the setters.
     */
    public CustomizeMessage() {

    }

    @Override
    public byte[] encode() {

        // org.json drops a key when put is given a null value, so unset fields are left out rather
        // than sent as JSON null. The decoder's has checks then leave those fields null on the far
        // side.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("msgId", getMsgId());
            jsonObj.put("msgImage", getMsgImage());
            jsonObj.put("msgTitle", getMsgTitle());
            jsonObj.put("msgPrice", getMsgPrice());
            jsonObj.put("msgType", getMsgType());
            jsonObj.put("mark", getMark());
            jsonObj.put("detailId", getDetailId());
            jsonObj.put("msgModifyPrice", getMsgModifyPrice());
            jsonObj.put("msgNum", getMsgNum());
            // Always written, even when the list is null, so receivers get an empty array instead
            // of a missing key. For example, two specs produce
            // [{"name":..,"num":..,"unit":..},{...}].
            JSONArray specArray = new JSONArray();
            if (getSpecInfos() != null) {
                for (int i = 0; i < getSpecInfos().size(); i++) {
                    SupplySpecInfoModel info = getSpecInfos().get(i);
                    JSONObject object = new JSONObject();
                    object.put("name", info.getSpecName());
                    object.put("num", info.getSpecValue());
                    object.put("unit", info.getSpecUnit());
                    specArray.put(object);
                }
            }
            jsonObj.put("specInfos", specArray);
            jsonObj.put("msgDeposit", getMsgDeposit());
            // User info from the base class is nested under "user" only when present, so the
            // decoder restores it only when the sender attached it.
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // A failure is only logged, and every key added before it is still encoded below.
            HHLog.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 were unsupported, which every Java platform must support, so in
        // practice encode returns bytes.
        return null;
    }

    /**
     * 给消息赋值。
     *
     * @param data 收到的消息的 Json 格式数据。
     */
    public CustomizeMessage(byte[] data) {

        // This is the decoding counterpart of encode, and the library calls it with the received
        // payload.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each key is checked before it is read, so fields missing from the payload stay null
            // instead of becoming empty strings. This keeps round trips faithful for messages
            // built with the shorter constructors.
            if (jsonObj.has("msgId"))
                setMsgId(jsonObj.optString("msgId"));
            if (jsonObj.has("msgImage"))
                setMsgImage(jsonObj.optString("msgImage"));
            if (jsonObj.has("msgTitle"))
                setMsgTitle(jsonObj.optString("msgTitle"));
            if (jsonObj.has("msgPrice"))
                setMsgPrice(jsonObj.optString("msgPrice"));
            if (jsonObj.has("msgType"))
                setMsgType(jsonObj.optString("msgType"));
            if (jsonObj.has("mark"))
                setMark(jsonObj.optString("mark"));
            if (jsonObj.has("detailId"))
                setDetailId(jsonObj.optString("detailId"));
            if (jsonObj.has("msgModifyPrice"))
                setMsgModifyPrice(jsonObj.optString("msgModifyPrice"));
            if (jsonObj.has("msgNum"))
                setMsgNum(jsonObj.optString("msgNum"));
            // Rebuilds the spec list in array order, mapping name, num and unit back to spec name,
            // value and unit. An empty array yields an empty list, not null.
            if (jsonObj.has("specInfos")) {
                JSONArray specArray = jsonObj.optJSONArray("specInfos");
                List<SupplySpecInfoModel> infos = new ArrayList<>();
                for (int i = 0; i < specArray.length(); i++) {
                    JSONObject object = specArray.optJSONObject(i);
                    SupplySpecInfoModel info = new SupplySpecInfoModel();
                    info.setSpecName(object.optString("name"));
                    info.setSpecValue(object.optString("num"));
                    info.setSpecUnit(object.optString("unit"));
                    infos.add(info);
                }
                setSpecInfos(infos);
            }
            if (jsonObj.has("msgDeposit"))
                setMsgDeposit(jsonObj.optString("msgDeposit"));
            // getJSONObject throws when "user" is not an object. The catch below then logs the
            // failure, and every field read before this point keeps its value.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            HHLog.e("JSONException", e.getMessage());
        }
    }


    /**
     * No file descriptors are written into the parcel, so the flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The twelve values are written in a fixed order that the Parcel constructor reads back one
     * for one. Adding, removing or reordering a field here without the same change there shifts
     * every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getMsgId());
        ParcelUtils.writeToParcel(dest, getMsgImage());
        ParcelUtils.writeToParcel(dest, getMsgTitle());
        ParcelUtils.writeToParcel(dest, getMsgPrice());
        ParcelUtils.writeToParcel(dest, getMsgType());
        ParcelUtils.writeToParcel(dest, getMark());
        ParcelUtils.writeToParcel(dest, getDetailId());
        ParcelUtils.writeToParcel(dest, getMsgModifyPrice());
        ParcelUtils.writeToParcel(dest, getMsgNum());
        ParcelUtils.writeListToParcel(dest, getSpecInfos());
        ParcelUtils.writeToParcel(dest, getMsgDeposit());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Reads the values in the same order writeToParcel wrote them, ending with user info.
     */
    public CustomizeMessage(Parcel in) {
        setMsgId(ParcelUtils.readFromParcel(in));
        setMsgImage(ParcelUtils.readFromParcel(in));
        setMsgTitle(ParcelUtils.readFromParcel(in));
        setMsgPrice(ParcelUtils.readFromParcel(in));
        setMsgType(ParcelUtils.readFromParcel(in));
        setMark(ParcelUtils.readFromParcel(in));
        setDetailId(ParcelUtils.readFromParcel(in));
        setMsgModifyPrice(ParcelUtils.readFromParcel(in));
        setMsgNum(ParcelUtils.readFromParcel(in));
        setSpecInfos(ParcelUtils.readListFromParcel(in, SupplySpecInfoModel.class));
        setMsgDeposit(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getMsgImage() {
        return msgImage;
    }

    public void setMsgImage(String msgImage) {
        this.msgImage = msgImage;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgPrice() {
        return msgPrice;
    }

    public void setMsgPrice(String msgPrice) {
        this.msgPrice = msgPrice;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Gives callers static access to CREATOR through a getter.
     */
    public static Creator<CustomizeMessage> getCREATOR() {
        return CREATOR;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getMsgModifyPrice() {
        return msgModifyPrice;
    }

    public void setMsgModifyPrice(String msgModifyPrice) {
        this.msgModifyPrice = msgModifyPrice;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public List<SupplySpecInfoModel> getSpecInfos() {
        return specInfos;
    }

    public void setSpecInfos(List<SupplySpecInfoModel> specInfos) {
        this.specInfos = specInfos;
    }

    public String getMsgDeposit() {
        return msgDeposit;
    }

    public void setMsgDeposit(String msgDeposit) {
        this.msgDeposit = msgDeposit;
    }

    /**
     * Lists every payload field; user info is not included.
     */
    @Override
    public String toString() {
        return "CustomizeMessage{" +
                "msgId='" + msgId + '\'' +
                ", msgImage='" + msgImage + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgPrice='" + msgPrice + '\'' +
                ", msgType='" + msgType + '\'' +
                ", mark='" + mark + '\'' +
                ", detailId='" + detailId + '\'' +
                ", msgModifyPrice='" + msgModifyPrice + '\'' +
                ", msgNum='" + msgNum + '\'' +
                ", specInfos=" + specInfos +
                ", msgDeposit='" + msgDeposit + '\'' +
                '}';
    }
}
