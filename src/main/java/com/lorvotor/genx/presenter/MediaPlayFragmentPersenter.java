/*
 * Presenter for the playback page; here it only holds a three-state ability-request status.
 */
package com.lorvotor.genx.presenter;

/**
 * 播放页的 presenter；这里只有 DeviceAIFragmentPersenter 用到的能力请求状态
 */
public class MediaPlayFragmentPersenter extends BaseFragmentPersenter {

    public enum RequestAbilityStatus {
        START_REQUEST, REQUESTING, NO_REQUEST
    }
}
