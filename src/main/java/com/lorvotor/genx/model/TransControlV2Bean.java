package com.lorvotor.genx.model;

/**
 * TransControlv2 服务的请求体，Gson 序列化后发给云端设备。
 */
public class TransControlV2Bean {
}
