package com.bytedance.cloudplay.gamesdk.api.model;

import android.text.TextUtils;

import jaldalix.optional.cloudgame.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单
 */
public class PayOrder implements ApiModel {

  // 订单号
  private String order_id;
  // 支付金额
  private long order_amount;
  // 商品 ID
  private String goods_id;
  // 商品名称
  private String goods_name;
  /**
   * This field is serialized as "extra" and is not set by either constructor.
   */
  private String extra;

  /**
   * 支付订单构造
   *
   * @param order_id 订单号
   */
  public PayOrder(String order_id) {
    // With this constructor the amount stays 0 and the goods fields stay null.
    this.order_id = order_id;
  }

  /**
   * 支付订单构造
   *
   * @param order_id     订单号
   * @param order_amount 支付金额
   * @param goods_id     商品 ID
   * @param goods_name   商品名称
   */

  public PayOrder(String order_id, long order_amount, String goods_id, String goods_name) {
    this.order_id = order_id;
    this.order_amount = order_amount;
    this.goods_id = goods_id;
    this.goods_name = goods_name;
  }

  /**
   * @return 订单号
   */
  public String getOrderId() {
    return order_id;
  }

  /**
   * 设置订单号
   *
   * @param order_id 订单号
   */
  public void setOrderId(String order_id) {
    this.order_id = order_id;
  }

  /**
   * @return 支付金额
   */
  public long getOrderAmount() {
    return order_amount;
  }

  /**
   * 设置支付金额
   *
   * @param order_amount 支付金额
   */
  public void setOrderAmount(long order_amount) {
    this.order_amount = order_amount;
  }

  /**
   * @return 获取商品 ID
   */
  public String getGoodsId() {
    return goods_id;
  }

  /**
   * 设置商品 ID
   *
   * @param goods_id 商品 ID
   */
  public void setGoodsId(String goods_id) {
    this.goods_id = goods_id;
  }

  /**
   * @return 获取商品名称
   */
  public String getGoodsName() {
    return this.goods_name;
  }

  public String getExtra() {
    return this.extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  /**
   * 设置商品名称
   *
   * @param goods_name 商品名称
   */
  public void setGoodsName(String goods_name) {
    this.goods_name = goods_name;
  }

  /**
   * @return 判断是否是合法的
   */
  public boolean isValid() {
    // Checks only that order_id is non-empty. An order with amount 0 or no goods still passes.
    return !TextUtils.isEmpty(order_id);
  }

  /**
   * Builds the object sent for an order. The amount goes out under the key "account", not
   * "order_amount".
   */
  public JSONObject toJsonObject() {
    JSONObject order = new JSONObject();
    try {
      // With org.json, putting a null value removes the key, so unset string fields are left out
      // of the output.
      order.put("order_id", getOrderId());
      order.put("goods_id", getGoodsId());
      order.put("goods_name", getGoodsName());
      // 金额使用 account 字段
      order.put("account", getOrderAmount());
      order.put("extra", getExtra());
      return order;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // If a put fails, the object is returned with only the fields added before the failure.
    return order;
  }
}
